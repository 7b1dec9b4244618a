/*
 * Shows a pick list screen with header details, one row per goods entry and a shortage banner.
 * Detail data flows from the shared view model into viewModel, whose LiveData values fill the
 * views. Tapping a row child opens an input dialog. A changed quantity is sent through viewModel,
 * and the returned detail is written back to the shared view model, which redraws the screen
 * through the same chain.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.PickOrderListAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel
import com.alrolix.merchant.viewmodel.PickListViewModel

class PickListActivity : BaseActivity() {

    private val viewModel: PickListViewModel by viewModels()
    /**
     * Created with the factory from ShareViewModelFactory.getInstance() instead of the default
     * one; its pickDetail is both read in initData and written after a quantity update.
     */
    private val shareViewModel: PickDetailShareViewModel by viewModels(factoryProducer = { ShareViewModelFactory.getInstance() })
    private val pickOrderAdapter = PickOrderListAdapter()

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "配货清单"
    }

    override fun initView() {
    }

    override fun initData() {
        // Every emitted detail, including the one set after an update, is handed to viewModel,
        // whose observers below then refresh the header, rows and banner.
        shareViewModel.pickDetail.observe(this) {
            viewModel.changePickDetail(it)
        }
        viewModel.pickDetail.observe(this) {
            findViewById<TextView>(R.id.tv_pick_number).text = it.ref
            findViewById<TextView>(R.id.tv_time).text = it.createTime
            findViewById<TextView>(R.id.tv_operator).text = it.contactName
            findViewById<TextView>(R.id.tv_order_count).text = it.orderCount.toString()
            findViewById<TextView>(R.id.tv_goods_count).text = String.format(getString(R.string.format_goods_count, it.productCount))
            // The rows are replaced with a mutable copy of goodsStats through the adapter's
            // diff-based update.
            pickOrderAdapter.setDiffNewData(it.goodsStats.toMutableList())
        }
        viewModel.shortageOrder.observe(this) {
            // A count of 0 or less hides the banner; a count of 3 fills the formatted text and
            // shows it.
            if (it > 0) {
                findViewById<TextView>(R.id.tv_shortage).text = String.format(getString(R.string.format_order_shortage, it))
                findViewById<LinearLayout>(R.id.ll_shortage).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_shortage).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pick_list

    override fun initListener() {
        findViewById<RecyclerView>(R.id.rv_order_list).adapter = pickOrderAdapter
        findViewById<TextView>(R.id.tv_view_shortage).setOnClickListener {
            startActivity(Intent(this, ShortageOrderListActivity::class.java))
        }
        pickOrderAdapter.setOnItemChildClickListener { _, _, childPosition -> updateQuantity(childPosition) }
    }

    private fun updateQuantity(position: Int) {
        val goodsOrder = pickOrderAdapter.getItem(position)
        InputDialog(this)
                .setInputLayout(R.layout.dialog_edit_pick_quantity)
                .setTextAttr(R.id.tv_goods_name, "(商品名)${goodsOrder.title}")
                .setTextAttr(R.id.tv_goods_count, "(订货数量)${goodsOrder.quantity}")
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener {
                    // Empty or non-numeric input makes toIntOrNull return null, so confirm does
                    // nothing; "12" parses to 12.
                    val newQuantity = it.getText(R.id.et_quantity).toString().toIntOrNull() ?: return@setConfirmListener
                    // The check uses deliveredQuantity, not the ordered quantity shown in the
                    // dialog, and an unchanged value sends no request.
                    if (newQuantity != goodsOrder.deliveredQuantity) {
                        viewModel.updateQuantity(goodsOrder.id, newQuantity).observe(this) { resource ->
                            LoadStatusHelper.updating(resource, this) {
                                // The updated detail goes to the shared model and loops back
                                // through the observer in initData to redraw the screen.
                                shareViewModel.setPickDetail(it)
                            }
                        }
                    }
                }.show()
    }

}
