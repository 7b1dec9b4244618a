/*
 * Shows a paged, filterable list of send orders with a filter panel that can expand and collapse.
 * bindData wires the paging observers and runs the first search. onSearch reads the filter
 * widgets, passes them to the view model, and keeps the returned params in searchParam, which
 * load-more and post-create refreshes reuse. The private expandOrCollapse only publishes a bus
 * event. The public overload flips expand, swaps the two ConstraintSets cloned in viewLoaded, and
 * changes the app-bar scroll flags. onSwitching then fades the mask based on expand.
 */
package com.alrolix.merchant.ui.fragment.order.action

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.TimeDatePickerBuilderCreator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.RouteGenerateActivity
import com.alrolix.merchant.ui.RouteListActivity
import com.alrolix.merchant.ui.SendDetailActivity
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.adapter.OrderSendAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.EmployeeDisplay
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.display.SendStatus
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.lisenter.OnExpandListener
import com.alrolix.merchant.ui.weight.ButtonGroup
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.viewmodel.OrderSendViewModel

class OrderSendFragment : BaseFragment() {
    /**
     * True while the filter panel is expanded. Only the public expandOrCollapse changes it, and
     * onSearch and onSwitching read it.
     */
    private var expand = false
    /**
     * Set in onAttach only when the host context implements OnExpandListener, and cleared in
     * onDetach, so onSwitching skips the callback otherwise.
     */
    private var onExpandListener: OnExpandListener? = null

    companion object {
        fun newInstance(): OrderSendFragment {
            val args: Bundle = Bundle()
            val fragment = OrderSendFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_send
    }

    private val viewModel by viewModels<OrderSendViewModel>()
    private val sendAdapter = OrderSendAdapter()
    private val sendCollapseSet = ConstraintSet()
    private val sendExpandSet = ConstraintSet()
    /**
     * Holds the params of the last search. Load-more and the refresh after creating a send order
     * use these, not the widgets' current values.
     */
    private val searchParam = mutableMapOf<String, Any>()

    override fun initView() {

        // Links the check-all box to the adapter's check helper, so checking it selects rows and
        // getSelectionIds can later read them.
        sendAdapter.withCheckHelper().withCheck(requireView().findViewById(R.id.check_all))

        requireView().findViewById<RecyclerView>(R.id.rv_sends).adapter = sendAdapter

        // These run in initView, before bindData observes viewModel.operator and before any search
        // reads the selectors' tags.
        initOperator()
        initStatus()
        initTimeByContainer()
    }

    override fun bindData() {
        val emptyView = EmptyView.inflater(requireContext())
        sendAdapter.setEmptyView(emptyView)
        // The empty view is registered but switched off here, so it is not shown while nothing has
        // loaded.
        sendAdapter.setUseEmpty(false)
        // Load-more pages reuse searchParam, so they continue the last search even if the filters
        // were edited since.
        sendAdapter.loadMoreModule.setOnLoadMoreListener {
            println("OrderSendFragment.bindData")
            viewModel.moreSendOrders(searchParam)
        }

        viewModel.getPaging().refreshData.observe(this) {
            // The first callback starts the spinner. The second stops it and re-syncs the
            // check-all box, because a refreshed page can change whether every row is checked.
            LoadStatusHelper.pagingRefresh(it, sendAdapter, {
                loadStatus(true)
            }, {
                loadStatus(false)
                requireView().findViewById<CheckBox>(R.id.check_all)
                    .isChecked = sendAdapter.isCheckAll()
            })
        }

        viewModel.getPaging().moreData.observe(this) {
            // Appended rows may be unchecked, so the check-all box is re-synced with isCheckAll
            // after each page.
            LoadStatusHelper.pagingMoreLoaded(it, sendAdapter) {
                requireView().findViewById<CheckBox>(R.id.check_all)
                    .isChecked = sendAdapter.isCheckAll()
            }
        }

        // Runs an initial search with the widgets' default values as soon as data is bound.
        onSearch()
    }

    override fun viewLoaded() {

        val container = requireView().findViewById<ConstraintLayout>(R.id.container)
        // The collapse set captures the container as inflated, and the expand set comes from a
        // separate layout. Both must be filled before the public expandOrCollapse applies them.
        sendCollapseSet.clone(container)
        sendExpandSet.clone(context, R.layout.layout_order_send_expand)

        sendAdapter.setOnItemChildClickListener { _, view, position ->

            when (view.id) {
                R.id.tv_alias -> setAlias(position)
                R.id.tv_delivered -> doneDelivery(position)
            }

        }
        // Opens the detail screen, passing the row id as a string under SEND_ID.
        sendAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(context, SendDetailActivity::class.java)
                    .putExtra("SEND_ID", sendAdapter.getItem(position).id.toString())
            )
        }

