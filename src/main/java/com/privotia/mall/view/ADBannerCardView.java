/*
 * A self-reposting Runnable on a main-thread Handler turns the cards, and restartTimer is the one
 * place that clears any pending post and queues a fresh one, only when resumed is true and more
 * than one ad is held. Touch, lifecycle and window callbacks either just clear the post or go
 * through restartTimer, so a pending turn never survives a pause, touch-down or detach. The same
 * list object is handed to the adapter, so setData edits it in place and then notifies the
 * adapter.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.bean.ADBean;
import com.privotia.mall.adapter.ADBannerAdapter;
import com.privotia.mall.utils.AdIntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad cards across the top of a list (used as a list header): a horizontal row of ADBannerAdapter
 * cards that snaps to one card at a time and moves on to the next card every INTERVAL ms,
 * starting over after the last. A tap on a card opens the ad's target. Turning pauses while
 * touched and while the page is paused (add it as an observer of the page's lifecycle).
 * <p>
 * loadView() builds the row (once; later calls do nothing), setData() fills it.
 */
public class ADBannerCardView extends FrameLayout implements LifecycleObserver {
    private static final long INTERVAL = 4000;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final List<ADBean> list = new ArrayList<>();
    private ADBannerAdapter adapter;
    private boolean resumed = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextCard = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null && list.size() > 1) {
                // While a snap is still settling no card may be fully visible, so the first partly
                // visible card stands in for the current one.
                int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (current == RecyclerView.NO_POSITION) {
                    current = layoutManager.findFirstVisibleItemPosition();
                }
                // With 3 ads and card 2 showing, next wraps to 0 and the row jumps back without
                // animation instead of smoothly scrolling back across every card; from cards 0 and
                // 1 it smooth-scrolls to 1 and 2.
                int next = current + 1 >= list.size() ? 0 : current + 1;
                if (next == 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(next);
                }
            }
            // Reposts even with one or no ads, so only removeCallbacks ever stops the cycle.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ADBannerCardView(@NonNull Context context) {
        this(context, null);
    }

    public ADBannerCardView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds to the nearest pixel; for example 10dp at density 2.0 gives 20px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Builds the card row the first time it is called.
     */
    public void loadView() {
        // Each setData call runs loadView first, so this guard keeps the existing row and adapter
        // instead of adding a second RecyclerView.
        if (recyclerView != null) {
            return;
        }
        recyclerView = new RecyclerView(getContext());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setPadding(dp(10), dp(10), dp(10), dp(5));
        // With clipping off, cards draw into the padding while scrolling instead of being cut at
        // its edge.
        recyclerView.setClipToPadding(false);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new ADBannerAdapter(list);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Positions outside the list are ignored, so a click reported after the list changed
            // cannot index out of range.
            if (position < 0 || position >= list.size()) {
                return;
            }
            ADBean bean = list.get(position);
            if (bean != null) {
                AdIntentUtils.adIntent(getContext(), bean.getType(), bean.getId(), bean.getUrl(), bean.getTitle(), bean.getAd_id());
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows these ads; null or empty hides the banner.
     */
    public void setData(List<ADBean> beans) {
        loadView();
        list.clear();
        if (beans != null) {
            for (ADBean bean : beans) {
                // Null entries are dropped, so adapter positions count only the non-null ads.
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // New data always starts at the first card.
        recyclerView.scrollToPosition(0);
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
        // Clears the turn queued for the old list, so the first new turn comes a full INTERVAL
        // later; with 0 or 1 ads nothing is queued.
        restartTimer();
    }

    private void restartTimer() {
        handler.removeCallbacks(nextCard);
        if (resumed && list.size() > 1) {
            handler.postDelayed(nextCard, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Stops turning while a finger is down so the card does not move under it; up or
            // cancel restarts the full INTERVAL.
            handler.removeCallbacks(nextCard);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume() {
        resumed = true;
        restartTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPagePause() {
        resumed = false;
        handler.removeCallbacks(nextCard);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroy() {
        // Handled like a pause, so no turn stays queued after the page is destroyed.
        resumed = false;
        handler.removeCallbacks(nextCard);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending post so the handler does not keep turning a row that is off screen.
        handler.removeCallbacks(nextCard);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning on reattach only if the page is resumed and more than one ad is held.
        restartTimer();
    }
}
