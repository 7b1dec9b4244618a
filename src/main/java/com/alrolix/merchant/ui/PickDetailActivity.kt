/*
 * Shows one pick order's header and parcel list, lets the user select parcels, and generates a
 * shipping order or parcel labels for the selection. A search runs on every resume, when the
 * search button is tapped, or when the shared view model signals a refresh. onSearch sends the
 * keyword and status tag to viewModel.refreshPickDetail, and the result arrives on
 * refreshPickOrderDetail. That result drives the spinner in loadStatus and fills the header and
 * list in bindPickDetail. Two observers are registered with observeForever and must be removed in
 * onDestroy, and the constraint sets must be cloned before the first panel toggle.
 */
package com.alrolix.merchant.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.BaseTextInputLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.adapter.PickDetailAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.ParcelStatusDisplay
import com.alrolix.merchant.ui.display.PickShortDetailDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.util.createAndShowModalPopup
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel
import com.alrolix.merchant.viewmodel.PickDetailViewModel

class PickDetailActivity : BaseActivity() {

    private val viewModel by viewModels<PickDetailViewModel>()
    /**
     * Built through ShareViewModelFactory.getInstance() instead of the default factory; its
     * refreshPickDetail triggers a new search here, and bindPickDetail pushes the current detail
     * into it.
     */
    private val shareViewModel by viewModels<PickDetailShareViewModel> { ShareViewModelFactory.getInstance() }

    private val pickOrderAdapter = PickDetailAdapter()
    /**
     * Kept as fields so onDestroy can remove the same instances that were passed to
     * observeForever.
     */
    private lateinit var refreshObserver: Observer<Resource<PickShortDetailDisplay>>
    private lateinit var callRefreshObserver: Observer<Boolean>

