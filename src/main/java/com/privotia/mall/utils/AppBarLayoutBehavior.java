/*
 * Subclasses AppBarLayout.Behavior without overriding anything; the (Context, AttributeSet)
 * constructor is the one CoordinatorLayout uses when a behaviour is named in layout XML.
 */
package com.privotia.mall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    private OverScroller mScroller;

    public AppBarLayoutBehavior() {
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
