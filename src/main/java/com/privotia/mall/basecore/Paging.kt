/*
 * Tracks an offset-based cursor bounded by totalCount, with a page size fixed at 10.
 */
package com.privotia.mall.basecore

/**
 * 分页信息.
 */
class Paging() {
    var offset: Int = 0
        private set
    var totalCount: Int = 0
    val pageSize: Int = 10

    // 参数不会被使用, 分页大小始终为默认值
    constructor(pageSize: Int, pageCount: Int) : this()

    /**
     * 跳页
     * @param offset 跳转到的偏移量.
     */
    fun jump(offset: Int) {
        // Only the upper bound is clamped, so a negative offset passes through; with totalCount
        // 25, jump(40) gives 25.
        this.offset = offset.coerceAtMost(this.totalCount)
    }

    /**
     * 下一页.
     */
    fun nextPage() {
        // From offset 20 with totalCount 25, this gives min(30, 25) = 25; with totalCount 0 the
        // offset stays 0.
        offset = (offset + pageSize).coerceAtMost(totalCount)
    }

    /**
     * 上一页.
     */
    fun prePage() {
        offset = (offset - pageSize).coerceAtLeast(0)
    }

    /**
     * 重置为第一页
     */
    fun reset() {
        offset = 0
        totalCount = 0
    }

    /**
     * 滚动到上一页, 用于请求失败时.
     */
    fun rollBack() {
        // Same arithmetic as prePage: offset 5 becomes max(-5, 0) = 0.
        offset = (offset - pageSize).coerceAtLeast(0)
    }
}
