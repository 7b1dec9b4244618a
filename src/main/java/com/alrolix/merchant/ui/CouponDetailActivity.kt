/*
 * Shows one coupon's details and its redemption records, for the CouponStat passed in the
 * launching intent under "COUPON_DATA". initView attaches the adapter to the list first. initData
 * then asks CouponViewModel for the detail by that coupon's id. Each emitted result goes through
 * LoadStatusHelper.loading, which hands the detail to the callback. The callback fills the header
 * views, falling back to "-" or "$-" for missing values, and replaces the adapter's list.
 */
package com.alrolix.merchant.ui

import android.graphics.Paint
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.ui.adapter.CouponDetailAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.CouponViewModel

class CouponDetailActivity : BaseActivity() {

    private val viewModel: CouponViewModel by viewModels()

    private val adapter = CouponDetailAdapter()

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_user).adapter = adapter
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)

        barConfig.setTitle("核销明细")
    }

    override fun initData() {
        super.initData()

        // Without a CouponStat extra the method returns before observing anything, so the views
        // stay as the layout defines them.
        val coupon = intent.getParcelableExtra<CouponStat>("COUPON_DATA") ?: return

        viewModel.getCouponDetail(coupon.id).observe(this) { data ->
            LoadStatusHelper.loading(data, this) { detail ->

                findViewById<TextView>(R.id.tv_name).text = detail?.title ?: "-"
                findViewById<TextView>(R.id.tv_brief).text = detail?.brief ?: "-"
                // Each end is multiplied by the Long literal 1000L, so the product is computed as
                // Long. A null detail renders as "有效期：- - -".
                findViewById<TextView>(R.id.tv_time).text = "有效期：${
                    detail?.let { Format.timeOfDay(it.periodStart * 1000L) } ?: "-"
                } - ${

                    detail?.let { Format.timeOfDay(it.periodEnd * 1000L) } ?: "-"
                }"

                findViewById<TextView>(R.id.tv_price).text = detail?.price ?: "$-"
                findViewById<TextView>(R.id.tv_original_price).run {
                    text = detail?.prevPrice ?: "$-"
                    // OR-ing keeps the paint's existing flags and only adds strike-through, which
                    // marks this as the previous price.
                    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                findViewById<TextView>(R.id.tv_sales).text = detail?.soldNum?.toString() ?: "-"
                findViewById<TextView>(R.id.tv_verified).text = detail?.redeemedNum?.toString() ?: "-"

                val iconView = findViewById<RoundImageView>(R.id.iv_icon)

                // The cover URL passes through UrlHelper.appendWidth with 320 before Glide loads
                // it. The placeholder drawable shows until the image arrives.
                Glide.with(iconView)
                    .load(UrlHelper.appendWidth(detail?.cover, 320))
                    .placeholder(R.drawable.ic_default_placeholder)
                    .centerCrop()
                    .into(iconView)

                // The redemption records fill the RecyclerView wired up in initView.
                adapter.setList(detail?.redeemList)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_coupon_detail
    }
}
