/*
 * Binds one row per store order for checking out: each row holds a nested goods list and a nested
 * list of the chosen coupons, a quantity stepper, price totals, and delivery and pickup sections
 * switched by the order's type. The host supplies the stepper cap, the map of available coupons
 * keyed by order id and a quantity-click callback through setters. convert only reads these, so
 * they must be set before rows bind, or the list refreshed afterwards. Taps on the row's clickable
 * views go to the host through the adapter's child-click mechanism and are not handled here.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.anim.AnimShopButton
import com.privotia.mall.activity.fresh.anim.IOnAddDelListener
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshOrderVerifyAdapter(list: List<FreshOrderBean>) :
    BaseQuickAdapter<FreshOrderBean, AlrolixViewHolder>(R.layout.item_fresh_order_verify, list) {

    /**
     * Cap passed to each row's AnimShopButton.setMaxCount during convert; it stays 1 until the
     * host calls setMaxCount.
     */
    private var maxCount = 1

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    /**
     * Available coupons per order, keyed by order id; convert uses them only to choose the coupon
     * button's hint, so a null map or missing key gives the no-coupons hint.
     */
    private var coupons_all: Map<String, List<FreshCouponBean>>? = null

    fun setAllCoupons(coupons_all: Map<String, List<FreshCouponBean>>?) {
        this.coupons_all = coupons_all
    }

    /**
     * Receives true when a row's add button is clicked and false for delete; this adapter never
     * changes bean.quantity itself, so the host must update the data and rebind.
     */
    private var quantityChangeListener: ((Boolean) -> Unit)? = null

    fun setQuantityChangeListener(quantityChangeListener: ((Boolean) -> Unit)?) {
        this.quantityChangeListener = quantityChangeListener
    }

    /**
     * Runs only when the nested list has no FreshGoodsAdapter yet; each call gives that list its
     * own new RecycledViewPool rather than a shared one.
     */
    private fun setupGoodsList(view: MyRecyclerView?, list: List<FreshGoodsBean>) {
        view?.setVertical()
        view?.setRecycledViewPool(RecyclerView.RecycledViewPool())
        view?.adapter = FreshGoodsAdapter(list)
    }

    private fun setupCouponList(view: MyRecyclerView?, list: List<FreshCouponBean>) {
        view?.setVertical()
        view?.setRecycledViewPool(RecyclerView.RecycledViewPool())
        view?.adapter = FreshDealerCouponSelectAdapter(list)
    }

    /**
     * Fallback when the store or its pickupTypes is null; it passes the same false flag the
     * pickupTypes branch passes when neither code is offered.
     */
    private fun hidePickupTypes(holder: AlrolixViewHolder) {
        holder.setGone(R.id.layout_pickupTypes, false)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshOrderBean) {
        val view = helper.getView<MyRecyclerView>(R.id.item_recycler)
        // When a recycled holder is bound again, the attached goods adapter receives the new list
        // via setNewData; a new adapter is built only when none is attached or it is of another
        // type.
        view?.let { goodsList ->
            val list = mutableListOf<FreshGoodsBean>().apply {
                bean.lines?.forEach {
                    // Each order line is converted with the ORDER item kind and the order's
                    // showLineProductOff flag; lines that yield null are dropped, so null lines
                    // give an empty list.
                    val goods = it.getGoods(FreshGoodsItem.ORDER.ordinal, bean.showLineProductOff)
                    if (null != goods) add(goods)
                }
            }
            (goodsList.adapter as? FreshGoodsAdapter)?.setNewData(list) ?: setupGoodsList(goodsList, list)
        }

        // Every coupon attached to the order gets select = true on the bean objects themselves
        // before it goes into the nested list.
        val coupons = mutableListOf<FreshCouponBean>().apply { bean.coupons?.forEach { add(it.apply { select = true }) } }
        helper.getView<MyRecyclerView>(R.id.recycler_coupons)?.let { couponList ->
            (couponList.adapter as? FreshDealerCouponSelectAdapter)?.setNewData(coupons)
                ?: setupCouponList(couponList, coupons)
        }

        // A null order id is looked up under the empty-string key.
        val couponsList: List<FreshCouponBean>? = coupons_all?.get(bean.id ?: "")
        helper.setHint(
            R.id.btn_coupon,
            if (couponsList.isNullOrEmpty()) "无可用优惠券" else "请选择优惠券"
        )
        bean.coupons.let {
            // With at least one chosen coupon, the button shows the first coupon's deductValue as
            // a negative price, followed by a grey prompt to choose more; with none, the text is
            // null and the hint set above shows.
            helper.setText(R.id.btn_coupon, if (it.isNullOrEmpty()) null else Html.fromHtml(String.format("-%s<font color='#6F7485'>(选择更多优惠券)</font>", FreshPriceUtils.formatPrice(it!![0].deductValue))))
        }

        helper.setText(
            R.id.tv_dealer_name,
            bean.store?.name
        )

        // layout_count and the group-buy starter button receive opposite flags, so for any
        // orderType only one of the two is flagged visible.
        helper.setGone(
            R.id.layout_count,
            TextUtils.equals(bean.orderType, "groupbuying")
        )
        helper.setGone(
            R.id.btn_groupbuying_starter,
            !TextUtils.equals(bean.orderType, "groupbuying")
        )
        helper.getView<AnimShopButton>(R.id.item_btn)?.let { button ->
            val currentCount = bean.quantity?.toIntOrNull() ?: 1
            button.setCount(currentCount)
            button.setMaxCount(maxCount)
            button.setOnAddDelListener(object : IOnAddDelListener {
                override fun onAddClick() {
                    quantityChangeListener?.invoke(true)
                }

                override fun onAddSuccess(changeCount: Int) {

                }

                override fun onAddFailed(curCount: Int, type: IOnAddDelListener.FailType?) {

                }

                override fun onDelClick() {
                    quantityChangeListener?.invoke(false)
                }

                override fun onDelFaild(curCount: Int, type: IOnAddDelListener.FailType?) {

                }

                override fun onDelSuccess(changeCount: Int) {
                }

            })
        }

        helper.setText(
            R.id.tv_freight,
            FreshPriceUtils.formatPrice(bean.shipping)
        )

        helper.setText(
            R.id.item_tv_item,
            String.format("共%s件", bean.quantity)
        )

        helper.setText(R.id.tv_order_total, FreshPriceUtils.formatPriceAndBold(bean.totalDisplay))

        // A null or unparsable savedDisplay counts as 0.00; for example, "2.50" gives 2.5 and the
        // saving line is flagged visible, while "0" gives a false flag.
        val saved =
            (if (bean.savedDisplay == null) 0.00 else bean.savedDisplay!!.toDoubleOrNull()) ?: 0.00
        helper.setGone(R.id.tv_save_total, saved > 0.00)
        // The text is filled in even when the line is hidden.
        helper.setText(
            R.id.tv_save_total, Html.fromHtml(
                String.format(
                    "共节省<font color='#18202C'>%s</font>",
                    FreshPriceUtils.formatPrice(bean.savedDisplay)
                )
            )
        )

        /*----------------------------------------Delivery----------------------------------------*/
        helper.setAlpha(
            R.id.btn_delivery,
            if (TextUtils.equals(bean.type, "delivery")) 1.0F else 0.4F
        )
        // When type is "delivery" or "pickup", that button gets full alpha and the check icon, and
        // the other gets 0.4 alpha and the uncheck icon; any other type dims both buttons.
        helper.setBackgroundRes(
            R.id.btn_delivery,
            if (TextUtils.equals(
                    bean.type,
                    "delivery"
                )
            ) R.mipmap.icon_fresh_delivery_type_check else R.mipmap.icon_fresh_delivery_type_uncheck
        )
        // The address block is flagged visible only for delivery orders, just as tips_pickup below
        // is only for pickup orders.
        helper.setGone(
            R.id.layout_address,
            TextUtils.equals(bean.type, "delivery")
        )
        helper.setText(R.id.tv_deliveryEstimateTime, bean.deliveryEstimateTime)

        /*----------------------------------------Pickup----------------------------------------*/
        helper.setAlpha(
            R.id.btn_pickup,
            if (TextUtils.equals(bean.type, "pickup")) 1.0F else 0.4F
        )
        helper.setBackgroundRes(
            R.id.btn_pickup,
            if (TextUtils.equals(
                    bean.type,
                    "pickup"
                )
            ) R.mipmap.icon_fresh_delivery_type_check else R.mipmap.icon_fresh_delivery_type_uncheck
        )
        helper.setGone(
            R.id.tips_pickup,
            TextUtils.equals(bean.type, "pickup")
        )

        helper.setText(R.id.tv_pickup_address, bean.pickupAddress)
        // Uses let rather than ?.let, so a null store still runs this block, with a stocking time
        // of 0.00 and the line hidden.
        bean.store.let {
            val pickupStockingTime: Double = it?.pickupStockingTime?.toDoubleOrNull() ?: 0.00
            helper.setGone(R.id.tv_pickupStockingTime, pickupStockingTime > 0.00)
            // The stocking time is divided by 60 through ArithUtil.div and rounded, and the text
            // gives the result in minutes; for example, "1800" shows 30.
            helper.setText(
                R.id.tv_pickupStockingTime,
                String.format("订单准备时间预计需要%s分钟", Math.round(ArithUtil.div(pickupStockingTime, 60.00, 0)))
            )
        }
        helper.setText(R.id.tv_pickup_time, bean.pickupTime)
        // Each pickup-type button is flagged visible when pickupTypes contains its code and
        // checked when bean.pickupType equals it; the row is flagged visible if either code is
        // present.
        bean.store?.pickupTypes?.let {
            helper.setGone(R.id.btn_pickupTypes_1, it.contains("1"))
            helper.setGone(R.id.btn_pickupTypes_2, it.contains("2"))
            helper.setChecked(R.id.btn_pickupTypes_1, TextUtils.equals(bean.pickupType, "1"))
            helper.setChecked(R.id.btn_pickupTypes_2, TextUtils.equals(bean.pickupType, "2"))
            helper.setGone(R.id.layout_pickupTypes, it.contains("1") || it.contains("2"))
        } ?: hidePickupTypes(helper)
        helper.setText(R.id.tv_pickup_contact, bean.contact)

        helper.setText(R.id.tv_order_remark, bean.note)
        // These ids are registered as child clicks, so taps on them reach the host's
        // item-child-click listener, which does the handling.
        helper.addOnClickListener(R.id.tv_dealer_name)
        helper.addOnClickListener(R.id.btn_freight)
        helper.addOnClickListener(R.id.btn_groupbuying_starter)
        helper.addOnClickListener(R.id.btn_remark)
        helper.addOnClickListener(R.id.btn_delivery)
        helper.addOnClickListener(R.id.btn_pickup)
        helper.addOnClickListener(R.id.layout_address)
        helper.addOnClickListener(R.id.tv_pickup_time)
        helper.addOnClickListener(R.id.btn_pickupTypes_1)
        helper.addOnClickListener(R.id.btn_pickupTypes_2)
        helper.addOnClickListener(R.id.layout_pickup_contact)
    }
}
