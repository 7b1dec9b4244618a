/*
 * SwipeRefreshLayout that ignores drags that are mostly horizontal, turns itself back on during
 * moves over a plain RecyclerView, and can start a refresh from code. Touch distances are summed
 * from each ACTION_DOWN and compared on every move.
 */
package com.privotia.mall.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Kept because setRefreshing(true) alone does not call the refresh listener, so autoRefresh
     * calls it itself.
     */
    private OnRefreshListener listener;
    private float xLast;
    private float yLast;
    private float xDistance, yDistance;
    /**
     * Caller-set switch, separate from the view's enabled state. Only setIsEnabled changes it,
     * together with setEnabled.
     */
    private boolean isEnabled = true;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setColorSchemeColors(getContext().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        // Posted so the spinner and listener run from the view's message queue, not inside the
        // caller's stack.
        this.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the switch is on, a move over a first child that is a RecyclerView with an adapter
        // other than BaseQuickAdapter re-enables the layout if it had been disabled.
        if (isEnabled
                && event.getAction() == MotionEvent.ACTION_MOVE
                && getChildCount() > 0
                && getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) getChildAt(0)).getAdapter() != null
                && !(((RecyclerView) getChildAt(0)).getAdapter() instanceof BaseQuickAdapter)) {
            if (!isEnabled()) {
                setEnabled(true);
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // 横向滑动时不拦截
                if (xDistance >= yDistance) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setIsEnabled(boolean is) {
        this.isEnabled = is;
        setEnabled(is);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }
}
