/*
 * Shows a paged list of route plans with pull-to-refresh and load-more. Both go through the view
 * model's LiveData and are applied to the adapter by LoadStatusHelper. Tapping a row opens
 * RouteGenerateActivity with the plan id, and tapping its alias opens an input dialog that saves a
 * new alias. ROUTE_PLAN_CHANGE bus events let the view model update a row, whose position comes
 * back through notifyChangePosition.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.ui.adapter.RouteListAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.RouteListViewModel

class RouteListActivity : BaseActivity() {

    private val viewModel by viewModels<RouteListViewModel>()
    /**
     * Created with the activity, but attached to the RecyclerView only in initListener.
     */
    private val routeAdapter = RouteListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_route_list

    override fun configBar(barConfig: BarConfig) {
        barConfig.setTitle("发货线路")
    }

    override fun initData() {
        viewModel.refreshRouteList.observe(this) {
            // The trailing block turns off the refresh spinner after the page result has been
            // applied to the adapter.
            LoadStatusHelper.pagingRefresh(it, routeAdapter) {
                findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }
        viewModel.moreRouteList.observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, routeAdapter)
        }
        viewModel.notifyChangePosition.observe(this) {
            routeAdapter.notifyItemChanged(it)
        }
        // Passes the adapter's current list and the changed plan to the view model, which reports
        // the row to redraw through the notifyChangePosition observer above.
        LiveDataBus.subscribe<RoutePlanDetail>("ROUTE_PLAN_CHANGE", this) {
            viewModel.changeRouteItem(routeAdapter.data, it)
        }
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            viewModel.refreshRouteList()
        }
        // Paging past the first page goes through moreRouteList, and its results arrive at the
        // moreRouteList observer.
        routeAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.moreRouteList()
        }
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.rv_route_list).adapter = routeAdapter
        routeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_alias -> setAlias(position)
            }
        }
        routeAdapter.setOnItemClickListener { _, _, position ->
            val routePlan = routeAdapter.getItem(position)
            startActivity(Intent(this@RouteListActivity, RouteGenerateActivity::class.java)
                    .putExtra("PLAN_ID", routePlan.id)
            )
        }
    }

    override fun initView() {
    }

    private fun setAlias(position: Int) {
        // The plan is read once, when the dialog opens, and the confirm callback later writes the
        // alias back into that same object.
        val routePlan = routeAdapter.getItem(position)
        InputDialog(this@RouteListActivity)
                .setInputLayout(R.layout.dialog_alisa)
                .setTextAttr(R.id.tv_selected, routePlan.jobId)
                .setTextAttr(R.id.tv_label, "线路名称")
                .setHintAttr(R.id.et_alias, "输入线路名称")
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener {
                    val alias = it.getText(R.id.et_alias)
                    // A new observer is attached on every confirm. The item's alias and its row
                    // change only inside LoadStatusHelper.waiting's callback, not at the moment
                    // the dialog is confirmed.
                    viewModel.setAlias(routePlan.id, alias).observe(this) {
                        LoadStatusHelper.waiting(it, this) {
                            routePlan.alias = alias
                            // Passing a payload asks RecyclerView for a partial bind of this row,
                            // which the adapter's payload handling receives.
                            routeAdapter.notifyItemChanged(position, true)
                        }
                    }
                }.show()
    }
}
