/*
 * Lists the merchant's coupons with swipe-to-refresh and paged loading, and verifies coupon codes.
 * Refresh and load-more call CouponViewModel. The two paging LiveData results go back into the
 * adapter through LoadStatusHelper, and after each refresh the count line is updated. Codes arrive
 * on two LiveDataBus topics: one for typed input and one for scanned codes, which onActivityResult
 * publishes after the scan screen returns. Both topics start a check on the view model and end in
 * onCheckResult. On success it opens the verified screen; on a 400 error it shows a failure
 * dialog. Tapping a row's child view opens CouponDetailActivity for that coupon.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.model.Resource
import com.google.zxing.integration.android.IntentIntegrator
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponVerified
import com.alrolix.merchant.ui.adapter.CouponAdapter
import com.alrolix.merchant.ui.dialog.ConfirmDialog
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.ui.weight.decoration.SpaceItemDecoration
import com.alrolix.merchant.util.ViewUtil
import com.alrolix.merchant.viewmodel.CouponViewModel

class CouponListActivity : BaseActivity() {

    private val viewModel: CouponViewModel by viewModels()

    private val adapter = CouponAdapter()

    /**
     * Renders format_coupon_stat as HTML with the number of items currently held by the adapter,
     * so the count covers loaded coupons only. initView calls it once before any data arrives,
     * giving 0.
     */
    private fun changeCouponStat() {
        findViewById<TextView>(R.id.tv_stat).text = Html.fromHtml(
            getString(R.string.format_coupon_stat, adapter.data.size).format()
        )
    }

    /**
     * Success opens CouponVerifiedActivity with the verified coupon under "COUPON_DATA". An Error
     * whose code is 400 additionally shows the invalid-coupon dialog.
     */
    private fun onCheckResult(data: Resource<CouponVerified>) {
        LoadStatusHelper.waiting(data, this) {
            startActivity(
                Intent(this, CouponVerifiedActivity::class.java)
                    .putExtra("COUPON_DATA", it)
            )
        }

        if (data is Resource.Error && data.error?.code == 400) {
            showFailDialog()
        }
    }

    private fun showFailDialog() {
        ConfirmDialog(this)
            .setConfirmLayout(R.layout.dialog_coupon_invalid)
            .setConfirmId(R.id.tv_confirm)
            .show()
    }

    override fun initView() {
        val view = EmptyView.inflater(this)
        adapter.setEmptyView(view)
        // The empty view is attached but switched off here, so an empty list shows no placeholder
        // at this point.
        adapter.setUseEmpty(false)

        findViewById<RecyclerView>(R.id.rv_coupons).run {
            addItemDecoration(SpaceItemDecoration(ViewUtil.dpToPx(this@CouponListActivity, 10)))
            adapter = this@CouponListActivity.adapter
        }

        changeCouponStat()
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)

        barConfig.setTitle("核销列表")
    }

    override fun initData() {
        super.initData()

        // Each code received on a topic starts its own check and its own observation. Typed and
        // scanned codes differ only in the view-model call and share onCheckResult.
        LiveDataBus.subscribe<String>("COUPON_NUMBER_INPUT", this) {
            viewModel.checkCouponByCode(it).observe(this) { data ->
                onCheckResult(data)
            }
        }

        LiveDataBus.subscribe<String>("COUPON_NUMBER_SCAN", this) {
            viewModel.checkCouponByQRCode(it).observe(this) { data ->
                onCheckResult(data)
            }
        }

        // After each refresh result, the count line is recomputed from the new adapter contents
        // and the refresh spinner is stopped.
        viewModel.paging.refreshData.observe(this) {
            LoadStatusHelper.pagingRefresh(it, adapter) {
                changeCouponStat()
                findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }

        viewModel.paging.moreData.observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, adapter)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.moreCoupons()
        }

        // The refresh listener is registered before autoRefresh is called, so the first load runs
        // through the same refreshCoupons path as a manual pull.
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).run {
            setOnRefreshListener {
                viewModel.refreshCoupons()
            }

            autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_coupon_list
    }

    override fun initListener() {

        // Any child-view click on a row opens the detail screen with that row's item as the
        // "COUPON_DATA" extra, which CouponDetailActivity reads.
        adapter.setOnItemChildClickListener { _, _, position ->
            startActivity(
                Intent(this, CouponDetailActivity::class.java)
                    .putExtra("COUPON_DATA", adapter.getItem(position))
            )
        }

        findViewById<TextView>(R.id.tv_scan_coupon).setOnClickListener {
            startActivityForResult(Intent(this, CouponScanActivity::class.java), 0)
        }
    }

    /**
     * A non-null parse result with non-empty contents is republished on "COUPON_NUMBER_SCAN",
     * where initData turns it into checkCouponByQRCode. A non-null result with empty contents is
     * dropped. Only a null parse result reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let {
            if (!TextUtils.isEmpty(it.contents)) {
                LiveDataBus.publish("COUPON_NUMBER_SCAN", it.contents)
            }
        } ?: run {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