        //展开更多筛选项
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener {
            // Both the label and the arrow only publish the filter-change event. The actual toggle
            // happens in the public overload.
            expandOrCollapse()
        }
        requireView().findViewById<ImageView>(R.id.iv_arrow).setOnClickListener {
            expandOrCollapse()
        }

        requireView().findViewById<TextView>(R.id.tv_search).debounceClick {
            onSearch()
        }

        //查看线路
        requireView().findViewById<TextView>(R.id.tv_view_routes).debounceClick {
            startActivity(Intent(requireContext(), RouteListActivity::class.java))
        }

        requireView().findViewById<TextView>(R.id.tv_create_send).debounceClick {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("新建发货单")
                .setMessage("确定要执行此操作?\n新建发货单后将不可删除")
                .setNegativeButton("我在想想") { d, _ ->
                    d.dismiss()
                }
                .setPositiveButton("确定") { d, _ ->
                    viewModel.createSendOrder()
                        .observe(this@OrderSendFragment) {
                            // On success it refreshes with the last search params, so the new
                            // order can appear in the list, then offers to open its detail.
                            LoadStatusHelper.waiting(it, requireActivity()) { detail ->
                                viewModel.refresh(searchParam)
                                onCreatedSendOrder(detail)
                            }
                        }
                }.show()
        }

