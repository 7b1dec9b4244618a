/*
 * Shows one after-sale refund request to the merchant and lets them act on it. initData reads the
 * request id from the intent, observes the view model's detail LiveData, then asks the view model
 * to load that id. Each emission passes through LoadStatusHelper.loading, which hands the loaded
 * detail to bindData. bindData fills the text fields, picks the status label, shows the action
 * buttons and progress steps that fit the status, and wires those buttons to the view model's
 * approve, reject, received and complete calls.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.ui.adapter.AfterSaleGoodsAdapter
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.ui.weight.ConstraintStatus
import com.alrolix.merchant.util.Display
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.viewmodel.AfterSaleDetailViewModel

/**
 * des:售后退款订单详情
 */
class AfterSaleDetailActivity : BaseActivity() {

    /**
     * The viewModels delegate scopes the view model to this activity, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<AfterSaleDetailViewModel>()
    /**
     * Built with the activity; initView attaches it to the goods list and bindData fills it with
     * the order's lines.
     */
    private val adapter = AfterSaleGoodsAdapter()
    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_goods_info).adapter = adapter
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("售后退款详情")
    }

    override fun initData() {
        super.initData()
        // getIntExtra returns the default 0 when the extra is missing, so a missing or zero id
        // closes the screen before anything is observed or requested.
        val afterSaleId = intent.getIntExtra("AFTER_SALE_ID", 0)
        if (afterSaleId == 0) {
            finish()
            return
        }
        // Observing with the activity as lifecycle owner delivers updates only while it is active
        // and drops the observer when it is destroyed.
        viewModel.afterDetailData.observe(this) {
            LoadStatusHelper.loading(it, this) {
                bindData(it)
            }

        }
        viewModel.getAfterSaleDetail(afterSaleId)
    }

    /**
     * A null detail returns at once and leaves the views as they were.
     */
    private fun bindData(it: AfterSaleDetail?) {
        if (it == null) {
            return
        }
        // The whole detail goes out on the bus under "AFTER_SALE_STATUS" before any view is
        // filled, so subscribers to that key get each loaded detail.
        LiveDataBus.publish("AFTER_SALE_STATUS", it)
        adapter.setList(it.saleOrder.lines)
        findViewById<TextView>(R.id.tv_refund_price).text = Format.price(it.refundAmount)
        findViewById<TextView>(R.id.tv_reason).text = it.reason
        findViewById<TextView>(R.id.tv_desc).text = it.description
        findViewById<TextView>(R.id.tv_number).text = String.format("订单编号：%s", it.saleOrder.ref)
        // Nullable fields show "-" in place of null; paidTime fills both this field and
        // tv_pay_time.
        findViewById<TextView>(R.id.tv_order_pay_time).text = it.saleOrder.paidTime ?: "-"
        findViewById<TextView>(R.id.tv_order_consignee).text = it.contact ?: "-"
        findViewById<TextView>(R.id.tv_order_phone).text = it.mobile ?: "-"
        findViewById<TextView>(R.id.tv_order_email).text = it.email ?: "-"
        findViewById<TextView>(R.id.tv_consignee).text = it.saleOrder.consignee ?: "-"
        findViewById<TextView>(R.id.tv_phone).text = it.saleOrder.mobile ?: "-"
        findViewById<TextView>(R.id.tv_address).text = it.saleOrder.address ?: "-"
        findViewById<TextView>(R.id.tv_delivery_type).text = Display.deliveryType(it.saleOrder.type)
        findViewById<TextView>(R.id.tv_delivery_time).text = it.saleOrder.deliveryTime ?: "-"

        findViewById<TextView>(R.id.tv_real_price).text = Format.price(it.saleOrder.total)
        findViewById<TextView>(R.id.tv_pay_type).text = Display.payType(it.saleOrder.payMethod)
        findViewById<TextView>(R.id.tv_pay_time).text = it.saleOrder.paidTime ?: "-"
        findViewById<TextView>(R.id.tv_real_refund_price).text = Format.price(it.saleOrder.refund)

        // For APPROVED the label also depends on the return: needReturn true with received null
        // gives the waiting-for-return text; needReturn false, or received set, gives the
        // returned, awaiting-refund text. A status matching none of the four gives an empty label.
        findViewById<TextView>(R.id.tv_status).text = if (it.status == AfterSaleStatus.PENDING.status)
            "待审核" else if (it.status == AfterSaleStatus.APPROVED.status)
            if (it.needReturn && it.received == null) "等待买家退货" else "买家已退货，待退款" else if (it.status == AfterSaleStatus.REJECTED.status)
            "已拒绝" else if (it.status == AfterSaleStatus.DONE.status)
            "已完成" else ""

        // These dates are set as they come, with no "-" fallback.
        findViewById<TextView>(R.id.tv_time1).text = it.applicationDate
        findViewById<TextView>(R.id.tv_time2).text = it.approvalDate
        findViewById<TextView>(R.id.tv_time4).text = it.doneDate


        // Approve and refuse are offered only while the request is PENDING.
        findViewById<TextView>(R.id.tv_confirm).visibility=if (it.status == AfterSaleStatus.PENDING.status) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_refuse).visibility=if (it.status == AfterSaleStatus.PENDING.status) View.VISIBLE else View.GONE

        // Uses the same test as the APPROVED label, so exactly one of confirm-receipt and
        // confirm-refund shows; in every other status both are hidden.
        if (it.status == AfterSaleStatus.APPROVED.status) {
            findViewById<TextView>(R.id.tv_confirm_receipt).visibility = if (it.needReturn && it.received == null) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_confirm_refund).visibility = if (it.needReturn && it.received == null) View.GONE else View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_confirm_receipt).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm_refund).visibility = View.GONE
        }

        // All four steps are shown again on each bind because the REJECTED branch hides step 3.
        findViewById<ConstraintStatus>(R.id.status_step1).visibility=View.VISIBLE
        findViewById<ConstraintStatus>(R.id.status_step2).visibility= View.VISIBLE
        findViewById<ConstraintStatus>(R.id.status_step3).visibility= View.VISIBLE
        findViewById<ConstraintStatus>(R.id.status_step4).visibility= View.VISIBLE

        // Steps are activated cumulatively: PENDING sets 1, APPROVED sets 1 and 2, REJECTED sets
        // 1, 2 and 4, hides 3 and relabels step 4, and DONE sets all four.
        if (it.status == AfterSaleStatus.PENDING.status) {
            findViewById<ConstraintStatus>(R.id.status_step1).isActivated=true
        } else if (it.status == AfterSaleStatus.APPROVED.status) {
            findViewById<ConstraintStatus>(R.id.status_step1).isActivated=true
            findViewById<ConstraintStatus>(R.id.status_step2).isActivated=true
        } else if (it.status == AfterSaleStatus.REJECTED.status) {
            findViewById<ConstraintStatus>(R.id.status_step1).isActivated=true
            findViewById<ConstraintStatus>(R.id.status_step2).isActivated=true
            findViewById<ConstraintStatus>(R.id.status_step4).isActivated=true

            findViewById<ConstraintStatus>(R.id.status_step3).visibility=View.GONE
            findViewById<TextView>(R.id.tv_step4).text="拒绝退款"
        } else if (it.status == AfterSaleStatus.DONE.status) {
            findViewById<ConstraintStatus>(R.id.status_step1).isActivated=true
            findViewById<ConstraintStatus>(R.id.status_step2).isActivated=true
            findViewById<ConstraintStatus>(R.id.status_step3).isActivated= true
            findViewById<ConstraintStatus>(R.id.status_step4).isActivated= true
        }

        // 查看原订单
        findViewById<TextView>(R.id.label_detail).setOnClickListener { _ ->
            startActivity(
                Intent(this, RestrictOrderDetail::class.java)
                    .putExtra("ORDER_ID", it.saleOrder.id.toString())
            )
        }
        // Each bind sets these listeners again, replacing the earlier ones; the four calls pass no
        // id to the view model.
        findViewById<TextView>(R.id.tv_confirm).debounceClick {
            viewModel.approveAfterSale()
        }
        findViewById<TextView>(R.id.tv_refuse).debounceClick {
            viewModel.rejectAfterSale()
        }
        findViewById<TextView>(R.id.tv_confirm_receipt).debounceClick {
            viewModel.receivedAfterSale()
        }
        findViewById<TextView>(R.id.tv_confirm_refund).debounceClick {
            viewModel.completeAfterSale()
        }
    }

    /**
     * Returns the layout resource for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_after_sale_detail
    }
}
