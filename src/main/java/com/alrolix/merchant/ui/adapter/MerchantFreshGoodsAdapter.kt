/*
 * Binds each line of a fresh order into an item_merchant_goods row. Each row shows a cover image
 * loaded at width 320, the title, SKU, subtotal with quantity, pick count, price and a seller tip.
 * The adapter keeps a list of line ids whose rows get a tint. setLightItemIds replaces that list
 * and sends a payload refresh, so only the counts and the background are rebound through the
 * payload overload.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class MerchantFreshGoodsAdapter(list: MutableList<MerchantFreshOrderBean.Line>) : BaseQuickAdapter<MerchantFreshOrderBean.Line, BaseViewHolder>(
        R.layout.item_merchant_goods
        , list) {
    /**
     * Tint for highlighted rows; other rows get 0, which is a fully transparent colour.
     */
    private val lightColor = Color.parseColor("#fff4f4")
    /**
     * Ids of the rows to tint, checked with contains on every bind; duplicates have no extra
     * effect.
     */
    private val lightIds= mutableListOf<String>()
    init {
        // The pick-count text is registered as a clickable child, so taps on it reach the owner's
        // child-click listener.
        addChildClickViewIds(R.id.item_tv_pick_count)
    }
    override fun convert(helper: BaseViewHolder, bean: MerchantFreshOrderBean.Line) {
        val viewPic = helper.getView<ImageView>(R.id.item_pic)
        Glide.with(viewPic)
                .load(UrlHelper.appendWidth(bean.cover,320))
                .into(viewPic)
        helper.setText(R.id.item_tv_label, bean.title)
        helper.setText(R.id.item_tv_sku, bean.skuContent)
        // For example, quantity 3 gives "<formatted subtotal> x3".
        helper.setText(R.id.item_tv_count, String.format("%s x%s",  Format.price(bean.subtotal), bean.quantity))
        // Falls back to the ordered quantity when deliveredQuantity is null or empty: quantity "3"
        // with delivered null shows "配货数：3", and delivered "2" shows "配货数：2".
        helper.setText(R.id.item_tv_pick_count, String.format("配货数：%s", if (bean.deliveredQuantity.isNullOrEmpty()) bean.quantity else bean.deliveredQuantity))
        helper.setText(R.id.item_tv_price, Format.price(bean.price))
        // The tip is visible only when source equals "seller"; a null source counts as unequal, so
        // the tip is gone.
        helper.setGone(R.id.item_tv_tips, !TextUtils.equals(bean.source, "seller"))
        // The background is set in both branches because a recycled view would otherwise keep the
        // tint from an earlier row.
        helper.itemView.setBackgroundColor(
                if (lightIds.contains(bean.id))
                    lightColor
                else
                    0
        )

    }

    /**
     * Partial bind for non-empty payloads. It rewrites the two count texts and the background
     * tint, and leaves the image and labels as they are.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: MerchantFreshOrderBean.Line,
        payloads: List<Any>
    ) {
        holder.setText(R.id.item_tv_count, String.format("%s x%s",  Format.price(item.subtotal), item.quantity))
        // Concatenation gives the same text as the format used in the full bind.
        holder.setText(R.id.item_tv_pick_count, "配货数："+if (item.deliveredQuantity.isNullOrEmpty()) item.quantity else item.deliveredQuantity)
        holder.itemView.setBackgroundColor(if (lightIds.contains(item.id)) lightColor else 0)

    }

    /**
     * Replaces the list rather than merging, so an empty list clears every tint. Passing true as
     * the payload gives each bind a non-empty payload list, so images are not reloaded.
     */
    fun setLightItemIds(ids: List<String>){
        lightIds.clear()
        lightIds.addAll(ids)
        notifyItemRangeChanged(0,itemCount,true)
    }
}
