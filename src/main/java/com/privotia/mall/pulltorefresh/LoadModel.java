/*
 * Modes that decide when a list loads more items.
 */
package com.privotia.mall.pulltorefresh;

/**
 * 功能：列表上拉加载的模式
 */

public enum LoadModel {
    NONE,
    /**
     * 常规模式，列表已滑到底部再进行加载
     */
    COMMON_MODEL,
    /**
     * 提前加载
     */
    ADVANCE_MODEL
}
