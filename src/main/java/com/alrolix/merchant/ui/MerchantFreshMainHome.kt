/*
 * Shows a merchant's dashboard: account name and avatar, withdrawable balance, visitor, order and
 * goods counts, and two tabbed charts for the pay report and the location report. Each preset
 * range button, and each custom range picked in the date picker, calls refreshData, which sends
 * every request with the same date parameters and starts a spinner. Each observer fills its views,
 * then sets its loaded flag. The spinner stops only when all five tracked flags are true. Each
 * report is kept in a field so that its tab listener can chart any of three measures without
 * fetching it again.
 */
package com.alrolix.merchant.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.privotia.mall.basecore.model.Resource
import com.google.android.material.datepicker.TimeDatePickerBuilderCreator
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.EChartDataBean
import com.alrolix.merchant.bean.OrderReportBean
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.view.EChartView
import com.alrolix.merchant.viewmodel.GoodsViewModel
import com.alrolix.merchant.viewmodel.OrderViewModel
import com.alrolix.merchant.viewmodel.ReportViewModel
import com.alrolix.merchant.viewmodel.UserViewModel
import com.alrolix.merchant.viewmodel.VisitorViewModel
import kotlinx.android.synthetic.main.fragment_merchant_main_home.*
import java.util.LinkedHashMap

/**
 * Dashboard fragment whose five view models are scoped to itself, so their live data lasts as long
 * as this fragment.
 */
class MerchantFreshMainHome : BaseFragment() {

    private val userViewModel by viewModels<UserViewModel>()
    private val visitorViewModel by viewModels<VisitorViewModel>()
    private val orderViewModel by viewModels<OrderViewModel>()
    private val goodsViewModel by viewModels<GoodsViewModel>()
    private val reportViewModel by viewModels<ReportViewModel>()

    /**
     * Raw balance string from the last successful balance response, passed unformatted to the
     * withdrawal apply screen; it is empty until then, or when the response carries no balance.
     */
    private var balance: String = ""

    /**
     * Loaded flags for the five tracked requests: a Loading state sets its flag to false, and a
     * success or any other state sets it to true; balance and info have no flag, so they never
     * hold the spinner.
     */
    private var visitorLoaded: Boolean = false
    private var orderLoaded: Boolean = false
    private var goodsLoaded: Boolean = false
    private var payReportLoaded: Boolean = false
    private var locationReportLoaded: Boolean = false

    /**
     * Last successful report data, read by the tab listeners each time a tab is selected; it stays
     * null until the first success, so selecting a tab before then draws an empty chart.
     */
    private var payBean: OrderReportBean? = null
    private var locationBean: OrderReportBean? = null

    /**
     * Starting the spinner needs no check, but hiding it only happens once every tracked flag is
     * true; for example, if orders and goods have arrived but the location report is still
     * loading, the call does nothing.
     */
    private fun loadStatus(show: Boolean) {
        // Takes the cached animator, so end() stops the same instance that start() ran.
        val animator = loadingAnimator()
        if (show) {
            animator.start()
            iv_loading.visibility = View.VISIBLE
        } else {
            if (orderLoaded && goodsLoaded && visitorLoaded && payReportLoaded && locationReportLoaded) {
                animator.end()
                iv_loading.visibility = View.GONE
            }
        }
    }

    // The rotation animator is created once and cached in the loading view's tag.
    private fun loadingAnimator(): ObjectAnimator {
        // The first call builds an endless linear rotation from 0 to -360 degrees, one turn every
        // 2000 ms; later calls reuse it from the tag.
        if (iv_loading.tag == null) {
            iv_loading.tag = ObjectAnimator.ofFloat(iv_loading, View.ROTATION, 0f, -360f).apply {
                duration = 2000L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = LinearInterpolator()
            }
        }
        return iv_loading.tag as ObjectAnimator
    }

    /**
     * Balance and goods stats take no date parameters; the other four requests each compute
     * requestParams separately, from the same current view state.
     */
    private fun refreshData() {
        userViewModel.getBalance()
        goodsViewModel.getGoodsStat()
        visitorViewModel.getStat(requestParams)
        orderViewModel.getOrderOverview(requestParams)
        reportViewModel.getPayReport(requestParams)
        reportViewModel.getLocationReport(requestParams)
        loadStatus(true)
    }

