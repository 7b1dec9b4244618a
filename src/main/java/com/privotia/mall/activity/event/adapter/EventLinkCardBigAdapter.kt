/*
 * Binds an event's linked items as large cards, mapping each LiveRelatedType ordinal to a big
 * layout. Each known kind gets its plain label and cover, then one content value: room counts,
 * price, brief, store name, address or text. Fresh goods also fill a sale tags view. All rows
 * except UNKNOWN expose their delete button as a child click.
 */
package com.privotia.mall.activity.event.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.AlrolixViewHolder

class EventLinkCardBigAdapter : BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>
{
    /**
     * House, both car kinds and news share the big listings layout. Only fresh goods uses the big
     * goods layout.
     */
    constructor(list: MutableList<EventLinkSearchBean.List>) : super(list) {
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_card_big_listings)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal, R.layout.item_event_link_card_big_goods)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal, R.layout.item_event_link_card_big_dealer)
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_card_big_listings)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_card_big_listings)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal, R.layout.item_event_link_card_big_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal, R.layout.item_event_link_card_big_listings)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // Types without a branch, such as UNKNOWN, are inflated but nothing is written to them.
        when(helper.itemViewType) {
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // The house summary is derived from the three counts, not read from a text field.
                convert_content(
                    helper,
                    HouseSpannable.getHouseListTitle(
                        bean.bedrooms,
                        bean.bathrooms,
                        bean.carspaces
                    )
                )
            }

            LiveRelatedType.FRESH_DEALER.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_content(helper,bean.brief)
            }

            LiveRelatedType.FRESH_GOODS.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // Only this adapter's goods card shows saleTags_2, in its own view apart from the
                // price.
                helper.setText(R.id.item_tv_saleTags,bean.saleTags_2)
                convert_content(
                    helper,
                    FreshPriceUtils.createPrice(bean.price,bean.prevPrice,null)
                )
            }

            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // Unlike the standard card, car cards here show only the store name and no title
                // line.
                convert_content(helper,bean.storeName)
            }

            LiveRelatedType.CAR_NEW.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_content(helper,bean.storeName)
            }

            LiveRelatedType.CAR_DEALER.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_content(helper,bean.address)
            }

            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_content(helper,bean.content)
            }
        }

        // Delete taps go to the adapter's child click listener. Placeholder rows never register
        // one.
        if (helper.itemViewType != LiveRelatedType.UNKNOWN.ordinal) {
            helper.addOnClickListener(R.id.item_btn_delete)
        }
    }

    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // The title view receives pureLabel unchanged.
        helper.setText(R.id.item_tv_title,bean.pureLabel)
    }

    fun convert_content(helper: AlrolixViewHolder, content: CharSequence?) {
        // Accepts CharSequence, so the formatted house and price results pass straight through.
        helper.setText(R.id.item_tv_content,content)
    }


    /**
     * getView may return null when the layout has no item_pic. The image load is then skipped,
     * otherwise the cover URL is formatted with 320 before loading.
     */
    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        val imageView: ImageView? = helper.getView<ImageView>(R.id.item_pic)
        if (imageView != null) {
            GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320), imageView)
        }
    }
}
