/*
 * Shows one parcel's details and offers actions on it: splitting orders out, editing notes and the
 * address, resetting, marking it delivered and creating a delivery note. Parcel data reaches the
 * screen in three ways: the view model's detail LiveData after a swipe refresh, a "PARCEL_DETAIL"
 * event on LiveDataBus, and the results of the actions. All three go through bindParcelData, which
 * caches the parcel in parcelDetail for later actions. The action row stays hidden unless the
 * launching intent sets PARCEL_ONLY_VIEW to false.
 */
package com.alrolix.merchant.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.ui.adapter.ParcelGoodsAdapter
import com.alrolix.merchant.ui.adapter.ParcelOrderAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.ParcelStatus
import com.alrolix.merchant.ui.display.SendStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.ParcelDetailViewModel

class ParcelDetailActivity : BaseActivity() {
    private val viewModel by viewModels<ParcelDetailViewModel>()
    /**
     * Holds the last parcel that was bound. It stays null until the first successful bind, and the
     * address edit, note edits and delivery note request read from it.
     */
    private var parcelDetail: ParcelDetail? = null
    private val goodsAdapter = ParcelGoodsAdapter()
    private val orderAdapter = ParcelOrderAdapter()
    @SuppressLint("SetTextI18n")
    private fun bindParcelData(parcel: ParcelDetail?) {
        // A null result returns early and leaves both the screen and the cached parcel as they
        // were.
        parcel ?: return
        parcelDetail = parcel
        // Action visibility is set from the incoming status on every bind, so the buttons follow
        // each newly loaded state.
        visibilityParcelAction(parcel.status)
        findViewById<TextView>(R.id.tv_consignee).text = "${parcel.address?.consignee} ${parcel.address?.phone}"
        findViewById<TextView>(R.id.tv_address).text = parcel.address?.address
        findViewById<TextView>(R.id.tv_merchant_note).text = parcel.merchantNote
        findViewById<TextView>(R.id.tv_delivery_note).text = parcel.deliveryNote
        findViewById<TextView>(R.id.tv_consignee_note).text = parcel.note
        findViewById<TextView>(R.id.tv_parcel_id).text = parcel.ref
        findViewById<TextView>(R.id.tv_parcel_time).text = parcel.createTime
        findViewById<TextView>(R.id.tv_operator).text = parcel.operator?.contactName
        findViewById<TextView>(R.id.tv_parcel_count).text = parcel.orderCount.toString()
        // The delivery count is computed by the view model from the whole parcel and is not read
        // from a field.
        findViewById<TextView>(R.id.tv_delivery_count).text = viewModel.getDeliveryCount(parcel).toString()
        goodsAdapter.setList(parcel.products)
        orderAdapter.setList(parcel.orders)
    }

