/*
 * Binds each shopping cart group (one store's lines) to a card showing the store name, coupon and
 * delivery tips, a select-all check box and totals for the selected lines. Inside each card a
 * nested list shows the store's available goods first and its unavailable goods after them, marked
 * invalid. Clicks on the card's own buttons go through the base adapter's child click listener.
 * Clicks inside the nested list are passed out through two callbacks as (card position, goods
 * position).
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView

class FreshShopCarAdapter(list: MutableList<FreshShopCarBean>) :
    BaseQuickAdapter<FreshShopCarBean, AlrolixViewHolder>(R.layout.item_fresh_shop_car, list) {
    /**
     * Receives (card position, goods position) only when the inner list's item_btn_check is
     * clicked.
     */
    private var onLinesChildItemClickListener: ((Int, Int) -> Unit)? = null

    /**
     * Receives (card position, goods position) when a whole goods row in the inner list is
     * clicked.
     */
    private var onLinesItemClickListener: ((Int, Int) -> Unit)? = null
    fun setOnLineItemClickListener(onItemClickListener: ((Int, Int) -> Unit)?) {
        this.onLinesItemClickListener = onItemClickListener
    }

    fun setOnLineChildItemClickListener(onItemClickListener: ((Int, Int) -> Unit)?) {
        this.onLinesChildItemClickListener = onItemClickListener
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshShopCarBean) {
        helper.setVisible(R.id.item_btn_coupon, if (bean.hasCoupon == true) true else false)
        helper.setGone(R.id.item_tips_coupons, if (bean.couponTips != null) true else false)
        // `isNullOrEmpty() == false` is true only when lines is non-null and has at least one
        // entry; a null list gives `null == false`, which is false.
        helper.setGone(R.id.item_btn_check,
            if (bean.lines?.isNullOrEmpty() == false) true else false)
        helper.setVisible(R.id.item_tv_price,
            if (bean.lines?.isNullOrEmpty() == false) true else false)
        helper.setText(R.id.item_coupons_tips_label, bean.couponTips?.type)
        helper.setText(R.id.item_coupons_tips_content, bean.couponTips?.label)
        helper.setText(R.id.item_tv_dealer, bean.store?.name)
        helper.setText(R.id.item_tv_deliverableTips, bean.deliverableTips)
        helper.setGone(R.id.item_tv_deliverableTips,
            if (TextUtils.isEmpty(bean.deliverableTips)) false else true)

        // The group check box is checked only when there are lines and none is unselected. For
        // example, with 3 lines of which 2 are selected, the filter leaves 1 line, so the box
        // stays unchecked.
        helper.getView<CheckImageView>(R.id.item_btn_check)?.also {
            it.setChecked(bean.lines?.isNullOrEmpty() == false
                    && bean.lines?.filter { line ->
                !line.selected
            }?.isNullOrEmpty() == true)
        }

        //事件处理
        helper.addOnClickListener(R.id.item_btn_clear)
            .addOnClickListener(R.id.item_btn_coupon)
            .addOnClickListener(R.id.item_btn_check)
            .addOnClickListener(R.id.item_tv_dealer)
            .addOnClickListener(R.id.item_coupons_tips_btn)
        // Count, price and discount cover selected lines only, so they must be recomputed on every
        // bind after selection changes.
        notifyShopCarSelect(helper, bean)
        //嵌套商品列表
        helper.getView<MyRecyclerView>(R.id.item_recyclerView)?.apply {
            val goodsList = mutableListOf<FreshGoodsBean>()
            // Lines whose getGoods returns null are skipped, so the inner list can be shorter than
            // lines plus unavailable.
            bean.lines?.forEach { lines ->
                lines.getGoods(FreshGoodsItem.SHOP_CAR.ordinal)?.apply {
                    storeInfo = bean.store
                    goodsList.add(this)
                }
            }
            // Unavailable goods are appended after the available ones and flagged isInvalid, so
            // the inner adapter can render them differently.
            bean.unavailable?.forEach { lines ->
                lines.getGoods(FreshGoodsItem.SHOP_CAR.ordinal)?.apply {
                    isInvalid = true
                    storeInfo = bean.store
                    goodsList.add(this)
                }
            }
            // A recycled card already owns an inner adapter, so only its data is swapped; the
            // layout, pool and listeners are set up only the first time.
            var lineAdapter: FreshGoodsAdapter? = adapter as? FreshGoodsAdapter
            if (lineAdapter != null) {
                lineAdapter.setNewData(goodsList)
            } else {
                setVertical()
                // Each inner list gets its own view pool rather than sharing one across cards.
                setRecycledViewPool(RecyclerView.RecycledViewPool())
                lineAdapter = FreshGoodsAdapter(goodsList)
                // helper.adapterPosition is read at click time, not at bind time, so the reported
                // card position stays current after items move.
                lineAdapter.setOnItemClickListener { adapter, view, itemPosition ->
                    onLinesItemClickListener?.invoke(helper.adapterPosition, itemPosition)
                }
                lineAdapter.setOnItemChildClickListener { adapter, view, itemPosition ->
                    if (view.id == R.id.item_btn_check) {
                        onLinesChildItemClickListener?.invoke(helper.adapterPosition, itemPosition)
                    }
                }
                adapter = lineAdapter
            }
        }
    }

    /**
     * Sums quantity, subtotal and saved over selected lines. All three come as strings, and any
     * value that does not parse counts as 0. For example, selected lines with quantity "2" and "1"
     * and subtotal "10.5" and "3.2" give 3 items and a price of 13.7. ArithUtil.add is used
     * instead of plain double addition.
     */
    private fun notifyShopCarSelect(helper: AlrolixViewHolder, bean: FreshShopCarBean) {
        var mCount = 0
        var mPrice = 0.0
        var disCount = 0.0
        bean.lines?.filter { it.selected }?.also { linesBeans ->
            linesBeans.forEach {
                mCount += (it.quantity?.toIntOrNull() ?: 0)
                mPrice = ArithUtil.add(mPrice, it.subtotal?.toDoubleOrNull() ?: 0.0)
                disCount = ArithUtil.add(disCount, it.saved?.toDoubleOrNull() ?: 0.0)
            }
        }
        helper.setText(R.id.item_tv_count, "共${mCount}件")
        helper.setText(R.id.item_tv_discounts,
            if (disCount > 0) String.format("已减%s", FreshPriceUtils.formatPrice("$disCount")) else "")
        helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice("$mPrice"))
        // The count and discount views get a true flag only when their value is above zero.
        helper.setGone(R.id.item_tv_count, mCount > 0)
        helper.setGone(R.id.item_tv_discounts, disCount > 0)
    }
}
