package com.privotia.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.bean.ADBean;
import com.privotia.mall.adapter.SearchAdAdapter;

import java.util.List;

/**
 * Ad banner of a list page: an endless pager of ad pictures (SearchAdAdapter; a tap opens the
 * ad's target) with one dot per ad in the indicator layout, the current one highlighted.
 * startImageTimerTask() turns to the next ad every INTERVAL ms; turning pauses while the user
 * touches the banner and while the page is paused (add the pager as an observer of the page's
 * lifecycle), and stops when the page is destroyed.
 */
public class SearchAdPager extends ViewPager implements LifecycleObserver {
    private static final long INTERVAL = 4000;

    private LinearLayout indicatorLayout;
    private int count = 0;
    private boolean timerWanted = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && getAdapter() != null) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SearchAdPager(@NonNull Context context) {
        this(context, null);
    }

    public SearchAdPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Layout that receives one dot per ad.
     */
    public void setIndicatorLayout(LinearLayout layout) {
        this.indicatorLayout = layout;
        buildIndicator();
    }

    /**
     * Shows these ads, starting with the first.
     */
    public void setData(List<ADBean> list) {
        count = list == null ? 0 : list.size();
        setAdapter(new SearchAdAdapter<>(getContext(), list, true));
        buildIndicator();
        if (count > 0) {
            // Starts on a page showing the first ad, with room to swipe back.
            setCurrentItem(count, false);
            updateIndicator(count);
        }
    }

    /**
     * Starts turning the ads automatically (restarts the interval when already running).
     */
    public void startImageTimerTask() {
        timerWanted = true;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    public void stopImageTimerTask() {
        timerWanted = false;
        handler.removeCallbacks(nextPage);
    }

    private void buildIndicator() {
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.removeAllViews();
        if (count <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        updateIndicator(getCurrentItem());
    }

    private void updateIndicator(int position) {
        if (indicatorLayout == null || count == 0) {
            return;
        }
        int current = position % count;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timerWanted) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume() {
        if (timerWanted) {
            startImageTimerTask();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPagePause() {
        handler.removeCallbacks(nextPage);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroy() {
        timerWanted = false;
        stopImageTimerTask();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerWanted) {
            startImageTimerTask();
        }
    }
}