    /**
     * A missing PARCEL_ONLY_VIEW extra defaults to true, so actions stay hidden unless the caller
     * passes false. For example, with the extra false and status DRAFT, create-send and reset are
     * shown and delivered is hidden.
     */
    private fun visibilityParcelAction(status : String?) {
        if (intent.getBooleanExtra("PARCEL_ONLY_VIEW", true)) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_parcel_action).visibility = View.VISIBLE
        //创建发货
        findViewById<TextView>(R.id.tv_create_send).visibility = if(status == ParcelStatus.DRAFT.status) View.VISIBLE else View.GONE
        //已送达
        findViewById<TextView>(R.id.tv_delivered).visibility = if(status == ParcelStatus.DELIVERING.status) View.VISIBLE else View.GONE
        //重置
        findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_goods_info).adapter = goodsAdapter
        findViewById<RecyclerView>(R.id.rv_order_info).adapter = orderAdapter
        // The row starts hidden, and only visibilityParcelAction can show it.
        findViewById<LinearLayout>(R.id.ll_parcel_action).visibility = View.GONE
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("包裹详情")
    }

    override fun initData() {
        super.initData()
        // The subscription is tied to this activity as lifecycle owner, and every published parcel
        // is bound like a fetched one.
        LiveDataBus.subscribe<ParcelDetail>("PARCEL_DETAIL",this){
            bindParcelData(it)
        }
        // A missing PARCEL_ID becomes 0. The id is set before the refresh listener and autoRefresh
        // below request a load.
        viewModel.setParcelId(intent.getIntExtra("PARCEL_ID", 0))
        viewModel.parcelDetailData.observe(this) {
            LoadStatusHelper.refresh(it, findViewById(R.id.swipe_refresh)) { parcel ->
                bindParcelData(parcel)
            }
        }
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            viewModel.refreshDetail()
        }
        // Starts the first load as soon as the screen opens.
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).autoRefresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_parcel_detail

    override fun initListener() {
        // Opens the order screen and passes the tapped order's id as a string.
        orderAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this,RestrictOrderDetail::class.java).putExtra("ORDER_ID", orderAdapter.getItem(position).id.toString()))
        }
        //拆分包裹
        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            viewModel.parcelSplit(orderAdapter.getItem(position).id).observe(this) {
                // Each tap adds a fresh observer, and a successful split rebinds the whole screen
                // with the parcel that is returned.
                LoadStatusHelper.waiting(it, this) { parcel ->
                    bindParcelData(parcel)
                }
            }
        }
        //编辑地址
        debounceClick(findViewById<TextView>(R.id.tv_edit_address)){
            // The address cannot be edited before a parcel has loaded.
            if (parcelDetail == null) return@debounceClick
            startActivity(Intent(this,EditConsigneeActivity::class.java).putExtra("PARCEL_DETAIL",parcelDetail))
        }
        //编辑商家备注
        findViewById<TextView>(R.id.tv_edit_merchant_note).setOnClickListener {
            InputDialog(this)
                .setInputLayout(R.layout.dialog_edit_parcel_note)
                .setConfirmId(R.id.tv_confirm)
                .setTextAttr(R.id.et_note,findViewById<TextView>(R.id.tv_merchant_note).text.toString())
                .setConfirmListener {
                    // The dialog is prefilled with the label's current text, so an unchanged
                    // confirm sends the same note again.
                    val note = it.getText(R.id.et_note)
                    viewModel.parcelNote(note).observe(this){ result ->
                        LoadStatusHelper.updating(result, this){
                            findViewById<TextView>(R.id.tv_merchant_note).text = note
                            // On success the label and the cached parcel are updated in place
                            // without refetching.
                            parcelDetail?.merchantNote = note
                        }
                    }
                }.show()
        }
        //编辑发货备注
        findViewById<TextView>(R.id.tv_edit_delivery_note).setOnClickListener {
            // Unlike the merchant note dialog, this one is not prefilled with the current delivery
            // note.
            InputDialog(this)
                .setInputLayout(R.layout.dialog_edit_parcel_note)
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener {
                    val note = it.getText(R.id.et_note)
                    // A missing TASK_PICK_ID becomes 0, and a parcel that has not loaded sends an
                    // empty ref.
                    viewModel.deliveryNote(intent.getIntExtra("TASK_PICK_ID",0), parcelDetail?.ref ?: "", note).observe(this){ result ->
                        LoadStatusHelper.updating(result, this){
                            findViewById<TextView>(R.id.tv_delivery_note).text = note
                            parcelDetail?.deliveryNote = note
                            // Publishes the updated parcel so that subscribers to
                            // TASK_DELIVERY_NOTE see the new note.
                            LiveDataBus.publish("TASK_DELIVERY_NOTE", parcelDetail)
                        }
                    }
                }.show()
        }
        //重置包裹
        debounceClick(findViewById<TextView>(R.id.tv_reset)){
            MaterialAlertDialogBuilder(this)
                .setTitle("重置包裹")
                .setMessage("确定要执行此操作?\n重置包裹后将不可逆")
                .setNegativeButton("我在想想"){ di, i -> di.dismiss() }
                .setPositiveButton("确定"){ di, i -> viewModel.parcelReset().observe(this){ result ->
                    LoadStatusHelper.waiting(result, this){
                        // A reset parcel is not shown again. The screen closes and a toast
                        // confirms the reset.
                        finish()
                        ToastUtil.show("包裹已重置")
                    }
                }
                }.show()
        }
        //已送达
        debounceClick(findViewById<TextView>(R.id.tv_delivered)){
            // Asks for confirmation first. On success the returned parcel is rebound, so its new
            // status decides the buttons.
            MaterialAlertDialogBuilder(this)
                .setTitle("完成发货")
                .setMessage("确定要执行此操作?\n完成操作后将不可逆")
                .setNegativeButton("我在想想"){ di, i -> di.dismiss() }
                .setPositiveButton("确定"){ di, i -> viewModel.parcelDelivered().observe(this){ result ->
                    LoadStatusHelper.waiting(result, this){ parcel ->
                        bindParcelData(parcel)
                    }
                }
                }.show()
        }
        //生成发货单
        debounceClick(findViewById<TextView>(R.id.tv_create_send)){
            // Requests a delivery note for this parcel. No confirmation is asked, unlike reset and
            // delivered.
            viewModel.parcelSend().observe(this){ result ->
                LoadStatusHelper.waiting(result, this){ send ->
                    send ?: return@waiting
                    // The buttons are updated locally from SendStatus.DELIVERING's value, which is
                    // compared against ParcelStatus values. Create-send hides, and delivered shows
                    // only if the two strings match.
                    visibilityParcelAction(SendStatus.DELIVERING.status)
                    // Publishes the parcels of the new delivery note so that subscribers to
                    // SEND_PARCELS can update.
                    LiveDataBus.publish("SEND_PARCELS", send.parcels)
                    MaterialAlertDialogBuilder(this)
                        .setTitle("生成发货单")
                        .setMessage("发货单号:${send.ref ?: ""}")
                        .setNegativeButton("取消"){ di, i -> di.dismiss() }
                        .setPositiveButton("发货单详情"){ di, p1 ->
                            di.dismiss()
                            // Passes the whole delivery note object to the detail screen as an
                            // extra.
                            startActivity(Intent(this,SendDetailActivity::class.java).putExtra("SEND_DETAIL",send))
                        }
                        .show()
                }
            }
        }
    }
}
