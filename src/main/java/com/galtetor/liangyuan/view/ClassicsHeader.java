/*
 * The view itself is the refresh header, since getView returns this. onStateChanged rewrites its
 * text: WORKING and RELEASE each get their own text, and every other state shows the pull prompt
 * also set in the constructor.
 */
package com.galtetor.liangyuan.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshState;

/**
 * Pull-to-refresh header for SmartRefreshLayout: a line of text telling the refresh state.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        if (state == RefreshState.WORKING) {
            setText("正在刷新…");
        } else if (state == RefreshState.RELEASE) {
            setText("释放立即刷新");
        } else {
            // Any state other than the two above, including the idle state, falls back to the
            // prompt.
            setText("下拉刷新");
        }
    }
}