    /**
     * A custom range takes precedence when both date texts are non-empty, giving dateEnd then
     * dateStart in insertion order; otherwise the first checked preset gives dateRange, and when
     * no preset is checked it falls back to last30days.
     */
    private val requestParams: MutableMap<String, String>
        get() {
            val params: MutableMap<String, String> = LinkedHashMap()
            if (!TextUtils.isEmpty(tv_time_start.text) && !TextUtils.isEmpty(tv_time_end.text)) {
                params["dateEnd"] = tv_time_end.text.toString()
                params["dateStart"] = tv_time_start.text.toString()
            } else {
                if (btn_today.isChecked) {
                    params["dateRange"] = "today"
                } else if (btn_yesterday.isChecked) {
                    params["dateRange"] = "yesterday"
                } else if (btn_seven_after.isChecked) {
                    params["dateRange"] = "last7days"
                } else {
                    params["dateRange"] = "last30days"
                }
            }
            return params
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_merchant_main_home
    }

    override fun initView() {
        view?.setBackgroundResource(R.color.colorWhite)
    }

    override fun viewLoaded() {
        // The two charts are registered as observers of this fragment's lifecycle, so they receive
        // its lifecycle events.
        lifecycle.addObserver(eChartView_pay)
        lifecycle.addObserver(eChartView_location)

        // Each preset button clears the custom dates first, so requestParams falls through to the
        // checked button instead of keeping the old range.
        btn_today.debounceClick {
            tv_time_end.text = null
            tv_time_start.text = null
            refreshData()
        }

        btn_yesterday.debounceClick {
            tv_time_end.text = null
            tv_time_start.text = null
            refreshData()
        }

        btn_seven_after.debounceClick {
            tv_time_end.text = null
            tv_time_start.text = null
            refreshData()
        }

        btn_month.debounceClick {
            tv_time_end.text = null
            tv_time_start.text = null
            refreshData()
        }



        btn_withdrawal_record.debounceClick {
            startActivity(
                Intent(
                    activity,
                    MerchantFreshWithdrawalRecord::class.java
                )
            )
        }

        btn_withdrawal_apply.debounceClick {
            MerchantFreshWithdrawalApply.start(activity, balance)
        }

        btn_time.debounceClick {
            // The picker's positive selection is a pair whose first and second values are cast to
            // Long and converted from UTC to local time before formatting.
            val picker = TimeDatePickerBuilderCreator.create().build()
            picker.addOnPositiveButtonClickListener { selection ->
                val start = Converter.utcToLocal(selection.first as Long)
                val end = Converter.utcToLocal(selection.second as Long)

                // The texts must be set before refreshData, because requestParams reads them to
                // build dateStart and dateEnd.
                tv_time_start.text = Format.timeOfDay(start)
                tv_time_end.text = Format.timeOfDay(end)
                // Unchecks every preset so none looks active; the request itself already uses the
                // dates, since they take precedence.
                layout_group.clearCheck()

                refreshData()
            }
            picker.show(childFragmentManager, "timeDate")
        }

        // The three tab labels map to totalOrders, totalSales and avg of each pay report row; the
        // first two draw with the chart's default model, and avg draws as a line.
        tabLayout_pay.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val items: MutableList<EChartDataBean> = ArrayList()
                // Tabs are matched by their label text, so these strings must equal the ones added
                // in the payReport observer, or no branch runs.
                when (tab?.text?.toString()) {
                    "订单量" -> {
                        payBean?.rows?.forEach {
                            items.add(EChartDataBean(it.label, it.totalOrders))
                        }
                        eChartView_pay.setData(items)
                    }
                    "支付金额" -> {
                        payBean?.rows?.forEach {
                            items.add(EChartDataBean(it.label, it.totalSales))
                        }
                        eChartView_pay.setData(items)
                    }
                    "均单价" -> {
                        payBean?.rows?.forEach {
                            items.add(EChartDataBean(it.label, it.avg))
                        }
                        eChartView_pay.setData(items, EChartView.MODEL.LINE)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Same mapping as the pay tabs, but reading locationBean and drawing into the location
        // chart.
        tabLayout_location.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val items: MutableList<EChartDataBean> = ArrayList()
                when (tab?.text?.toString()) {
                    "订单量" -> {
                        locationBean?.rows?.forEach {
                            items.add(EChartDataBean(it.label, it.totalOrders))
                        }
                        eChartView_location.setData(items)
                    }
                    "支付金额" -> {
                        locationBean?.rows?.forEach {
                            items.add(EChartDataBean(it.label, it.totalSales))
                        }
                        eChartView_location.setData(items)
                    }
                    "均单价" -> {
                        locationBean?.rows?.forEach {
                            items.add(EChartDataBean(it.label, it.avg))
                        }
                        eChartView_location.setData(items, EChartView.MODEL.LINE)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun bindData() {
        // Info is observed before getInfo is called, so the first result reaches the title and
        // avatar.
        userViewModel.info.observe(this) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data
                    if (data != null) {
                        toolbar_common_title.text = data.businessName
                        // The avatar URL goes through UrlHelper.appendWidth with 320 before Glide
                        // loads it into pic_avatar.
                        Glide.with(this@MerchantFreshMainHome)
                            .load(UrlHelper.appendWidth(data.avatar, 320))
                            .into(pic_avatar)
                    }
                }
            }
        }
        userViewModel.getInfo()
        userViewModel.balance.observe(this) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data
                    if (data != null) {
                        // Keeps the raw value for the withdrawal screen, while the label shows it
                        // through Format.price.
                        balance = data.balance ?: ""
                        tv_balance.text = Format.price(data.balance)
                    }
                }
            }
        }

