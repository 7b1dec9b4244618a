/*
 * Shows one merchant order and lets the merchant move it through its status steps. initData takes
 * the order id from the intent, observes the view model's orderDetail data and requests the
 * detail. Each successful result goes to renderOrder, which stores the order in the bean field,
 * hides the four action buttons, shows only those the status allows, and fills the text views and
 * lists. Click handlers in initListener act on that stored order, call a view model operation,
 * then either patch the status locally and re-render, or render the order the call returns.
 */
package com.alrolix.merchant.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.privotia.mall.basecore.model.Resource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.adapter.MerchantFreshGoodsAdapter
import com.alrolix.merchant.ui.adapter.OrderParcelAdapter
import com.alrolix.merchant.ui.dialog.DialogInput
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.OrderStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.ui.weight.HGRecyclerView
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.util.Format
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.OrderViewModel
import kotlinx.android.synthetic.main.activity_merchant_order_details.*

open class MerchantFreshOrderDetails : BaseActivity() {
    // Sent with the send, reset, cancel, note and quantity calls; it stays empty only when the
    // intent has no usable id, and then the activity closes.
    var orderId: String = ""
    private val orderViewModel: OrderViewModel by viewModels()
    // The last order passed to renderOrder; it is null until the first successful load, so the
    // call, copy and navigation handlers do nothing before then.
    private var bean: MerchantFreshOrderBean? = null
    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("订单详情")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_order_details
    }

    override fun initData() {
        // A missing extra keeps the current value. If the id is still empty, the activity finishes
        // before any observer or request is set up.
        orderId = intent.getStringExtra("ORDER_ID") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            finish()
            return
        }

        // The observer is attached before the request below, so the Loading state shows the
        // spinner. Error only dismisses it and leaves the last render in place. Success with null
        // data is ignored.
        orderViewModel.orderDetail.observe(this, Observer {
            when(it){
                is Resource.Loading -> {
                    showLoading()
                }
                is Resource.Error -> {
                    dismissLoading()
                }
                is Resource.Success -> {
                    dismissLoading()
                    val bean = it.data
                    if (bean != null) {
                        renderOrder(bean)
                    }
                }
                else ->{

                }
            }

        })
        orderViewModel.orderDetail(orderId)
    }

    override fun initView() {
    }

    // Built with an empty list so initListener can attach it before any data arrives; renderOrder
    // replaces its contents on each render.
    val adater_goods = MerchantFreshGoodsAdapter(arrayListOf())

    override fun initListener() {
        findViewById<HGRecyclerView>(R.id.recyclerView_goods).setVertical()
        findViewById<HGRecyclerView>(R.id.recyclerView_stock_picking).setVertical()
        findViewById<HGRecyclerView>(R.id.recyclerView_goods).setAdapter(adater_goods)

        // A tap on a child view of a goods row opens the quantity editor for that row's position.
        adater_goods.setOnItemChildClickListener { _, _, position ->
            onEditGoodsCount(position)
        }

        debounceClick(findViewById<TextView>(R.id.btn_call)) {
            bean?.apply {
                ContactUtils.call(this@MerchantFreshOrderDetails, mobile)
            }
        }

        // The cast with as? skips the copy if no clipboard service is returned, but the success
        // toast still shows whenever an order is loaded.
        debounceClick(findViewById<TextView>(R.id.btn_copy)) {
            bean?.apply {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setText(copyText)
                ToastUtil.show("复制成功")
            }
        }


        // Requires a loaded order, because it takes the id from bean. On success it sets the
        // status to PICKING locally instead of reloading, so renderOrder swaps the pick button for
        // send, reset and cancel.
        debounceClick(findViewById<TextView>(R.id.tv_pick)) {
            orderViewModel.orderPick(bean!!.id).observe(this) {
                LoadStatusHelper.waiting(it,this){
                    bean?.apply {
                        status = OrderStatus.PICKING.status
                        renderOrder(this)
                    }
                    ToastUtil.show("配货成功")
                }
            }
        }
        debounceClick(findViewById<TextView>(R.id.tv_send)) {
            MaterialAlertDialogBuilder(this)
                .setTitle("确认发货")
                .setMessage(String.format("请确认订单号%s货品已经已经发出", bean?.ref))
                .setCancelable(true)
                .setPositiveButton(
                    "确定"
                ) { _: DialogInterface, _: Int ->
                    orderViewModel.orderSend(orderId!!).observe(this) {
                        // On success the status becomes DELIVERED locally, so the next render
                        // leaves only reset and cancel visible.
                        LoadStatusHelper.waiting(it,this){
                            bean?.apply {
                                status = OrderStatus.DELIVERED.status
                                renderOrder(this)
                            }
                            ToastUtil.show("发货成功")
                        }
                    }
                }
                .setNegativeButton("我再想想",null).show()
        }
        debounceClick(findViewById<TextView>(R.id.tv_reset)) {
            MaterialAlertDialogBuilder(this)
                .setMessage("确定要重置订单吗?")
                .setPositiveButton(
                    "确定"
                ) { _: DialogInterface, _: Int ->
                    orderViewModel.orderReset(orderId!!).observe(this) {
                        // Here it is the value passed to the waiting callback, which renderOrder
                        // takes as the updated order; a null value leaves the screen unchanged.
                        LoadStatusHelper.waiting(it,this){
                            it?.apply {
                                renderOrder(this)
                            }
                        }
                    }
                }
                .setNegativeButton("我再想想",null).show()

        }
        debounceClick(findViewById<TextView>(R.id.tv_cancel)) {
            MaterialAlertDialogBuilder(this)
                .setMessage("确定要取消订单吗?")
                .setPositiveButton(
                    "确定"
                ) { _: DialogInterface, _: Int ->
                    orderViewModel.orderCancel(orderId!!)
                        .observe(this) {
                            LoadStatusHelper.waiting(it,this){
                                it?.apply {
                                    renderOrder(this)
                                }
                            }
                        }
                }.setNegativeButton("我再想想",null).show()
        }

        debounceClick(findViewById<ConstraintLayout>(R.id.btn_freight)) {
        }

        // The dialog starts from the view's current hint and text. A null input becomes an empty
        // note, which clears the note on the server.
        debounceClick(findViewById<TextView>(R.id.tv_sell_note)){
            DialogInput(this@MerchantFreshOrderDetails,0,2000,tv_sell_note.hint.toString(),tv_sell_note.text.toString()){ input ->
                val note = input ?: ""
                orderViewModel.orderNote(orderId!!,note).observe(this){
                    LoadStatusHelper.updating(it,this){
                        // Only the text view is updated after a successful save; bean.sellerNote
                        // keeps its earlier value.
                        tv_sell_note.text = note
                    }
                }
            }.show()

        }
        debounceClick(findViewById<ConstraintLayout>(R.id.btn_navigation)) {
            // The check treats null and empty the same, so a half-filled location never reaches
            // the map URL.
            if (TextUtils.isEmpty(bean?.lat) || TextUtils.isEmpty(bean?.lng)) {
                ToastUtil.show("无效的经纬度");
                return@debounceClick
            }
            try {
                val uri: Uri = Uri.parse(
                    String.format(
                        "https://ditu.google.com/maps?hl=zh&mrt=loc&q=%s,%s",
                        bean?.lat,
                        bean?.lng
                    )
                );
                val intent = Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (e: Exception) {
                ToastUtil.show("调用导航失败了")
            }
        }
    }

    // An empty hook for subclasses; onEditGoodsCount calls it on each result of a quantity update.
    protected open fun refresh() {
    }

    // Opens an editor for one goods row. If the entered text matches the row's deliveredQuantity,
    // no request is sent. After a successful update the row's deliveredQuantity is set and only
    // that position is redrawn, with payload true.
    private fun onEditGoodsCount(position: Int) {
        val bean = adater_goods.getItem(position)
        InputDialog(this@MerchantFreshOrderDetails)
            .setInputLayout(R.layout.dialog_edit_pick_quantity)
            .setTextAttr(R.id.tv_goods_name, "(商品名)" + bean.title)
            .setTextAttr(R.id.tv_goods_count, "(订货数量)" + bean.quantity)
            .setConfirmId(R.id.tv_confirm)
            .setConfirmListener {
                val quantity = it.getText(R.id.et_quantity)
                if(quantity == bean.deliveredQuantity){
                    return@setConfirmListener
                }
                orderViewModel.updateQuantity(orderId!!, bean.id!!,quantity).observe(this){
                    // Runs for every value the update emits, before LoadStatusHelper handles it,
                    // so it fires even when the update does not succeed.
                    refresh()
                    LoadStatusHelper.updating(it,this){
                        bean.deliveredQuantity = quantity
                        adater_goods.notifyItemChanged(position,true)
                    }
                }
            }
            .show()
    }

    protected open fun renderOrder(bean: MerchantFreshOrderBean) {
        this.bean = bean
        // All four buttons are hidden first so none stays visible from an earlier status. For
        // example, moving from PICKING to DELIVERED removes the send button, because the DELIVERED
        // branch never shows it.
        findViewById<TextView>(R.id.tv_pick).visibility = View.GONE
        findViewById<TextView>(R.id.tv_send).visibility = View.GONE
        findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        bean?.apply {
            // A status with no branch keeps the previous status text and shows no action buttons.
            when (status) {
                OrderStatus.PAID.status -> { //已付款,等待配货
                    tv_status.text = "买家已付款，等待配货"
                    findViewById<TextView>(R.id.tv_pick).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                }
                OrderStatus.PICKING.status -> { //已配货,等待配送
                    tv_status.text = "已配货，等待配送"
                    findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                }
                OrderStatus.DELIVERED.status -> { //已发货
                    tv_status.text = "已发货，等待确认收货"
                    findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                }
                OrderStatus.GROUP_WAITING.status -> { //等待成团
                    tv_status.text = "买家已付款，等待成团"
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE

                }
                OrderStatus.GROUP_FAIL.status -> { //成团失败
                    tv_status.text = "成团失败，退款中"
                }
                OrderStatus.UNUSED.status -> { //待核销
                    tv_status.text = "待核销"
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                }
                OrderStatus.EXPIRED.status -> { //已过期
                    tv_status.text = "已过期"
                }
                OrderStatus.DONE.status -> { //交易完成
                    tv_status.text = "交易完成"
                }
                OrderStatus.CANCEL.status -> { //已取消
                    tv_status.text = "订单已取消"
                }
                OrderStatus.REJECTED.status -> { //已取消
                    tv_status.text = "订单已取消"
                }
                OrderStatus.UNENFORCED.status -> { //未生效
                    tv_status.text = "订单未生效"
                }
            }

            // Any type other than "pickup", including null, is shown as delivery here, in
            // tv_take_type_2 and in the address block.
            tv_take_type.text = if (type == "pickup") "自提" else "配送"

            adater_goods.setList(bean.lines)
            tv_count.text = String.format("共%s件", bean.quantity)
            tv_freight.text = Format.price(bean.shipping)
            tv_price.text = Format.price(bean.total)
            tv_code.text = bean.ref
            tv_date.text = bean.paidTime
            tv_payMethod.text = bean.payMethodText

            tv_note.text = bean.buyerNote

            tv_take_type_2.text = if (type == "pickup") "到店自提" else "卖家配送"
            // The picking section is hidden when parcelInfos is null or empty. Otherwise a new
            // OrderParcelAdapter is attached on every render.
            findViewById<LinearLayout>(R.id.layout_stock_picking).visibility =
                if (parcelInfos.isNullOrEmpty()) View.GONE else View.VISIBLE
            parcelInfos?.apply {
                findViewById<HGRecyclerView>(R.id.recyclerView_stock_picking).setAdapter(
                    OrderParcelAdapter(this)
                )
            }
            // apply returns its receiver, so the ?:let branch runs only when deliveryOrder is null
            // and then hides the section.
            deliveryOrder?.apply {
                findViewById<LinearLayout>(R.id.layout_delivery_order).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_delivery_order_code).text = ref
                findViewById<TextView>(R.id.tv_delivery_order_date).text = createTime
                findViewById<TextView>(R.id.tv_delivery_order_operator).text = operator
            }?:let {
                findViewById<LinearLayout>(R.id.layout_delivery_order).visibility = View.GONE
            }
            tv_estimateDeliveryTime.text = estimateDeliveryTime

            tv_address_label.text = String.format("%s %s", consignee, mobile)
            // Pickup orders show the pickup time in place of an address; other orders show
            // deliveryAddress.
            if (type == "pickup") {
                tv_address_content.text = String.format("到店自提：%s", pickupTime)
            } else {
                tv_address_content.text = deliveryAddress
            }

            tv_sell_note.text = sellerNote

        }
    }

    // Passes the ids to the goods adapter, which uses them for its highlighting.
    fun setLightItemIds(ids: List<String>) {
        adater_goods.setLightItemIds(ids)
    }
    companion object {
        /**
         * Does nothing when context is null. A null orderId adds no extra, so initData closes the
         * screen at once. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance
         * in the task.
         */
        fun start(context: Context?, orderId: String?) {
            context?.apply {
                var intent = Intent(this, MerchantFreshOrderDetails::class.java)
                orderId?.apply {
                    intent.putExtra("ORDER_ID", orderId)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }
}
