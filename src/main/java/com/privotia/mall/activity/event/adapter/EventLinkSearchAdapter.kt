/*
 * Shows search results for linking items to an event, with header rows and one row layout per
 * LiveRelatedType ordinal. TITLE rows show a group heading. Other known kinds show a highlighted
 * label, a cover and at most one extra line in the brief or content view. Unlike the card
 * adapters, no delete click is registered.
 */
package com.privotia.mall.activity.event.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class EventLinkSearchAdapter : BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>
{
    /**
     * TITLE is registered here as a group header. News reuses the car dealer layout.
     */
    constructor(list: MutableList<EventLinkSearchBean.List>) : super(list) {
        addItemType(LiveRelatedType.TITLE.ordinal, R.layout.item_global_search_title)
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_search_house)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal, R.layout.item_event_link_search_fresh_goods)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal, R.layout.item_event_link_search_fresh_dealer)
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_search_car)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_search_car)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal, R.layout.item_event_link_search_car_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal, R.layout.item_event_link_search_car_dealer)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        when(helper.itemViewType) {
            // Header rows read groupTitle, not the label.
            LiveRelatedType.TITLE.ordinal -> {
                helper.setText(R.id.global_search_title_item_tv,bean.groupTitle)
            }

            // House results show only the label and cover.
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
            }

            LiveRelatedType.FRESH_DEALER.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_brief(helper,bean.brief)
            }

            LiveRelatedType.FRESH_GOODS.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                // Fresh goods put the store name in the content view, as both car kinds do.
                convert_content(helper,bean.storeName)
            }

            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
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
                // Car dealers put their address in the brief view, and news below puts ownerName
                // there.
                convert_brief(helper,bean.address)
            }

            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper,bean)
                convert_cover(helper,bean)
                convert_brief(helper,bean.ownerName)
            }
        }
    }

    // Search hits come wrapped in <mark>; show them as coloured text
    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // A null label becomes an empty string, so a title is always set.
        var text = bean.label?:""
        // For example, "<mark>Sea</mark> view" becomes "<font color='#20A4F8'>Sea</font> view",
        // and after parsing, "Sea" is shown in that colour. Any other HTML in the label is
        // interpreted too.
        text = text.replace("<mark>", "<font color='#20A4F8'>").replace("</mark>", "</font>")
        helper.setText(R.id.item_tv_title, Html.fromHtml(text))
    }

    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // When the layout has no item_pic, the result is null and no image is loaded.
        val imageView: ImageView? = helper.getView(R.id.item_pic)
        if (imageView != null) {
            GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320), imageView)
        }
    }

   /**
    * Used for dealer briefs, car dealer addresses and news owner names.
    */
   fun convert_brief(helper: AlrolixViewHolder, brief: String?) {
        helper.setText(R.id.item_tv_brief,brief)
    }

    /**
     * Takes String? here, since only store names are passed.
     */
    fun convert_content(helper: AlrolixViewHolder, content: String?) {
        helper.setText(R.id.item_tv_content,content)
    }
}
