/*
 * Part of the SmartRefreshLayout 1.0.x stand-in (com.scwang.smartrefresh.layout, not served by any
 * registry): the states a header or footer is told to show.
 */
package com.scwang.smartrefresh.layout.api;

public enum RefreshState {
	/** Being dragged, not yet far enough to fire. */
	PULLING,
	/** Dragged far enough: letting go fires the listener. */
	RELEASE,
	/** Refreshing or loading, until finishRefresh()/finishLoadmore(). */
	WORKING
}
