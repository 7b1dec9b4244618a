/*
 * Shows the details of a coupon passed in the "COUPON_DATA" intent extra and lets the merchant
 * confirm or cancel verifying it. Confirming calls the view model's invalidCoupon with the
 * coupon's id and code and observes the returned result. That result goes through
 * LoadStatusHelper.waiting, whose callback shows a toast and closes the screen. Cancel closes the
 * screen without a request.
 */
package com.alrolix.merchant.ui

import android.text.Html
import android.widget.TextView
import androidx.activity.viewModels
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponVerified
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Format
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.CouponViewModel

class CouponVerifiedActivity : BaseActivity() {

    private val viewModel: CouponViewModel by viewModels()

    /**
     * Read lazily once; if the extra is missing this is null, so initData fills nothing and
     * confirm sends nothing.
     */
    private val couponVerified: CouponVerified? by lazy {
        intent.getParcelableExtra<CouponVerified>("COUPON_DATA")
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setLeftTintColor(R.color.colorGrayMore_1a)
        barConfig.setBackgroundColorResId(R.color.colorTransparent)
        barConfig.setLightStatusBar(true)
        barConfig.setImmersive(true)
    }

    override fun initView() {

    }

    override fun initData() {
        super.initData()
        couponVerified?.run {
            findViewById<TextView>(R.id.tv_number).text = ref
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_brief).text = brief
            findViewById<TextView>(R.id.tv_store).text = store
            // The period values are multiplied by 1000L, treating them as seconds and giving
            // milliseconds in Long arithmetic; for example, 1700000000 becomes 1700000000000
            // without Int overflow.
            findViewById<TextView>(R.id.tv_info_time).text = String.format(
                "%s - %s",
                Format.timeOfDay(periodStart * 1000L),
                Format.timeOfDay(periodEnd * 1000L)
            )
            // rulesDesc is rendered as HTML markup, not shown as plain text.
            findViewById<TextView>(R.id.tv_rule).text = Html.fromHtml(rulesDesc)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_merchant_coupon_verified

    override fun initListener() {
        super.initListener()
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        debounceClick(tvConfirm) {
            // Each click that debounceClick lets through starts a new request and a new observer
            // bound to this activity's lifecycle.
            couponVerified?.let { coupon ->
                viewModel.invalidCoupon(coupon.id, coupon.code)
                    .observe(this@CouponVerifiedActivity) { res ->
                        LoadStatusHelper.waiting(res, this@CouponVerifiedActivity) {
                            // Runs only inside the block passed to LoadStatusHelper.waiting, so
                            // which result states reach this toast is decided there.
                            ToastUtil.show("核销成功")
                            finish()
                        }
                    }
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
    }
}
