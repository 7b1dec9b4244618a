/*
 * Shows one group-buying activity and the orders placed in it. Each onResume asks the view model
 * for the detail by the "GROUP_BUYING_ID" intent extra. The LiveData observer registered in
 * initData routes every result through LoadStatusHelper, and its callback runs bindData to fill
 * the views and the order adapter. The firstLoad flag chooses the helper variant: the one given
 * the activity until the first callback runs, the plain one afterwards. Order rows support
 * calling, copying the contact and opening the order detail.
 */
package com.alrolix.merchant.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GroupBuyingDetail
import com.alrolix.merchant.ui.adapter.GroupBuyingOrderAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.util.Format
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.GroupBuyingViewModel

class GroupBuyingDetailActivity : BaseActivity() {

    private val viewModel by viewModels<GroupBuyingViewModel>()

    /**
     * Created once with the activity and attached in initView; each bindData replaces its rows
     * through setList instead of creating a new adapter.
     */
    private val adapter = GroupBuyingOrderAdapter()

    /**
     * Cleared only inside the first callback, so if that callback never runs, the next result
     * still uses the activity-aware loading variant.
     */
    private var firstLoad = true

    @SuppressLint("SetTextI18n")
    private fun bindData(detail: GroupBuyingDetail?) {
        // A null detail leaves every view as the previous binding left it.
        if(detail == null){
            return
        }
        adapter.setList(detail.orders)
        val tvSalePrice: TextView = findViewById(R.id.tv_price)
        tvSalePrice.text = Format.price(detail.salePrice)
        findViewById<TextView>(R.id.tv_original_price).text = Format.price(detail.listingPrice)
        findViewById<TextView>(R.id.tv_desc).text = detail.description
        findViewById<TextView>(R.id.tv_group_count).text = detail.saleTotal.toString()
        findViewById<TextView>(R.id.tv_done_count).text = detail.saleCount.toString()
        findViewById<TextView>(R.id.tv_person_count).text = detail.boughtNum.toString()
        findViewById<TextView>(R.id.tv_time).text = "有效期：${detail.startTime} - ${detail.endTime}"

        val ivCover: ImageView = findViewById(R.id.iv_cover)
        // The cover URL goes through UrlHelper.appendWidth with 320, and the placeholder shows
        // until Glide finishes loading.
        Glide.with(ivCover)
            .load(UrlHelper.appendWidth(detail.coverSrc, 320))
            .placeholder(R.drawable.ic_default_placeholder)
            .centerCrop()
            .into(ivCover)
        val tvStatus: TextView = findViewById(R.id.tv_status)
        //状态说明：1-未开始，2-未生效，4-已成团，5-成团失败
        when (detail.status) {
            1 -> {
                tvStatus.text = "未开始"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorWhite
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_fail)
            }
            2 -> {
                tvStatus.text = "未生效"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorTextPrimaryLight
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_waitng)
            }
            4 -> {
                tvStatus.text = "已成团"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorTextGreen
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_done)
            }
            5 -> {
                tvStatus.text = "成团失败"
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.colorTextSecondary
                    )
                )
                tvStatus.setBackgroundResource(R.drawable.bg_group_buying_fail)
            }
            else -> {
                // Unknown codes clear the label and remove the background (resource 0), but the
                // text color keeps whatever the previous binding set.
                tvStatus.text = ""
                tvStatus.setBackgroundResource(0)
            }
        }

    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_orders).adapter = adapter
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("活动详情")
    }

    override fun initData() {
        super.initData()
        // Observing with the activity as lifecycle owner means results are delivered only while it
        // is started and the observer is removed on destroy.
        viewModel.groupBuyingDetailData.observe(this) {
            if (firstLoad) {
                LoadStatusHelper.loading(it, this) {
                    firstLoad = false
                    bindData(it)
                }
            } else {
                LoadStatusHelper.loading(it, endLoad = {
                    bindData(it)
                })
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_buying_detail
    }

    override fun initListener() {
        super.initListener()
        // Child clicks are dispatched by view id, so the row layout must use tv_call and tv_copy
        // for these actions to fire.
        adapter.setOnItemChildClickListener { _, view, position ->
            val itemData = adapter.getItem(position)
            when (view.id) {
                R.id.tv_call -> {
                    ContactUtils.call(this, itemData.mobile)
                }
                R.id.tv_copy -> {
                    val clipboard: ClipboardManager =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is the consignee and mobile joined by one space with no label, e.g.
                    // consignee "A" and mobile "123" give "A 123".
                    val clip: ClipData =
                        ClipData.newPlainText(null, "${itemData.consignee} ${itemData.mobile}")
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.show("复制成功")
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val itemData = adapter.getItem(position)
            // The row's numeric id is passed as a string, which is the form
            // MerchantFreshOrderDetails.start takes here.
            MerchantFreshOrderDetails.start(this, itemData.id.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume instead of initData reloads the detail each time the user returns,
        // e.g. from an order detail. A missing extra requests id 0.
        viewModel.getDetail(intent.getIntExtra("GROUP_BUYING_ID", 0))
    }
}
