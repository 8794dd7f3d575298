/*
 * Small replacement for the page indicator library's PageIndicator, on androidx's ViewPager: the
 * served library is built on the old support ViewPager.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    /** The listener receives the pager's page changes through the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
