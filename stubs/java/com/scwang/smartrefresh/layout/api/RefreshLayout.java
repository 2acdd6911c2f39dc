/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (com.scwang.smartrefresh.layout.api, not served
 * by any registry): what the refresh and load-more listeners receive.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
	void finishRefresh();

	void finishLoadmore();
}
