/*
 * One after-sale issue choice, whose selection flag is private and can be changed only through
 * isSelect() and setSelect().
 */
package com.privotia.mall.activity.fresh.bean

/**
 * 售后问题选项
 */
data class FreshAfterSaleIssueBean(
    var text: String? = null,
    /**选中，本地填写*/
    private var select: Boolean = false
) {
    fun isSelect(): Boolean {
        return select
    }

    fun setSelect(select: Boolean) {
        this.select = select
    }
}