    /**
     * Every time the transition samples this interpolator, it also fades the mask view, so the
     * mask's alpha follows the panel animation. Expanding at eased value 0.4 gives alpha 0.2,
     * ending at 0.5; collapsing at 0.4 gives 0.3, ending at 0. The mask takes taps only while
     * expanded, and it reads expand after expandOrCollapse has already flipped it.
     */
    private val interpolator by lazy {
        object : AccelerateDecelerateInterpolator() {
            override fun getInterpolation(input: Float): Float =
                super.getInterpolation(input).also { value ->
                    findViewById<View>(R.id.view_mask).apply {
                        isClickable = expand
                        alpha = if (expand) {
                            0.5f * value
                        } else {
                            0.5f * (1 - value)
                        }
                    }
                }
        }
    }
    /**
     * True while the search panel is expanded; read by the interpolator, onBackPressed and
     * onSearch.
     */
    var expand = false

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "配货单详情"
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_order_list).adapter = pickOrderAdapter
    }

    override fun initData() {
        pickOrderAdapter.run {
            setEmptyView(EmptyView.inflater(this@PickDetailActivity))
            // Hides the empty view until data arrives; bindPickDetail turns it on only when the
            // parcel list is empty.
            setUseEmpty(false)
        }
        val mStatusSelector =
            findViewById<BaseTextInputLayout>(R.id.input_selector_status).editText as AutoCompleteTextView
        val selectorAdapter = LoadingAdapter<ParcelStatusDisplay>().apply {
            addItems(viewModel.stateData)
        }

        mStatusSelector.apply {
            setAdapter(selectorAdapter)
            //选中的状态保存在 tag 中
            setOnItemClickListener { _, _, position, _ ->
                this.tag = selectorAdapter.getItem(position)?.status
            }
        }

        // A missing extra is sent on as an empty id.
        viewModel.setPickId(intent.getStringExtra("PICK_ID") ?: "")
        // Shows the spinner while loading; on success it binds the data and re-syncs the check-all
        // box, because a new list can change whether every row is checked.
        refreshObserver = Observer {
            loadStatus(it is Resource.Loading)
            if (it is Resource.Success) {
                bindPickDetail(it.data)
                findViewById<CheckBox>(R.id.check_all).isChecked = pickOrderAdapter.isCheckAll()
            }
        }
        // observeForever keeps delivering while the activity is stopped, so onDestroy must remove
        // this observer.
        viewModel.refreshPickOrderDetail.observeForever(refreshObserver)

        viewModel.changePositionData.observe(this) {
            // Passing true as the payload requests a partial rebind of that one row.
            pickOrderAdapter.notifyItemChanged(it, true)
        }

        //刷新配货单列表
        callRefreshObserver = Observer { onSearch() }
        // Any emitted value, true or false, starts a new search.
        shareViewModel.refreshPickDetail.observeForever(callRefreshObserver)

        // Also fires when addSend publishes the sent parcels, so their statuses in the list get
        // updated.
        LiveDataBus.subscribe<MutableList<Parcel>?>("SEND_PARCELS", this) {
            viewModel.updateParcelStatus(it)
        }
        LiveDataBus.subscribe<ParcelDetail>("PARCEL_DETAIL", this) {
            // Gives changeAddress the adapter's current rows together with the received parcel
            // detail.
            viewModel.changeAddress(pickOrderAdapter.data, it)
        }
    }

    override fun initListener() {
        // Sets the starting state: with no selection the button is disabled and shows a count of
        // 0.
        changeSettingButton()

        pickOrderAdapter.run {
            // Binds the check-all box to the adapter's row selection.
            withCheckHelper().withCheck(findViewById(R.id.check_all))
            setCheckChangeListener {
                changeSettingButton()
            }
            setOnItemClickListener { _, _, position ->
                startActivity(
                    Intent(this@PickDetailActivity, ParcelDetailActivity::class.java)
                        .putExtra("PARCEL_ID", getItem(position).id)
                        .putExtra("PARCEL_ONLY_VIEW", false)
                )
            }
        }

        findViewById<TextView>(R.id.tv_pick_list).setOnClickListener {
            startActivity(Intent(this, PickListActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_picks_setting).setOnClickListener {
            // The popup stays closed until a pick detail has been loaded.
            if (viewModel.pickDetail == null) {
                return@setOnClickListener
            }
            // Positions match the list order: 0 generates a shipping order, 1 generates labels.
            it.createAndShowModalPopup(mutableListOf("生成发货单", "生成包裹标签")) { position: Int ->
                when (position) {
                    0 -> {
                        addSend()
                    }
                    1 -> {
                        addLabels()
                    }
                }
            }
        }

        // The collapsed set is captured from the live layout and the expanded one from a separate
        // layout file; expandOrCollapse applies whichever is the target.
        pickCollapseSet.clone(findViewById<ConstraintLayout>(R.id.container_parcel_search))
        pickExpandSet.clone(this, R.layout.layout_pick_search_expand)
        findViewById<LinearLayout>(R.id.view_search_toggle).setOnClickListener {
            expandOrCollapse()
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            onSearch()
        }
    }


//region 展开收缩动画
    private val expandTransition = TransitionSet()
        .setInterpolator(interpolator)
        .addTransition(ChangeBounds())
        .addTransition(Fade(Fade.IN))
    /**
     * Both sets share the mask-fading interpolator, so the mask animates in step with the panel in
     * either direction.
     */
    private val collapseTransition = TransitionSet()
        .setInterpolator(interpolator)
        .addTransition(Fade(Fade.OUT))
        .addTransition(ChangeBounds())
    private val pickCollapseSet = ConstraintSet()
    private val pickExpandSet = ConstraintSet()

    /**
     * Flips expand before starting the transition so the interpolator reads the new state.
     * Collapsed, the header scrolls away with the list and snaps back; expanded, NO_SCROLL pins it
     * in place.
     */
    private fun expandOrCollapse() {
        val params =
            findViewById<View>(R.id.container_parcel_search).layoutParams as AppBarLayout.LayoutParams
        if (expand) {
            expand = false
            params.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            findViewById<TextView>(R.id.tv_more).text = "展开更多选项"
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(R.id.view_root),
                collapseTransition
            )
            pickCollapseSet.applyTo(findViewById<ConstraintLayout>(R.id.container_parcel_search))
        } else {
            expand = true
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            findViewById<TextView>(R.id.tv_more).text = "收起"
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(R.id.view_root),
                expandTransition
            )
            pickExpandSet.applyTo(findViewById<ConstraintLayout>(R.id.container_parcel_search))
        }
        // Assigning the params again lets the layout pick up the changed scroll flags.
        findViewById<View>(R.id.container_parcel_search).layoutParams = params
    }
//endregion
//region 属性动画
    private fun getLoadingAnimator(): ObjectAnimator {
        // The animator is created once and cached in the view's tag, so later calls reuse it. It
        // turns one full counter-clockwise rotation every 2 s, repeating without end.
        if (findViewById<ImageView>(R.id.iv_loading).tag == null) {
            findViewById<ImageView>(R.id.iv_loading).tag =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_loading), View.ROTATION, 0f, -360f)
                    .apply {
                        duration = 2000L
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.RESTART
                        interpolator = LinearInterpolator()
                    }
        }
        return findViewById<ImageView>(R.id.iv_loading).tag as ObjectAnimator
    }

    /**
     * While loading, the spinner takes the search button's place. The spinner's visibility also
     * acts as the in-flight flag that onSearch checks.
     */
    private fun loadStatus(loading: Boolean) {
        val animator = getLoadingAnimator()
        if (loading) {
            animator.start()
            findViewById<TextView>(R.id.tv_search).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
        } else {
            // end() stops the endless rotation and jumps to -360°, which looks the same as the
            // starting angle.
            animator.end()
            findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
        }
    }
