/*
 * Shows a pageable, checkable list of pick orders under a filter panel that can expand and
 * collapse, and runs bulk actions on the checked rows. Filter widgets keep their chosen ids in
 * their view tags. onSearch passes them to the view model and stores the returned map in
 * searchParam, which load-more and post-action refreshes reuse. Paging LiveData toggles a spinner
 * on the search button and re-syncs the select-all box. Taps only publish a bus event, while the
 * public expandOrCollapse swaps ConstraintSets and onSwitching relays animation progress to an
 * attached OnExpandListener.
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
import androidx.core.util.Pair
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
import com.alrolix.merchant.ui.PickDetailActivity
import com.alrolix.merchant.ui.PreviewPickListActivity
import com.alrolix.merchant.ui.SendDetailActivity
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.adapter.OrderPickAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.EmployeeDisplay
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.lisenter.OnExpandListener
import com.alrolix.merchant.ui.weight.ButtonGroup
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.createAndShowConfirmDialog
import com.alrolix.merchant.util.createAndShowModalPopup
import com.alrolix.merchant.viewmodel.OrderPickViewModel

class OrderPickFragment : BaseFragment() {

    private val viewModel by viewModels<OrderPickViewModel>()

    /**
     * The check helper's selection count and ids feed the action button and every bulk action
     * (send, preview, delete).
     */
    private val pickAdapter = OrderPickAdapter()
    private var onExpandListener: OnExpandListener? = null

    /**
     * Both sets must be cloned in viewLoaded before expandOrCollapse applies them: collapse from
     * the live container, expand from layout_order_pick_expand.
     */
    private val pickCollapseSet = ConstraintSet()
    private val pickExpandSet = ConstraintSet()

    /**
     * Set true while the panel is expanded; only expandOrCollapse(rootView, ...) changes it, and
     * onSwitching and onSearch read it.
     */
    private var expand = false

    /**
     * Filters from the last onSearch, updated in place so load-more and refresh keep paging with
     * the same criteria.
     */
    private val searchParam = mutableMapOf<String, Any>()

    override fun getLayoutId(): Int = R.layout.fragment_order_pick

    override fun initView() {
        // The check helper is bound to check_all before the adapter is attached to the
        // RecyclerView.
        pickAdapter.withCheckHelper().withCheck(requireView().findViewById(R.id.check_all))
        requireView().findViewById<RecyclerView>(R.id.rv_picks).adapter = pickAdapter
        initOperator()
        initStatus()
        initTimeByContainer()
    }

    override fun viewLoaded() {
        // Runs first so the action button shows the current selection count before any check
        // change fires.
        changePickActionButton()
        // Cloning the live container records the inflated layout as the collapsed state, so this
        // needs the view to exist.
        pickCollapseSet.clone(requireView().findViewById<ConstraintLayout>(R.id.container))
        pickExpandSet.clone(context, R.layout.layout_order_pick_expand)

        pickAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_alias) {
                setAlias(position)
            }
        }
        pickAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, PickDetailActivity::class.java).putExtra("PICK_ID", pickAdapter.getItem(position).id.toString()))
        }

        pickAdapter.setCheckChangeListener {
            changePickActionButton()
        }

        // Both the label and the arrow only publish the bus event; neither toggles the panel
        // directly.
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener {
            expandOrCollapse()
        }
        requireView().findViewById<ImageView>(R.id.iv_arrow).setOnClickListener {
            expandOrCollapse()
        }

        requireView().findViewById<TextView>(R.id.tv_search).apply {
            debounceClick(this) {
                onSearch()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_pick_action).setOnClickListener {
            // The popup index follows list order: 0 creates a send order, 1 previews the goods
            // list, 2 deletes the picks.
            it.createAndShowModalPopup(mutableListOf("生成发货单", "查看商品清单", "删除配货单")) { index ->
                when (index) {
                    0 -> addSend()
                    1 -> previewPickList()
                    2 -> deletePick()
                }
            }
        }
    }

    override fun bindData() {
        pickAdapter.apply {
            setEmptyView(EmptyView.inflater(requireContext()))
            isUseEmpty = false
            // Load-more reuses searchParam so later pages match the filters of the first page.
            loadMoreModule.setOnLoadMoreListener { viewModel.morePickOrders(searchParam) }
            viewModel.getPaging().refreshData.observe(this@OrderPickFragment) {
                // While a refresh loads, the spinner replaces the search button. When it ends,
                // select-all is recomputed against the new list.
                LoadStatusHelper.pagingRefresh(it, this, {
                    loadStatus(true)
                }) {
                    loadStatus(false)
                    requireView().findViewById<CheckBox>(R.id.check_all).isChecked = isCheckAll()
                }
            }
            viewModel.getPaging().moreData.observe(this@OrderPickFragment) {
                // Appended rows can change whether all rows are checked, so select-all is
                // recomputed after each page.
                LoadStatusHelper.pagingMoreLoaded(it, this) {
                    requireView().findViewById<CheckBox>(R.id.check_all).isChecked = isCheckAll()
                }
            }
        }
        // The first search runs after both observers are registered.
        onSearch()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only if the host implements OnExpandListener; otherwise onSwitching
        // skips the callback.
        if (context is OnExpandListener) {
            onExpandListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        onExpandListener = null
    }

    /**
     * 展开/收起过程中通知监听并更新遮罩
     */
    fun onSwitching(fraction: Float) {
        onExpandListener?.onExpand(fraction, expand)
        requireView().findViewById<View>(R.id.view_mask).apply {
            isClickable = expand
            // Mask alpha eases toward 0.5 when expanding and away from it when collapsing: at
            // fraction 0.4 it is 0.2 when expanding and 0.3 when collapsing. It only catches
            // clicks while expanded.
            alpha = if (expand) 0.5f * fraction else 0.5f * (1 - fraction)
        }
    }

    /**
     * 展开/合并
     */
    fun expandOrCollapse(rootView: ViewGroup, collapseTransition: Transition, expandTransition: Transition) {
        // The cast requires the container to be a direct child of an AppBarLayout.
        val params = requireView().findViewById<View>(R.id.container).layoutParams as AppBarLayout.LayoutParams

        if (expand) {
            expand = false
            requireView().apply {
                // When collapsed, scroll, enter-always and snap let the header scroll away. When
                // expanded, the flags are set to 0 so the header stays pinned.
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                findViewById<TextView>(R.id.tv_more).text = "展开更多选项"
                // The delayed transition must start before applyTo so the constraint change is
                // animated rather than applied instantly.
                TransitionManager.beginDelayedTransition(rootView, collapseTransition)
                pickCollapseSet.applyTo(findViewById(R.id.container))
            }
        } else {
            expand = true
            requireView().apply {
                params.scrollFlags = 0
                findViewById<TextView>(R.id.tv_more).text = "收起"
                TransitionManager.beginDelayedTransition(rootView, expandTransition)
                pickExpandSet.applyTo(findViewById(R.id.container))
            }
        }
        // Reassigning the params makes the new scroll flags take effect.
        requireView().findViewById<View>(R.id.container).layoutParams = params
    }

    private fun initOperator() {
        val operatorAdapter = LoadingAdapter<EmployeeDisplay>()
        // The dropdown shows a loading row until the operator LiveData delivers items.
        operatorAdapter.showLoading()
        requireView().findViewById<TextInputLayout>(R.id.input_selector_operator).editText.let {
            (it as AutoCompleteTextView).apply {
                setAdapter(operatorAdapter)
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) viewModel.getOperators()
                }
                // The chosen operator's id goes into the view tag, and onSearch reads it from
                // there.
                setOnItemClickListener { _, _, position, _ -> tag = operatorAdapter.getItem(position)?.id }
            }
        }
        viewModel.operator.observe(this@OrderPickFragment) { operatorAdapter.setItems(it) }
    }

    private fun initStatus() {
        requireView().findViewById<AutoCompleteTextView>(R.id.et_status).also {
            var statusAdapter = LoadingAdapter<SelectionDisplay<String>>()
            // Status options come from viewModel.statusData; the chosen item's unique value is
            // kept in the tag.
            statusAdapter.setItems(viewModel.statusData)
            it.setAdapter(statusAdapter)
            it.setOnItemClickListener { _, _, position, _ ->
                it.tag = statusAdapter.getItem(position)!!.unique
            }
        }
    }

    private fun initTimeByContainer() {
        val timeDataStart = requireView().findViewById<TextView>(R.id.tv_start_time)
        val timeDataEnd = requireView().findViewById<TextView>(R.id.tv_end_time)
        // Both time fields share one range-picker listener: first and second are converted from
        // UTC to local time and written to the start and end fields, whichever field opened the
        // picker.
        val datePicker = MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> { selection ->
            val start = Converter.utcToLocal(selection.first)
            val end = Converter.utcToLocal(selection.second)
            timeDataStart.text = Format.timeOfMinute(start)
            timeDataEnd.text = Format.timeOfMinute(end)
        }
        timeDataStart.setOnClickListener {
            TimeDatePickerBuilderCreator.create().build().apply {
                addOnPositiveButtonClickListener(datePicker)
                show(childFragmentManager, "timePickerDate")
            }
        }
        timeDataEnd.setOnClickListener {
            TimeDatePickerBuilderCreator.create().build().apply {
                addOnPositiveButtonClickListener(datePicker)
                show(childFragmentManager, "timePickerDate")
            }
        }
    }

    private fun onSearch() {
        // An expanded panel is collapsed first, through the bus event.
        if (expand) expandOrCollapse()
        // A visible spinner means a load is in progress, so the search is skipped to avoid
        // overlapping requests.
        if (requireView().findViewById<View>(R.id.iv_loading).visibility == View.VISIBLE) return
        val param = viewModel.searchPickOrders(
            (requireView().findViewById<EditText>(R.id.et_pick_number).text ?: "").toString(),
            (requireView().findViewById<TextInputLayout>(R.id.input_selector_operator).editText as AutoCompleteTextView).tag?.toString() ?: "",
            requireView().findViewById<ButtonGroup>(R.id.bg_select_days).checkedCheckBoxId,
            (requireView().findViewById<TextView>(R.id.tv_start_time).text ?: "").toString(),
            (requireView().findViewById<TextView>(R.id.tv_end_time).text ?: "").toString(),
            requireView().findViewById<AutoCompleteTextView>(R.id.et_status).tag?.toString() ?: ""
        )
        // The returned map replaces the old filters in the same map instance.
        searchParam.clear()
        searchParam.putAll(param)
    }

    private fun loadStatus(loading: Boolean) {
        val textAddSend = requireView().findViewById<View>(R.id.tv_search)
        val loadingView = requireView().findViewById<View>(R.id.iv_loading)
        val animator = loadingAnimator(loadingView)
        if (loading) {
            animator.start()
            // INVISIBLE keeps the search text's space so the spinner takes its place; once loading
            // ends, the spinner is set to GONE.
            textAddSend.setVisibility(View.INVISIBLE)
            loadingView.setVisibility(View.VISIBLE)
        } else {
            animator.end()
            textAddSend.setVisibility(View.VISIBLE)
            loadingView.setVisibility(View.GONE)
        }
    }

    private fun loadingAnimator(view: View): ObjectAnimator {
        // The animator is cached in the view's tag, so start and end act on one instance: an
        // endless linear turn of -360 degrees every 2000 ms.
        if (view.tag == null) {
            val animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0F, -360F)
            animator.duration = 2000
            animator.repeatCount = -1
            animator.repeatMode = ObjectAnimator.RESTART
            animator.interpolator = LinearInterpolator()
            view.tag = animator
        }
        return view.tag as ObjectAnimator
    }

    private fun changePickActionButton() {
        requireView().findViewById<TextView>(R.id.tv_pick_action).apply {
            // With 3 rows selected, the button is enabled and shows 3; with 0, it is disabled.
            isEnabled = pickAdapter.getSelectionCount() > 0
            text = getString(R.string.format_picks_setting).format(pickAdapter.getSelectionCount())
        }
    }

    private fun setAlias(position: Int) {
        pickAdapter.getItem(position).let { pick ->
            InputDialog(requireContext())
                .setInputLayout(R.layout.dialog_alisa)
                .setTextAttr(R.id.tv_selected, pick.ref)
                .setTextAttr(R.id.tv_label, "配货名称")
                .setHintAttr(R.id.et_alias, "输入配货名称")
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener {
                    // Once the server accepts the alias, the local model is updated and the row is
                    // rebound with payload true instead of reloading the list.
                    it.getText(R.id.et_alias).let { alias ->
                        viewModel.setAlias(pick.id, alias).observe(this@OrderPickFragment) {
                            LoadStatusHelper.waiting(it, requireActivity()) {
                                pick.alias = alias
                                pickAdapter.notifyItemChanged(position, true)
                            }
                        }
                    }
                }.show()
        }
    }

    private fun addSend() {
        // After the send order is created, the list reloads with searchParam. A non-null result
        // then opens a dialog showing its ref, with a button that passes it on to
        // SendDetailActivity.
        viewModel.pickSend(pickAdapter.getSelectionIds()).observe(this) {
            LoadStatusHelper.waiting(it, requireActivity()) {
                viewModel.refresh(searchParam)
                it?.let { sendDetail ->
                    MaterialAlertDialogBuilder(requireContext())
                            .setTitle("生成发货单")
                            .setMessage("发货单号:" + sendDetail.ref)
                            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                            .setPositiveButton("发货单详情") { dialog, _ ->
                                dialog.dismiss()
                                startActivity(Intent(requireActivity(), SendDetailActivity::class.java).putExtra("SEND_DETAIL", sendDetail))
                            }
                            .show()
                }
            }
        }
    }

    private fun previewPickList() {
        // The ids are copied into an ArrayList so they can be put into the Intent as a
        // serializable extra.
        startActivity(Intent(requireContext(), PreviewPickListActivity::class.java).putExtra("PICK_IDS", ArrayList(pickAdapter.getSelectionIds())))
    }

    private fun deletePick() {
        requireContext().createAndShowConfirmDialog("确定要删除吗?") {
            // Deletion runs only after the confirm dialog. On success, onSearch rereads the filter
            // views to reload the list.
            viewModel.deletePicks(pickAdapter.getSelectionIds()).observe(this@OrderPickFragment) {
                LoadStatusHelper.waiting(it, requireActivity()) {
                    onSearch()
                }
            }
        }
    }

    /**
     * Only publishes "ORDER_FILTER_CHANGE" and does not change expand itself.
     */
    private fun expandOrCollapse() = LiveDataBus.publish("ORDER_FILTER_CHANGE")

    companion object {
        fun newInstance() = OrderPickFragment().apply {
            // The fragment is created with an empty arguments Bundle.
            arguments = Bundle()
        }
    }

}