        visitorViewModel.statistics.observe(this) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data
                    if (data != null) {
                        tv_views_count.text = data.viewCount

                        tv_client_count_new.text = data.newCustomerCount
                        tv_client_count_all.text = data.customerCount
                    }
                    // The flag is set even when data is null, so an empty success still lets the
                    // spinner stop.
                    visitorLoaded = true
                    loadStatus(false)
                }
                is Resource.Loading -> {
                    visitorLoaded = false
                }
                else -> {
                    visitorLoaded = true
                    loadStatus(false)
                }
            }
        }

        orderViewModel.orderOverview.observe(this) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data
                    if (data != null) {
                        tv_money_all.text = Format.price(data.totalAmount)
                        tv_order_count.text = data.orderCount
                        tv_money_single.text = Format.price(data.averageSalesValue)
                    }
                    orderLoaded = true
                    loadStatus(false)
                }

                is Resource.Loading -> {
                    orderLoaded = false
                }
                else -> {
                    orderLoaded = true
                    loadStatus(false)
                }
            }
        }

        goodsViewModel.goodsStat.observe(this) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data
                    if (data != null) {
                        tv_goods_count_online.text = data.publishingNum
                        tv_goods_count_offline.text = data.offlineNum
                        tv_goods_count_sold.text = data.soldNum
                    }
                    goodsLoaded = true
                    loadStatus(false)
                }
                is Resource.Loading -> {
                    goodsLoaded = false
                }
                else -> {
                    goodsLoaded = true
                    loadStatus(false)
                }
            }
        }

        reportViewModel.payReport.observe(this) {
            when (it) {
                is Resource.Success -> {
                    "payReport---> ${Gson().toJson(it)}"
                    payReportLoaded = true
                    loadStatus(false)
                    // payBean must be assigned before tabs are added: adding the first tab to an
                    // empty TabLayout selects it, which fires onTabSelected and charts totalOrders
                    // from this data at once.
                    payBean = it.data
                    // Removing and re-adding the three tabs on each success forces that selection
                    // event again, so the chart redraws even when the same tab was already
                    // showing.
                    tabLayout_pay.removeAllTabs()
                    tabLayout_pay.addTab(tabLayout_pay.newTab().setText("订单量"))
                    tabLayout_pay.addTab(tabLayout_pay.newTab().setText("支付金额"))
                    tabLayout_pay.addTab(tabLayout_pay.newTab().setText("均单价"))
                }
                is Resource.Loading -> {
                    payReportLoaded = false
                }
                else -> {
                    payReportLoaded = true
                    loadStatus(false)
                }
            }
        }

        reportViewModel.locationReport.observe(this) {
            when (it) {
                is Resource.Success -> {
                    "locationReport---> ${Gson().toJson(it)}"
                    locationReportLoaded = true
                    loadStatus(false)
                    // Assigned before the tabs are rebuilt, for the same reason as payBean: the
                    // first added tab is selected right away and reads locationBean.
                    locationBean = it.data

                    tabLayout_location.removeAllTabs()
                    tabLayout_location.addTab(tabLayout_location.newTab().setText("订单量"))
                    tabLayout_location.addTab(tabLayout_location.newTab().setText("支付金额"))
                    tabLayout_location.addTab(tabLayout_location.newTab().setText("均单价"))
                }
                is Resource.Loading -> {
                    locationReportLoaded = false
                }
                else -> {
                    locationReportLoaded = true
                    loadStatus(false)
                }
            }
        }

        // The first load runs only after every observer is registered, so no result arrives before
        // its handler exists.
        refreshData()
    }

    companion object {
        /**
         * Constant tag string for this fragment.
         */
        const val TAG = "MerchantFreshMainHome"

        /**
         * Factory for a fresh instance with no arguments.
         */
        fun newInstance() = MerchantFreshMainHome()
    }
}
