/*
 * Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer, not
 * served by any registry): a line of text telling the load-more state.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshState;

public class ClassicsFooter extends TextView implements RefreshFooter {

	public ClassicsFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setText("上拉加载更多");
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onStateChanged(RefreshState state) {
		if (state == RefreshState.WORKING) {
			setText("正在加载…");
		} else if (state == RefreshState.RELEASE) {
			setText("释放立即加载");
		} else {
			setText("上拉加载更多");
		}
	}
}
