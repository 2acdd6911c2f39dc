/*
 * Stand-in for YCRefreshView's OnRefreshListener (org.yczbj.ycrefreshviewlib.inter, not served by any
 * registry): fired by a pull down on the list.
 */
package org.yczbj.ycrefreshviewlib.inter;

public interface OnRefreshListener {
	void onRefresh();
}
