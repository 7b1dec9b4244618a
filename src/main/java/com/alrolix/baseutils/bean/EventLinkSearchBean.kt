package com.alrolix.baseutils.bean

import com.alrolix.baseutils.enum_.LiveRelatedType
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Link search results, one group per kind: fresh goods, houses, new cars, used cars and stores.
 */
class EventLinkSearchBean(
    var listings: kotlin.collections.List<List>? = null,
    var houses: kotlin.collections.List<List>? = null,
    var bnMotors: kotlin.collections.List<List>? = null,
    var motors: kotlin.collections.List<List>? = null,
    var stores: kotlin.collections.List<List>? = null
) {
    /**
     * One linkable item (or, built with a groupTitle, the header row of a group). type is its
     * LiveRelatedType label and picks the row layout. label is the title as found, with the
     * matched words in <mark>; pureLabel the same without markup.
     */
    class List(
        var groupTitle: String? = null
    ) : MultiItemEntity, Serializable {
        var type: String? = null
        var id: String? = null
        var label: String? = null
        var pureLabel: String? = null
        var title: String? = null
        var brief: String? = null
        var content: String? = null
        var cover: String? = null
        var price: String? = null
        var purePrice: String? = null
        var prevPrice: String? = null
        var saleTags_2: String? = null
        var storeId: String? = null
        var storeName: String? = null
        var address: String? = null
        var ownerName: String? = null
        var bedrooms: String? = null
        var bathrooms: String? = null
        var carspaces: String? = null
        /** Position of the link in its live stream, reported with link clicks. */
        var relatedIndex: String? = null

        override fun getItemType(): Int =
            if (groupTitle != null) LiveRelatedType.TITLE.ordinal
            else LiveRelatedType.fromLabel(type).ordinal
    }
}
