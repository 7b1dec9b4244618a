/*
 * Wraps SwipeRefreshLayout so a refresh can start from code as well as from a pull. A single
 * internal listener is registered with the superclass, and setOnRefreshListener only swaps the
 * callback it forwards to.
 */
package com.alrolix.merchant.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.merchant.R;

public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private PassThroughRefreshListener mPassThroughRefreshListener;

    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(getContext().getResources().getColor(R.color.merchant_colorPrimary));
        this.mPassThroughRefreshListener = new PassThroughRefreshListener();
        super.setOnRefreshListener(mPassThroughRefreshListener);
    }

    /**
     * 设置自动刷新
     */
    public void autoRefresh() {
        // Posted to the view's message queue instead of run inline. The isRefreshing check skips
        // the whole step while a refresh is already showing, so repeated calls fire the callback
        // once.
        post(() -> {
            if (!isRefreshing()) {
                setRefreshing(true);
                if (mPassThroughRefreshListener.mWrapped != null) {
                    mPassThroughRefreshListener.mWrapped.onRefresh();
                }
            }
        });
    }


    //### 下面的public方法或Override方法，都是为了拦截或屏蔽系统源码做的'事情'。
    @Override
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        // The superclass keeps the pass-through listener. Replacing or clearing the wrapped
        // callback here affects both pull-to-refresh and autoRefresh.
        this.mPassThroughRefreshListener.mWrapped = listener;
    }

    private static class PassThroughRefreshListener implements OnRefreshListener {

        private OnRefreshListener mWrapped;

        @Override
        public void onRefresh() {
            if (mWrapped != null) {
                mWrapped.onRefresh();
            }
        }
    }
}
