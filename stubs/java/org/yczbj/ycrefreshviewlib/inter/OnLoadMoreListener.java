/*
 * Stand-in for YCRefreshView's OnLoadMoreListener (org.yczbj.ycrefreshviewlib.inter, not served by any
 * registry).
 */
package org.yczbj.ycrefreshviewlib.inter;

public interface OnLoadMoreListener {
	void onLoadMore();
}
