/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh.layout.api, not served
 * by any registry): the view shown below the content while it is pulled up.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
	View getView();

	void onStateChanged(RefreshState state);
}
