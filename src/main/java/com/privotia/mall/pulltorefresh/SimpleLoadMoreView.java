/*
 * Load-more footer with a single TextView whose text reports the load state. The same TextView is
 * handed out as the view to click after a failure.
 */
package com.privotia.mall.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrolix.baseutils.utils.ScreenUtil;

public class SimpleLoadMoreView extends FrameLayout implements ILoadMoreView {
    /**
     * Initialised after the FrameLayout constructor returns, so getContext() is already set here.
     */
    private TextView textView = new TextView(getContext());

    public SimpleLoadMoreView(Context context) {
        this(context, null);
    }

    @Override
    public View getCanClickFailView() {
        return textView;
    }

    public SimpleLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(textView);
        // Keeps the footer at least 50 dp tall, converted to pixels.
        setMinimumHeight(ScreenUtil.getPxByDp(50));
    }

    @Override
    public void loadComplete() {
        textView.setText("上拉加载 loadComplete");
    }

    @Override
    public void loadFail() {
        textView.setText("上拉加载 loadFail");
    }

    @Override
    public void loadNothing() {
        textView.setText("上拉加载 loadNothing");
    }

    @Override
    public void loading() {
        textView.setText("上拉加载 loading");
    }

    @Override
    public void reset() {
        textView.setText("上拉加载 reset");
    }
}
