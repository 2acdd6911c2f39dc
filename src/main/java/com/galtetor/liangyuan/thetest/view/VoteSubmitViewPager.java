package com.galtetor.liangyuan.thetest.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The mock exam's question pager (activity_practice_test); a plain ViewPager.
 */
public class VoteSubmitViewPager extends ViewPager {

    public VoteSubmitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
