/*
 * Stand-in for YCRefreshView's refresh listener (org.yczbj.ycrefreshviewlib, not served by any
 * registry): fired by a pull down on the list.
 */
package org.yczbj.ycrefreshviewlib.inter;

public interface OnRefreshListener {
	void onRefresh();
}