        //创建线路
        requireView().findViewById<TextView>(R.id.tv_create_route)
            .debounceClick {
                startActivity(
                    Intent(requireContext(), RouteGenerateActivity::class.java)
                        .putIntegerArrayListExtra(
                            "SEND_IDS",
                            ArrayList(sendAdapter.getSelectionIds())
                        )
                )
                sendAdapter.withCheckHelper().setCheck(false)
            }
    }

    private fun onCreatedSendOrder(sendDetail: SendDetail?) {
        // A null detail shows no dialog, and a null ref shows an empty order number.
        sendDetail?.let {
            val ref = sendDetail.ref
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("生成发货单")
                .setMessage("发货单号:${ref ?: ""}")
                .setNegativeButton("取消") { d, _ ->
                    d.dismiss()
                }
                .setPositiveButton("发货单详情") { d, _ ->
                    d.dismiss()
                    startActivity(
                        Intent(requireContext(), SendDetailActivity::class.java)
                            .putExtra("SEND_DETAIL", sendDetail)
                    )
                }
                .show()
        }
    }

    private fun initTimeByContainer() {
        val tvStartTime = requireView().findViewById<TextView>(R.id.tv_start_time)
        val tvEndTime = requireView().findViewById<TextView>(R.id.tv_end_time)
        // Both fields share this listener. A range picked from either field always writes both the
        // start and end labels, after converting the picker's UTC millis to local time.
        val pickerListener: MaterialPickerOnPositiveButtonClickListener<androidx.core.util.Pair<Long, Long>> =
            MaterialPickerOnPositiveButtonClickListener { selection ->
                val start = Converter.utcToLocal(selection.first)
                val finish = Converter.utcToLocal(selection.second)
                tvStartTime.text = Format.timeOfMinute(start)
                tvEndTime.text = Format.timeOfMinute(finish)
            }
        tvStartTime.setOnClickListener {
            // A fresh picker is built on each tap and shown under the same tag.
            val picker = TimeDatePickerBuilderCreator.create().build()
            //设置点击事件侦听器
            picker.addOnPositiveButtonClickListener(pickerListener)
            //最后显示选取器
            picker.show(childFragmentManager, "timePickerDate")
        }
        tvEndTime.setOnClickListener {
            val picker = TimeDatePickerBuilderCreator.create().build()
            //设置点击事件侦听器
            picker.addOnPositiveButtonClickListener(pickerListener)
            //最后显示选取器
            picker.show(childFragmentManager, "timePickerDate")
        }
    }

    private fun onSearch() {
        // If the panel is open, this publishes the filter-change event so the panel can be closed
        // before searching.
        if (expand) {
            expandOrCollapse()
        }
        // iv_loading is visible only between loadStatus(true) and loadStatus(false), so this skips
        // a new search while a refresh is in flight.
        val running = requireView().findViewById<View>(R.id.iv_loading).visibility == View.VISIBLE
        if (running) {
            return
        }
        val keyword = requireView().findViewById<EditText>(R.id.et_keyword).text ?: ""
        val startTime = requireView().findViewById<TextView>(R.id.tv_start_time).text ?: ""
        val endTime = requireView().findViewById<TextView>(R.id.tv_end_time).text ?: ""
        val sendDays =
            requireView().findViewById<ButtonGroup>(R.id.bg_select_days).checkedCheckBoxId
        // The operator id comes from the tag set in initOperator's item click. If no operator was
        // ever picked, the tag is null and the id is an empty string.
        val opId = requireView().findViewById<TextInputLayout>(R.id.input_selector_operator)
            .editText
            .let { et -> et as AutoCompleteTextView }
            .let { et -> et.tag }
            ?.let { id -> id.toString() } ?: ""
        // The status tag is the unique value set in initStatus, or an empty string when none was
        // chosen.
        val status = requireView().findViewById<AutoCompleteTextView>(R.id.et_status)
            .let { et -> et.tag }
            ?.let { id -> id.toString() } ?: ""

        val params = viewModel.searchSendOrders(
            keyword.toString(),
            opId,
            sendDays,
            startTime.toString(),
            endTime.toString(),
            status
        )
        // Clearing first replaces the old params instead of merging with them, so a filter dropped
        // from this search does not linger for load-more.
        searchParam.clear()
        searchParam.putAll(params)
    }

    private fun loadStatus(loading: Boolean) {
        val tvSearch = requireView().findViewById<View>(R.id.tv_search)
        val ivLoading = requireView().findViewById<View>(R.id.iv_loading)

        val animator = getOrCreateAnimator(ivLoading)
        if (loading) {
            animator.start()
            // INVISIBLE keeps the search label's space, so swapping it with the spinner does not
            // shift the layout.
            tvSearch.visibility = View.INVISIBLE
            ivLoading.visibility = View.VISIBLE
        } else {
            animator.end()
            tvSearch.visibility = View.VISIBLE
            ivLoading.visibility = View.GONE
        }
    }

    private fun getOrCreateAnimator(view: View): ObjectAnimator {
        // The animator is cached in the view's tag, so repeated calls reuse one instance. This
        // relies on nothing else using that view's tag.
        view.tag ?: run {
            // One counter-clockwise turn (0 to -360 degrees) every 2000 ms at constant speed,
            // restarting endlessly until end() is called.
            val animator = ObjectAnimator.ofFloat(
                view,
                View.ROTATION,
                0f, -360f
            ).apply {
                duration = 2000L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = LinearInterpolator()
            }
            view.tag = animator
        }
        return view.tag as ObjectAnimator
    }

    private fun initOperator() {
        // The dropdown shows a loading state until viewModel.operator emits. getOperators is
        // called every time the field gains focus.
        val adapter = LoadingAdapter<EmployeeDisplay>()
        adapter.showLoading()
        requireView().findViewById<TextInputLayout>(R.id.input_selector_operator)
            .editText.let { editText ->
                val auto = editText as AutoCompleteTextView
                auto.setAdapter(adapter)
                auto.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        viewModel.getOperators()
                    }
                }
                // Stores the picked employee's id in the field's tag, which onSearch later reads
                // as the operator filter.
                auto.setOnItemClickListener { _, _, position, _ ->
                    auto.tag = adapter.getItem(position)?.id
                }
            }

        viewModel.operator.observe(this) {
            adapter.setItems(it)
        }
    }

    private fun initStatus() {
        val et = requireView().findViewById<AutoCompleteTextView>(R.id.et_status)
        val adapter = LoadingAdapter<SelectionDisplay<String>>()
        // Status options come from viewModel.statusData and are set once here, with no loading
        // step.
        adapter.setItems(viewModel.statusData)
        et.setAdapter(adapter)
        et.setOnItemClickListener { _, _, position, _ ->
            et.tag = adapter.getItem(position)!!.unique
        }
    }

    private fun doneDelivery(position: Int) {
        val status = sendAdapter.getItem(position)
        // On success only the local row is marked DELIVERED and rebound with a payload, rather
        // than reloading the list.
        viewModel.doneDelivery(status.id).observe(this) {
            LoadStatusHelper.waiting(it, requireActivity()) { r ->
                status.status = SendStatus.DELIVERED.status
                sendAdapter.notifyItemChanged(position, true)
            }
        }
    }

    private fun setAlias(position: Int) {
        val item = sendAdapter.getItem(position)
        // Opens a dialog showing the order ref and asking for a name. After the server accepts it,
        // the local alias is updated and the row rebound.
        InputDialog(requireContext())
            .setInputLayout(R.layout.dialog_alisa)
            .setTextAttr(R.id.tv_selected, item.ref)
            .setTextAttr(R.id.tv_label, "发货名称")
            .setHintAttr(R.id.et_alias, "输入发货名称")
            .setConfirmId(R.id.tv_confirm)
            .setConfirmListener { dialog ->
                val text = dialog.getText(R.id.et_alias)
                viewModel.setAlias(item.id, text)
                    .observe(this@OrderSendFragment) {
                        LoadStatusHelper.waiting(it, requireActivity()) {
                            item.alias = text
                            sendAdapter.notifyItemChanged(position, true)
                        }
                    }
            }
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnExpandListener) {
            onExpandListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        onExpandListener = null
    }

    /**
     * Drives the mask from a transition fraction. Example with fraction 0.4: when expanded, alpha
     * is 0.5 × 0.4 = 0.2; when collapsed, it is 0.5 × 0.6 = 0.3. The mask takes clicks only while
     * expanded.
     */
    fun onSwitching(fraction: Float) {
        onExpandListener?.onExpand(fraction, expand)
        val maskView = requireView().findViewById<View>(R.id.view_mask)
        maskView.isClickable = expand
        maskView.alpha = if (expand) 0.5f * fraction else 0.5f * (1 - fraction)
    }

    private fun expandOrCollapse() {
        // Only publishes ORDER_FILTER_CHANGE and does not change expand. Whatever subscribes to
        // the event decides whether the panel toggles.
        LiveDataBus.publish("ORDER_FILTER_CHANGE")
    }

    fun expandOrCollapse(
        rootView: ViewGroup,
        collapseTransition: Transition,
        expandTransition: Transition,
    ) {
        val container = requireView().findViewById<View>(R.id.container)
        val params = container.layoutParams as AppBarLayout.LayoutParams
        if (this.expand) {
            this.expand = false
            // When collapsed, the filter bar scrolls away, re-enters on any upward scroll, and
            // snaps. When expanded, the flags are 0, which pins it in place.
            params.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            requireView().findViewById<TextView>(R.id.tv_more)
                .text = "展开更多选项"

            // beginDelayedTransition must come before applyTo so the constraint change is animated
            // rather than jumped to.
            TransitionManager.beginDelayedTransition(rootView, collapseTransition)
            sendCollapseSet.applyTo(container as ConstraintLayout)
        } else {
            this.expand = true
            params.scrollFlags = 0
            requireView().findViewById<TextView>(R.id.tv_more)
                .text = "收起"

            TransitionManager.beginDelayedTransition(rootView, expandTransition)
            sendExpandSet.applyTo(container as ConstraintLayout)
        }
        // The params are assigned back so the changed scroll flags take effect on the app bar.
        container.setLayoutParams(params)
    }
}
