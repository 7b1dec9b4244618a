package com.privotia.mall.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.privotia.mall.utils.ViewPagerCompat;

/**
 * ViewPager for pages of fragments inside a scrolling parent (e.g. under an AppBarLayout): the
 * same pager as ViewPagerCompat (swiping can be switched off, the multi-touch "pointerIndex out of
 * range" exception is swallowed) under the name its callers use.
 */
public class BaseViewPager extends ViewPagerCompat {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
