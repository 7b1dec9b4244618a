/*
 * Binds merchant order cards that support selection by id and load-more paging. Each full bind
 * first hides every status-dependent view with initVisible. It then fills the shared content with
 * convert_base: up to three line thumbnails, an overflow count, totals and the order ref. Finally,
 * a when on the status reveals the views that status needs. The iv_check selection view is shown
 * only for PAID orders. The payload overload refreshes just that view's selected state.
 */
package com.alrolix.merchant.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.ui.display.OrderStatus
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class MerchantFreshOrderAdapter : SelectionByIdQuickAdapter<MerchantFreshOrderBean, BaseViewHolder>(
        R.layout.item_merchant_order
), LoadMoreModule {

    init {
        // iv_check is the selection view; both convert overloads set its isSelected from isSelect.
        setSelectionChildId(R.id.iv_check)
        // Pick, send, call, copy and comment-reply buttons are forwarded to the owner's
        // child-click listener.
        addChildClickViewIds(R.id.item_btn_pick, R.id.item_btn_send,R.id.item_btn_call,R.id.item_btn_copy,R.id.item_btn_comment_reply)
    }
    /**
     * Each of the three thumbnail slots is skipped if its view is absent. Otherwise it is shown,
     * or made INVISIBLE so it still keeps its space. Only the first line also fills the title and
     * price text.
     */
    fun convert_base(helper: BaseViewHolder, bean: MerchantFreshOrderBean){
        val viewPic1 = helper.getView<ImageView>(R.id.item_pic_1)
        if (null == viewPic1){

        }else if (null==bean.lines||bean.lines.isEmpty()){
            helper.setVisible(R.id.item_line_1,false)
            viewPic1.visibility= View.INVISIBLE
        }else{
            helper.setVisible(R.id.item_line_1,true)
            viewPic1.visibility= View.VISIBLE
            val line=bean.lines[0]
            Glide.with(viewPic1)
                    .load(UrlHelper.appendWidth(line.cover,320))
                    .into(viewPic1)
            helper.setText(R.id.item_tv_goods_label, line.title)
            // For example, quantity 2 gives "<formatted subtotal> x2".
            helper.setText(R.id.item_tv_goods_content, Format.price(line.subtotal)+" x"+line.quantity)
        }
        val viewPic2 = helper.getView<ImageView>(R.id.item_pic_2)
        if (null == viewPic2){

        }else if (bean.lines.size<2){
            helper.setVisible(R.id.item_line_2,false)
            viewPic2.visibility= View.INVISIBLE
        }else{
            helper.setVisible(R.id.item_line_2,true)
            viewPic2.visibility= View.VISIBLE
            Glide.with(viewPic2)
                    .load(UrlHelper.appendWidth(bean.lines[1].cover,320))
                    .into(viewPic2)
        }
        val viewPic3 = helper.getView<ImageView>(R.id.item_pic_3)
        if (null == viewPic3){

        }else if (bean.lines.size<3){
            helper.setVisible(R.id.item_line_3,false)
            viewPic3.visibility= View.INVISIBLE
        }else{
            helper.setVisible(R.id.item_line_3,true)
            viewPic3.visibility= View.VISIBLE
            Glide.with(viewPic3)
                    .load(UrlHelper.appendWidth(bean.lines[2].cover,320))
                    .into(viewPic3)
        }
        // The more icon and count appear only when there are more than three lines; 5 lines show
        // "2". With three or fewer lines the count text, which can be zero or negative, is still
        // written but hidden.
        helper.setVisible(R.id.item_pic_more, bean.lines.size>3)
        helper.setVisible(R.id.item_tv_count,  bean.lines.size>3)
        // A null quantity shows "共0件".
        helper.setText(R.id.item_tv_count_all,  String.format("共%s件",bean.quantity?:"0"))
        helper.setText(R.id.item_tv_count, (bean.lines.size-3).toString())
        helper.setText(R.id.item_tv_price, Format.price(bean.total))
        helper.setText(R.id.item_tv_code, String.format("订单号：%s",bean.ref))
    }
    /**
     * Resets a recycled holder to a known state. The status branches in convert only un-hide
     * views, so this must run before them.
     */
    fun initVisible(helper: BaseViewHolder){
        helper.setGone(R.id.item_tv_status, true)
        helper.setGone(R.id.item_btn_pick, true)
        helper.setGone(R.id.item_btn_send, true)
        helper.setGone(R.id.item_layout_address, true)
        helper.setGone(R.id.item_layout_note, true)
        helper.setGone(R.id.item_layout_comment, true)
        helper.setGone(R.id.item_tips_type, true)
    }
    override fun convert(helper: BaseViewHolder, bean: MerchantFreshOrderBean) {
        initVisible(helper)
        convert_base(helper,bean)
        // A type of "pickup" selects the pickup icon; any other value, including null, selects the
        // delivery icon.
        helper.setImageResource(R.id.item_tips_type,if (TextUtils.equals(bean.type,"pickup")) R.drawable.ic_tips_pickup else R.drawable.ic_tips_delivery)
        helper.setText(R.id.item_tv_address_label, String.format("%s %s",bean.consignee,bean.mobile))
        // Pickup orders show the pickup time in place of the delivery address.
        if (TextUtils.equals(bean.type,"pickup")){
            helper.setText(R.id.item_tv_address_content, String.format("到店自提：%s",bean.pickupTime))
        }else{
            helper.setText(R.id.item_tv_address_content, bean.deliveryAddress)
        }
        helper.setText(R.id.item_tv_note, bean.buyerNote)
        // The seller-note tip is hidden when sellerNote is null or empty.
        helper.setGone(R.id.item_tips_sell_note, TextUtils.isEmpty(bean.sellerNote))
        helper.setGone(R.id.item_tips_first_order, !bean.isFirstOrder)
        helper.setText(R.id.item_tv_date, bean.orderTime)
        val parcelLabels = bean.parcelLabels
        helper.setText(R.id.item_tv_parcels, "包裹标签："+  parcelLabels)
        // The label text is always written, but the view is hidden when parcelLabels is null or
        // empty.
        helper.setGone(R.id.item_tv_parcels,  TextUtils.isEmpty(parcelLabels))
        val estimateDeliveryTime = bean.estimateDeliveryTime
        helper.setText(R.id.item_tv_estimateDeliveryTime, "送货时间："+estimateDeliveryTime)
        helper.setGone(R.id.item_tv_estimateDeliveryTime,  TextUtils.isEmpty(estimateDeliveryTime))

        // Statuses are compared as strings from OrderStatus. PAID reveals the pick button and
        // PICKING the send button; both also show the type tip, address and note. A status with no
        // branch leaves everything hidden by initVisible.
        when(bean.status){
            OrderStatus.PAID.status ->{
                helper.setGone(R.id.item_btn_pick, false)
                helper.setGone(R.id.item_tips_type, false)
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)

            }
            OrderStatus.PICKING.status ->{
                helper.setGone(R.id.item_btn_send, false)
                helper.setGone(R.id.item_tips_type, false)
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            OrderStatus.DELIVERED.status ->{
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status,"已发货")
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            OrderStatus.DONE.status ->{
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status,"已完成")
            }
            OrderStatus.CANCEL.status,OrderStatus.REJECTED.status ->{
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status,"已取消")
            }
            OrderStatus.UNUSED.status ->{
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status,"待核销")
            }
            // Also matches the raw strings "group_waiting" and "group_fail", which get the same
            // label.
            OrderStatus.UNENFORCED.status,"group_waiting","group_fail"->{//not_effective
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status,"未生效")
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            OrderStatus.EXPIRED.status ->{
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status,"已过期")
            }
        }
        // The check view is visible only for PAID orders, but its selected state below is assigned
        // for every order.
        helper.setGone(R.id.iv_check, bean.status != OrderStatus.PAID.status)

        val ivCheck=helper.getView<View>(R.id.iv_check)
        ivCheck.isSelected = isSelect(bean)
        // The goods title and content show only when there is exactly one line; size != 1 already
        // covers an empty list.
        if (null==bean.lines||bean.lines.isEmpty()||bean.lines.size!=1){
            helper.setGone(R.id.item_tv_goods_label, true)
            helper.setGone(R.id.item_tv_goods_content, true)
        }else{
            helper.setGone(R.id.item_tv_goods_label, false)
            helper.setGone(R.id.item_tv_goods_content, false)
        }
    }
    /**
     * For non-empty payloads only the check view's selected state is rebound, leaving images and
     * texts untouched.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: MerchantFreshOrderBean,
        payloads: List<Any>
    ) {
        val ivCheck=holder.getView<View>(R.id.iv_check)
        ivCheck.isSelected = isSelect(item)
    }

    /**
     * The order id, converted with toInt, is the key used for selection.
     */
    override fun getIdByItem(item: MerchantFreshOrderBean): Int {
        return item.id.toInt()
    }
}
