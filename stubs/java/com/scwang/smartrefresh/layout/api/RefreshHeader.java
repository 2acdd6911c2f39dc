/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh.layout.api, not served
 * by any registry): the view shown above the content while it is pulled down.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
	View getView();

	void onStateChanged(RefreshState state);
}
