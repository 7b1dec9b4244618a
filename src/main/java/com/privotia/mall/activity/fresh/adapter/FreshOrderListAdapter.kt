/*
 * Binds each order to one row inside BaseQuickAdapter's convert, setting every optional view's
 * visibility on each bind so a recycled row never keeps the previous order's pictures or buttons.
 * Each setGone call passes the condition under which the view is shown. Button taps are registered
 * as child clicks, so the host tells them apart by view id.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.utils.FreshOrderStatus
import com.privotia.mall.activity.fresh.utils.FreshOrderType
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * One order per row: store, status, up to three goods pictures (the name of a single goods),
 * count and total, and the actions its status allows: cancel and pay while placed, confirm the
 * arrival once paid (goods orders only), review once done.
 */
class FreshOrderListAdapter(list: MutableList<FreshOrderBean>) :
    BaseQuickAdapter<FreshOrderBean, AlrolixViewHolder>(R.layout.item_fresh_order_list, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshOrderBean) {
        helper.setText(R.id.item_tv_dealer, bean.store?.name)
        helper.setText(R.id.item_tv_status, FreshOrderStatus.getOrderStatusText(bean.status))
        val lines = bean.goodsList()
        // Three fixed picture slots, each shown only when a line exists at its index: 5 lines show
        // three pictures and 0 lines hide all three. The cast to Line is needed because goodsList
        // returns a list of Any.
        arrayOf(R.id.item_pic_1, R.id.item_pic_2, R.id.item_pic_3).forEachIndexed { index, id ->
            helper.setGone(id, index < lines.size)
            if (index < lines.size) {
                helper.getView<ImageView>(id)?.let {
                    GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat((lines[index] as FreshShopCarBean.Line?)?.product?.cover, 320), it)
                }
            }
        }
        helper.setGone(R.id.item_tv_name, lines.size == 1)
        helper.setText(R.id.item_tv_name, (lines.firstOrNull() as FreshShopCarBean.Line?)?.product?.title)
        // Prefers the server's quantity string and falls back to the number of lines, so a null
        // quantity with two lines gives 共2件.
        helper.setText(R.id.item_tv_count_all, "共%s件".format(bean.quantity ?: lines.size.toString()))
        helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))

        // TextUtils.equals compares without throwing on a null type or status.
        val isGoods = !TextUtils.equals(bean.orderType, FreshOrderType.VIRTUAL)
                && !TextUtils.equals(bean.orderType, FreshOrderType.CASH)
        helper.setGone(R.id.item_btn_cancel, TextUtils.equals(bean.status, FreshOrderStatus.PLACED))
        helper.setGone(R.id.item_btn_pay, TextUtils.equals(bean.status, FreshOrderStatus.PLACED))
        // Confirming arrival needs a goods order and a PAID or DELIVERED status, so virtual and
        // cash orders never show this button.
        helper.setGone(R.id.item_btn_received, isGoods && (TextUtils.equals(bean.status, FreshOrderStatus.PAID)
                || TextUtils.equals(bean.status, FreshOrderStatus.DELIVERED)))
        helper.setGone(R.id.item_btn_evaluate, TextUtils.equals(bean.status, FreshOrderStatus.DONE))
        helper.addOnClickListener(R.id.item_btn_cancel)
            .addOnClickListener(R.id.item_btn_pay)
            .addOnClickListener(R.id.item_btn_received)
            .addOnClickListener(R.id.item_btn_evaluate)
    }
}
