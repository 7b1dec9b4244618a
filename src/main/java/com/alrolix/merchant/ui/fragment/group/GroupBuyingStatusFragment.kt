/*
 * Shows a list of group-buying entries for one status, with pull-to-refresh and load-more. The
 * status integer is stored in the fragment arguments. The swipe listener passes it to the view
 * model's refresh, and the load-more listener passes it to loadMore. The model's paging LiveData
 * results come back through LoadStatusHelper into the adapter. Tapping an entry opens its detail
 * screen by id, and each resume asks the swipe layout to start a refresh.
 */
package com.alrolix.merchant.ui.fragment.group

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.GroupBuyingDetailActivity
import com.alrolix.merchant.ui.adapter.GroupBuyingAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.ui.weight.decoration.SpaceItemDecoration
import com.alrolix.merchant.util.ViewUtil
import com.alrolix.merchant.viewmodel.GroupBuyingViewModel

class GroupBuyingStatusFragment : BaseFragment() {

    companion object {
        private const val PARAM = "PARAM"

        /**
         * Stores the status in the arguments bundle so it survives when the system recreates the
         * fragment through its no-argument constructor.
         */
        fun newInstance(param: Int): GroupBuyingStatusFragment =
            Bundle().apply { putInt(PARAM, param) }.let { bundle ->
                GroupBuyingStatusFragment().apply { arguments = bundle }
            }
    }

    private val viewModel by viewModels<GroupBuyingViewModel>()

    /**
     * Lazy because newInstance sets arguments only after the constructor has run, so an eager read
     * would see none. It throws when arguments are missing and yields 0 if the bundle lacks the
     * key.
     */
    private val status: Int by lazy {
        arguments?.getInt(PARAM) ?: throw IllegalAccessException()
    }

    private val adapter = GroupBuyingAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_group_buying_status

    override fun bindData() {
        super.bindData()
        viewModel.paging.refreshData.observe(this) {
            // The callback clears the swipe spinner once the helper has applied the first-page
            // result.
            LoadStatusHelper.pagingRefresh(it, adapter) {
                requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }
        viewModel.paging.moreData.observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, adapter)
        }
    }

    override fun initView() {
        adapter.apply {
            setEmptyView(EmptyView.inflater(requireContext()))
            // The empty view is attached, but with setUseEmpty(false) it is not displayed for an
            // empty list.
            setUseEmpty(false)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_group_buying).apply {
            // 10 dp is converted to pixels for the gap the decoration puts around each item.
            val padding = ViewUtil.dpToPx(requireContext(), 10)
            addItemDecoration(SpaceItemDecoration(padding))
        }

        requireView().findViewById<RecyclerView>(R.id.rv_group_buying).adapter = adapter
    }

    override fun viewLoaded() {
        super.viewLoaded()
        requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            viewModel.refresh(status)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadMore(status)
        }

        // The clicked row's id goes under the GROUP_BUYING_ID key, which the detail screen must
        // read by the same name.
        adapter.setOnItemClickListener { _, _, i ->
            startActivity(
                Intent(
                    requireContext(),
                    GroupBuyingDetailActivity::class.java
                ).putExtra(
                    "GROUP_BUYING_ID",
                    adapter.getItem(i).id
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the detail screen, so a refresh is
        // requested each time the fragment comes back to the front.
        requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).autoRefresh()
    }
}
