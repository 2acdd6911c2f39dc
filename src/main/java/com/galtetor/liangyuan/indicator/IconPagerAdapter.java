package com.galtetor.liangyuan.indicator;

/**
 * Lets an indicator show an icon resource for each page instead of a title.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
