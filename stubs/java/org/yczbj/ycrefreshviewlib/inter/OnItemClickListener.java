/*
 * Stand-in for YCRefreshView's OnItemClickListener (org.yczbj.ycrefreshviewlib.inter, not served by any
 * registry): a tap on a row, given the row's position.
 */
package org.yczbj.ycrefreshviewlib.inter;

public interface OnItemClickListener {
	void onItemClick(int position);
}
