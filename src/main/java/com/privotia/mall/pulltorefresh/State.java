package com.privotia.mall.pulltorefresh;

/**
 * The states a pull-to-refresh header goes through, in the order of IRefreshHeader's callbacks:
 * reset, pull, refreshing (LOADING), complete.
 */
public enum State {
    /**
     * 初始状态
     */
    RESET,
    /**
     * 下拉中
     */
    PULL,
    /**
     * 刷新中
     */
    LOADING,
    /**
     * 刷新完成
     */
    COMPLETE
}
