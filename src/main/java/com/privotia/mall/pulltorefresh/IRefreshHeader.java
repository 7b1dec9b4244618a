package com.privotia.mall.pulltorefresh;

/**
 * Callbacks a pull-to-refresh header receives as the pull moves through pull, refresh, completion
 * and reset.
 */
public interface IRefreshHeader {
    /**
     * 下拉刷新完成时
     */
    void complete();

    /**
     * head位置改变时
     *
     * @param fraction      已完成的百分比
     * @param currentHeight 当前header的高度
     * @param headerHeight  header总高度
     * @param isRefreshing  是否在刷新中
     * @param state         当前状态
     */
    void onPositionChange(float fraction, float currentHeight, float headerHeight, boolean isRefreshing, State state);

    /**
     * 下拉准备中
     */
    void pull();

    /**
     * 正在刷新中
     */
    void refreshing();

    /**
     * 重置
     */
    void reset();
}
