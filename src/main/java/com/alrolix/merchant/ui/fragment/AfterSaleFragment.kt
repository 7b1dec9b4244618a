/*
 * Shows one status-filtered page of after-sale requests in a swipe-to-refresh list and lets the
 * merchant act on each entry. newInstance stores the status string in the arguments, and the lazy
 * status property reads it back for every refresh and load-more request sent to the view model.
 * The view model's paging LiveData feed results back into the adapter through LoadStatusHelper.
 * Row buttons start reject, approve, receive or complete actions, and the positions they report on
 * removePositionData are removed from the list. Status changes published on LiveDataBus are also
 * forwarded to the view model together with the adapter's current data.
 */
package com.alrolix.merchant.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.ui.AfterSaleDetailActivity
import com.alrolix.merchant.ui.adapter.AfterSaleAdapter
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.viewmodel.AfterSaleViewModel
import kotlinx.android.synthetic.main.fragment_after_sale.*

class AfterSaleFragment : BaseFragment() {

    companion object {

        private const val PARAM_STATUS: String = "PARAM_STATUS"

        fun newInstance(status: AfterSaleStatus): AfterSaleFragment {
            val bundle = Bundle()
            bundle.putString(PARAM_STATUS, status.status)

            val fragment = AfterSaleFragment()
            fragment.arguments = bundle

            return fragment
        }

    }

    private val viewModel: AfterSaleViewModel by viewModels()

    private val status: String by lazy {
        // Evaluated once, on first use inside the refresh or load-more listeners, so a fragment
        // created without newInstance fails when its first load starts.
        arguments?.getString(PARAM_STATUS) ?: throw IllegalAccessException("status must be not null")
    }

    private val adapter = AfterSaleAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_after_sale

    override fun initView() {

        rv_after_sale.adapter = adapter
        adapter.apply {
            EmptyView.inflater(requireContext()).run {
                setEmptyView(this)
                // The empty view is registered but left disabled at this point.
                setUseEmpty(false)
            }
        }

    }

    override fun bindData() {
        super.bindData()

        LiveDataBus.subscribe("AFTER_SALE_STATUS", viewLifecycleOwner, Observer<AfterSaleDetail> {
            viewModel.statusChange(it, adapter.data)
        })

        // 操作完成后，列表移除
        viewModel.removePositionData.observe(viewLifecycleOwner) {
            // The callback runs with the position the view model reported; a null position throws
            // at the non-null assertion.
            LoadStatusHelper.waiting(it, requireActivity()) { position ->
                adapter.removeAt(position!!)
            }
        }

        viewModel.paging.refreshData.observe(viewLifecycleOwner) { uiStatusResult ->
            LoadStatusHelper.pagingRefresh(uiStatusResult, adapter, endLoad = {
                swipe_refresh.isRefreshing = false
            })
        }

        viewModel.paging.moreData.observe(viewLifecycleOwner) { uiStatusResult ->
            LoadStatusHelper.pagingMoreLoaded(uiStatusResult, adapter)
        }

        swipe_refresh.setOnRefreshListener {
            viewModel.getRefreshList(status)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getMoreList(status)
        }

        // Runs last, after every observer and listener is attached, so the refresh listener loads
        // the first page with status.
        swipe_refresh.autoRefresh()
    }

    override fun viewLoaded() {
        super.viewLoaded()

        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), AfterSaleDetailActivity::class.java)
                .putExtra("AFTER_SALE_ID", adapter.getItem(position).id))
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)

            when (view.id) {
                // Each action passes the row position so the view model can report it back on
                // removePositionData once the row should be removed.
                R.id.tv_refuse -> viewModel.rejectAfterSale(item.id, position)
                R.id.tv_confirm -> {
                    viewModel.approveAfterSale(item.id, item.needReturn, position)
                }
                R.id.tv_confirm_receipt -> viewModel.receivedAfterSale(item.id, position)
                R.id.tv_confirm_refund -> viewModel.completeAfterSale(item.id, position)
            }
        }

    }

}
