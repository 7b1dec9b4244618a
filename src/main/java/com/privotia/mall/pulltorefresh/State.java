package com.privotia.mall.pulltorefresh;

/**
 * Where a pull-to-refresh header is: back at rest, being pulled, refreshing, or done refreshing
 * (the stages IRefreshHeader reports as reset, pull, refreshing and complete).
 */
public enum State {
    RESET,
    PULL,
    REFRESHING,
    COMPLETE
}
