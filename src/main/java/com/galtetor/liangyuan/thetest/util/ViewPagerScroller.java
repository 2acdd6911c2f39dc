package com.galtetor.liangyuan.thetest.util;

import android.content.Context;
import android.widget.Scroller;

/**
 * The scroller the mock exam puts into its ViewPager in place of the pager's own.
 */
public class ViewPagerScroller extends Scroller {

    public ViewPagerScroller(Context context) {
        super(context);
    }
}
