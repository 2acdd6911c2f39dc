package com.galtetor.liangyuan.indicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator tied to a ViewPager. It is itself a page-change listener, so callers register their
 * own through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    void setCurrentItem(int item);

}
