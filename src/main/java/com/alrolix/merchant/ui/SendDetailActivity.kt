/*
 * Shows one send record's reference, parcel count and parcel list, all drawn from the view model's
 * sendDetailData. Data arrives by viewModel.getSendDetail() when the launching intent carries
 * SEND_ID, or as details posted on the SEND_DETAIL bus channel, which go to
 * viewModel.updateDetail. The right bar text opens AddSendParcelActivity and a child click on a
 * parcel opens EditSendParcelActivity; both receive viewModel.sendId.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.adapter.SendDetailAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.SendDetailViewModel

class SendDetailActivity : BaseActivity() {

    private val viewModel: SendDetailViewModel by viewModels()
    private val sendAdapter = SendDetailAdapter()

    override fun getLayoutId(): Int = R.layout.activity_send_detail

    override fun initView() {
    }

    override fun handleBarClick(view: View, type: Int): Boolean {
        if (type == 3) {
            // Only bar clicks of type 3 open the add-parcel screen, and every click still falls
            // through to the base handler.
            startActivity(Intent(this, AddSendParcelActivity::class.java).putExtra("SEND_ID", viewModel.sendId))
        }
        return super.handleBarClick(view, type)
    }

    override fun configBar(barConfig: BarConfig) {
        barConfig.setTitle("发货清单")
        barConfig.setRightTextResId(R.string.send_add_parcel)
        barConfig.isRightTextShow = true
    }

    override fun initData() {
        super.initData()
        viewModel.sendDetailData.observe(this) { res ->
            LoadStatusHelper.loading(res, this) { sendDetail ->
                sendDetail?.let {
                    findViewById<TextView>(R.id.tv_send_number).text = it.ref
                    findViewById<TextView>(R.id.tv_parcel_count).text = it.parcelCount.toString()
                    // A null detail changes nothing, and a null parcel list keeps the adapter's
                    // previous rows while the text fields still update.
                    it.parcels?.let { data ->
                        sendAdapter.setDiffNewData(data.toMutableList())
                    }
                }
            }
        }
        // Without SEND_ID no fetch starts here, so the views stay blank until a bus update reaches
        // the view model.
        if (intent.hasExtra("SEND_ID")) {
            viewModel.getSendDetail()
        }
        LiveDataBus.subscribe<SendDetail?>("SEND_DETAIL", this) {
            viewModel.updateDetail(it)
        }
    }

    override fun initListener() {
        // The adapter is attached here rather than in initView.
        findViewById<RecyclerView>(R.id.rv_parcel).adapter = sendAdapter
        sendAdapter.setOnItemChildClickListener { _, _, position ->
            startActivity(Intent(this, EditSendParcelActivity::class.java).putExtra("SEND_ID", viewModel.sendId).putExtra("PARCEL_DATA", sendAdapter.getItem(position)))
        }
    }
}
