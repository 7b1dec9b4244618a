/*
 * Renders search results as a mixed list of title, goods, store and keyword rows, each registered
 * with its own layout under a FreshSearchtem ordinal. convert dispatches on the holder's view type
 * to a binder for that type. It skips binding when the bean lacks the matching payload.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshGoodsSaleTagView
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshSearchBean
import com.privotia.mall.activity.fresh.bean.FreshSearchKeywordBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.enum_.FreshSearchtem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

import kotlin.text.Regex as KTRegex

class FreshSearchAdapter constructor(list: MutableList<FreshSearchBean>) :
    BaseMultiItemQuickAdapter<FreshSearchBean, AlrolixViewHolder>(list) {

    init {
        addItemType(FreshSearchtem.TITLE.ordinal, R.layout.item_global_search_title)
        addItemType(FreshSearchtem.GOODS.ordinal, R.layout.item_fresh_address_search_goods)
        addItemType(FreshSearchtem.DEALER.ordinal, R.layout.item_fresh_address_search_dealer)
        addItemType(FreshSearchtem.KEYWORD.ordinal, R.layout.item_fresh_address_search_keyword)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshSearchBean) {
        val itemViewType = helper.itemViewType
        // When the keyword, store or goods payload is null, no view in that row is written.
        when {
            itemViewType == FreshSearchtem.KEYWORD.ordinal -> {
                bean.keyword?.let { convert_keyword(helper, it) }
            }
            itemViewType == FreshSearchtem.TITLE.ordinal -> {
                helper.setText(R.id.global_search_title_item_tv, bean.title)
            }
            itemViewType == FreshSearchtem.DEALER.ordinal -> {
                bean.store?.let { convert_dealer(helper, it) }
            }
            itemViewType == FreshSearchtem.GOODS.ordinal -> {
                bean.goods?.let { convert_goods(helper, it) }
            }
        }
    }

    fun convert_dealer(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        helper.setText(R.id.item_tv_dealer_name, bean.name)
        helper.setText(R.id.item_tv_tips, bean.getTips(simpleModel = true))
        helper.setText(R.id.item_tv_dealer_brief, bean.brief)
        helper.getView<ImageView>(R.id.item_pic_dealer_logo)?.let {
            // The logo URL is passed through ImageUrlFormat with 320 before loading; if the view
            // is absent, the load is skipped.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), it)
        }
    }

    fun convert_goods(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_name, bean.title)
        helper.setText(R.id.item_tv_content, bean.subTitle)
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
        // getSaleTags receives this holder's view type, which is the GOODS ordinal on this path.
        helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(helper.itemViewType))
        helper.setText(
            R.id.item_tv_price, FreshPriceUtils.createPrice(
                bean.currentPrice,
                bean.originalPrice,
                bean.unit
            )
        )
        // The add button is the only child-click target in goods rows, and its taps reach the
        // host's item-child-click listener.
        helper.addOnClickListener(R.id.item_btn_add)
    }

    fun convert_keyword(helper: AlrolixViewHolder, bean: FreshSearchKeywordBean) {
        helper.setText(R.id.item_tv_count, String.format("%s个结果", bean.count))
        // A count of "-1" hides the count through setVisible(false), though its text is still
        // filled in.
        helper.setVisible(R.id.item_tv_count, !TextUtils.equals(bean.count, "-1"))
        val string = bean.highlight ?: ""
        // The literal <em> and </em> tags become red font tags for Html.fromHtml; for example,
        // "<em>ap</em>ple" renders "ap" in #FD0036. A null highlight renders as empty text.
        val replace1 =
            KTRegex("<em>").replace(string, "<font color='#FD0036'>")
        val replace2 = KTRegex("</em>").replace(replace1, "</font>")
        helper.setText(R.id.item_tv, Html.fromHtml(replace2))
    }
}