//endregion

    override fun getLayoutId(): Int = R.layout.activity_pick_detail

    override fun onBackPressed() {
        // Back while the panel is expanded collapses the panel through the toggle's click handler
        // instead of leaving the screen.
        if (expand) {
            findViewById<LinearLayout>(R.id.view_search_toggle).performClick()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.refreshPickOrderDetail.removeObserver(refreshObserver)
        shareViewModel.refreshPickDetail.removeObserver(callRefreshObserver)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first display after creation.
        onSearch()
    }

    /**
     * Collects the maps returned by refreshPickDetail; putAll overwrites matching keys but never
     * removes earlier ones.
     */
    private val params = mutableMapOf<String, String>()
    private fun onSearch() {
        // A search always leaves the panel collapsed.
        if (expand) {
            expandOrCollapse()
        }
        // Ignores new requests while one is still loading.
        if (findViewById<ImageView>(R.id.iv_loading).visibility == View.VISIBLE) {
            return
        }
        val keyword = findViewById<EditText>(R.id.et_parcel_keyword).text ?: ""
        val statusSelector =
            findViewById<BaseTextInputLayout>(R.id.input_selector_status).editText as AutoCompleteTextView
        // With no status chosen, an empty status is sent.
        val statusTag = statusSelector.tag?.toString() ?: ""
        params.putAll(viewModel.refreshPickDetail(keyword.toString(), statusTag))
    }

    private fun changeSettingButton() {
        // Enabled only with at least one selected row; for example, 3 selected rows are formatted
        // into the button text.
        findViewById<TextView>(R.id.tv_picks_setting).isEnabled = pickOrderAdapter.getSelectionCount() > 0
        findViewById<TextView>(R.id.tv_picks_setting).text =
            getString(R.string.format_picks_setting).format(pickOrderAdapter.getSelectionCount())
    }

    private fun addLabels() {
        InputDialog(this)
            .setInputLayout(R.layout.dialog_edit_parcel_label)
            .setConfirmId(R.id.tv_confirm)
            .setTextAttr(R.id.tv_parcel_count, pickOrderAdapter.getSelectionCount().toString())
            .setConfirmListener {
                // Passes the prefix and number typed in the dialog as plain strings.
                postLabels(it.getText(R.id.et_prefix), it.getText(R.id.et_number))
            }
            .show()
    }

    private fun postLabels(prefix: String, number: String) {
        // Each call observes a new LiveData tied to this activity's lifecycle. On success it
        // clears the selection and binds the returned detail.
        viewModel.parcelLabels(pickOrderAdapter.getSelectionItems(), prefix, number)
            .observe(this) {
                LoadStatusHelper.updating<PickShortDetailDisplay>(it, this) { data ->
                    pickOrderAdapter.withCheckHelper().setCheck(false)
                    bindPickDetail(data)
                }
            }
    }

    private fun addSend() {
        pickOrderAdapter.getSelectionItems()
            .let {
                // Does nothing when no rows are selected, when checkOrderSend rejects them, or
                // when no pick detail is loaded.
                if (it.isEmpty() || viewModel.checkOrderSend(it).not()) {
                    return@addSend
                }
                if (viewModel.pickDetail == null) {
                    return@addSend
                }
                viewModel.orderSend(it)
                    .observe(this) { resource ->
                        LoadStatusHelper.waiting<SendDetail>(resource, this) { data ->
                            pickOrderAdapter.withCheckHelper().setCheck(false)
                            if (data != null) {
                                // This activity's own SEND_PARCELS subscription receives these
                                // parcels and updates their statuses.
                                LiveDataBus.publish("SEND_PARCELS", data.parcels)
                                MaterialAlertDialogBuilder(this)
                                    .setTitle("生成发货单")
                                    .setMessage("发货单号:${data.ref ?: ""}")
                                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                                    .setPositiveButton("发货单详情") { dialog, _ ->
                                        dialog.dismiss()
                                        startActivity(
                                            Intent(
                                                this,
                                                SendDetailActivity::class.java
                                            ).putExtra("SEND_DETAIL", data)
                                        )
                                    }
                                    .show()
                            }
                        }
                    }
            }
    }

    /**
     * Pushes viewModel.pickDetail into the shared view model even when the argument is null; a
     * null argument leaves the header and list unchanged.
     */
    private fun bindPickDetail(pickShortDetail: PickShortDetailDisplay?) {
        //刷新数据
        shareViewModel.setPickDetail(viewModel.pickDetail)
        pickShortDetail?.let {
            findViewById<TextView>(R.id.tv_pick_number).text = it.ref
            findViewById<TextView>(R.id.tv_time).text = it.createTime
            findViewById<TextView>(R.id.tv_operator).text = it.contactName
            findViewById<TextView>(R.id.tv_parcel_count).text = it.parcelCount
            pickOrderAdapter.setUseEmpty(it.parcels.isEmpty())
            // The list is replaced by diffing against the current rows, so only changed items are
            // redrawn.
            pickOrderAdapter.setDiffNewData(it.parcels.toMutableList())
        }
    }
}
