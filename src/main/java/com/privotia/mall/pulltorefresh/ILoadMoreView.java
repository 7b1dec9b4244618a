package com.privotia.mall.pulltorefresh;

import android.view.View;

/**
 * A load-more footer: the list tells it which state paging is in, and after a failure the view
 * returned by getCanClickFailView() is the one the user taps to try again.
 */
public interface ILoadMoreView {
    /**
     * 失败后可点击重试的 view
     */
    View getCanClickFailView();

    /**
     * 本页加载完成，还有下一页
     */
    void loadComplete();

    /**
     * 加载失败
     */
    void loadFail();

    /**
     * 没有更多数据
     */
    void loadNothing();

    /**
     * 正在加载
     */
    void loading();

    /**
     * 重置为初始状态
     */
    void reset();
}
