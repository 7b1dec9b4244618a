package com.privotia.mall.activity.fresh.bean

/**
 * 代金券列表的筛选项
 */
class VoucherFilterBean {
    enum class TYPE {
        /**排序*/
        SORT,
        /**商圈*/
        ZONE,
        /**分类*/
        CATEGORY
    }
}
