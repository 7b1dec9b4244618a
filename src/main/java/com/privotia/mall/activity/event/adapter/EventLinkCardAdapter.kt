/*
 * Binds an event's linked items as cards, with one layout per LiveRelatedType ordinal. For every
 * known kind, convert writes the plain label and the cover, then one kind-specific value into the
 * content view. Goods and car kinds also get a brief line. Rows other than UNKNOWN report taps on
 * their delete button as child clicks.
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

class EventLinkCardAdapter : BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>
{
    /**
     * Each bean's item type is matched against these ordinals. Goods and both car kinds share one
     * listings layout, while fresh dealer, car dealer and news share the dealer layout.
     */
    constructor(list: MutableList<EventLinkSearchBean.List>) : super(list) {
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_card_house)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal, R.layout.item_event_link_card_listings)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal, R.layout.item_event_link_card_dealer)
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_card_listings)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_card_listings)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal, R.layout.item_event_link_card_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal, R.layout.item_event_link_card_dealer)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // UNKNOWN has no branch, so its placeholder layout is inflated but left unbound.
        when(helper.itemViewType) {
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // House cards show a summary built from bedroom, bathroom and car space counts
                // rather than a text field.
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
                convert_brief(helper,bean.brief)
                // The price line is built from the current and previous price, with null as the
                // third argument.
                convert_content(
                    helper,
                    FreshPriceUtils.createPrice(bean.price,bean.prevPrice,null)
                )
            }

            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // Car cards put the title in the brief line and the store name in the content
                // line.
                convert_brief(helper,bean.title)
                convert_content(helper,bean.storeName)
            }

            LiveRelatedType.CAR_NEW.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_brief(helper,bean.title)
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

        // The tap reaches the adapter's child click listener, so the host screen decides what
        // removal does. Unknown rows get no listener.
        if (helper.itemViewType != LiveRelatedType.UNKNOWN.ordinal) {
            helper.addOnClickListener(R.id.item_btn_delete)
        }
    }

    /**
     * Sets pureLabel as given. No HTML is parsed here.
     */
    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.setText(R.id.item_tv_title,bean.pureLabel)
    }

   /**
    * Called only from the goods and car branches.
    */
   fun convert_brief(helper: AlrolixViewHolder, brief: String?) {
        helper.setText(R.id.item_tv_brief,brief)
    }

    /**
     * Takes CharSequence, so the house summary and price results can be set just like plain
     * strings.
     */
    fun convert_content(helper: AlrolixViewHolder, content: CharSequence?) {
        helper.setText(R.id.item_tv_content,content)
    }


    /**
     * Formats the cover URL with the argument 320 and loads it through the shared Glide helper. A
     * layout lacking item_pic skips the load instead of failing.
     */
    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        val imageView: ImageView? = helper.getView<ImageView>(R.id.item_pic)
        if (imageView != null) {
            GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320), imageView)
        }
    }
}
