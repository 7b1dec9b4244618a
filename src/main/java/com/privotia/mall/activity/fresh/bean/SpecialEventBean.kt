package com.privotia.mall.activity.fresh.bean

import com.alrolix.baseutils.enum_.SpecialEventItem
import com.alrolix.baseutils.model.SpecialEventType
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 专题活动页：分类页签，每个分类下的卡片
 */
data class SpecialEventBean(
    var title: String? = null,
    var shareContent: String? = null,
    var shareIcon: String? = null,
    var shareLink: String? = null,
    var template: Template? = null,
    var categories: List<Category?>? = null
) {

    /**
     * The cards of the category with this id (null when there is none), each given the row type
     * of the template: a grid for typeset "2", a vertical list otherwise.
     */
    fun getList(categoryId: String): List<SpecialEventGrid>? {
        val itemType = if (template?.typeset == "2") SpecialEventItem.GRID.ordinal else SpecialEventItem.VERTICAL.ordinal
        return categories?.firstOrNull { it?.id == categoryId }?.cards?.onEach { it.mItemType = itemType }
    }

    data class Template(
        /**"2" 两列网格，其他为列表*/
        var typeset: String? = null
    )

    data class Category(
        var id: String? = null,
        var name: String? = null,
        var cards: List<SpecialEventGrid>? = null
    )

    data class SpecialEventGrid(
        var label: String? = null,
        var content: String? = null,
        var image: String? = null,
        var tags: List<String>? = null,
        /**"1" 按钮可用*/
        var status: String? = null,
        var buttonEnabled: String? = null,
        var buttonDisabled: String? = null,
        var type: String? = null,
        var event: Event? = null,
        /**SpecialEventItem 的 ordinal，由 getList 填写*/
        var mItemType: Int = 0
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return mItemType
        }
    }

    data class Event(
        var eventId: String? = null
    )
}
