/*
 * Binds an event's linked items as small cards, choosing a small layout per LiveRelatedType
 * ordinal. Every known kind writes its plain label and cover, then a single kind-specific value
 * into the content view. No brief line is used. Rows other than UNKNOWN forward delete button taps
 * as child clicks.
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

class EventLinkCardSmallAdapter : BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>
{
    /**
     * Only the two dealer kinds use the small dealer layout. Every other known kind, fresh goods
     * included, uses the small listings layout.
     */
    constructor(list: MutableList<EventLinkSearchBean.List>) : super(list) {
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal, R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal, R.layout.item_event_link_card_small_dealer)
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal, R.layout.item_event_link_card_small_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal, R.layout.item_event_link_card_small_listings)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // UNKNOWN has no branch, so its placeholder row stays empty.
        when(helper.itemViewType) {
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // The house line is assembled from bedroom, bathroom and car space counts.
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
                // Goods show only the computed price text, with null passed as the third argument,
                // and no brief or sale tags.
                convert_content(
                    helper,
                    FreshPriceUtils.createPrice(bean.price,bean.prevPrice,null)
                )
            }

            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // Both car kinds bind identically, showing the store name under the label.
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
                // Car dealers show their address, while fresh dealers above show their brief.
                convert_content(helper,bean.address)
            }

            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_content(helper,bean.content)
            }
        }

        // The listener is skipped for placeholder rows, so their taps never reach the host.
        if (helper.itemViewType != LiveRelatedType.UNKNOWN.ordinal) {
            helper.addOnClickListener(R.id.item_btn_delete)
        }
    }

    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // Writes pureLabel to the title view without parsing.
        helper.setText(R.id.item_tv_title,bean.pureLabel)
    }

    fun convert_content(helper: AlrolixViewHolder, content: CharSequence?) {
        // CharSequence lets the house summary and the price result be set alongside plain strings.
        helper.setText(R.id.item_tv_content,content)
    }


    /**
     * The cover loads only when the row's layout has item_pic, using the URL formatted with 320.
     */
    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        val imageView: ImageView? = helper.getView<ImageView>(R.id.item_pic)
        if (imageView != null) {
            GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320), imageView)
        }
    }
}
