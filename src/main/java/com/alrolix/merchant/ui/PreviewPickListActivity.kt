/*
 * Loads a preview of the pick order list for the pick ids passed in the PICK_IDS intent extra, and
 * shows its products in a single RecyclerView.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.PreviewPickOrderListAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickListViewModel

class PreviewPickListActivity : BaseActivity(){

    private val viewModel by viewModels<PickListViewModel>()

    private val previewPickOrderAdapter = PreviewPickOrderListAdapter()

    override fun getLayoutId() = R.layout.activity_preview_pick_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_order_list).adapter = previewPickOrderAdapter
    }

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "配货清单"
    }

    override fun initData() {
        super.initData()
         // If the extra is absent, nothing is requested and the list stays empty. Otherwise the
         // request's LiveData is observed, and each state goes through LoadStatusHelper.loading,
         // whose callback sets the products.
         intent.getIntegerArrayListExtra("PICK_IDS")?.let {
             viewModel.previewPicksOrderList(it).observe(this){
                 LoadStatusHelper.loading(it, this){
                     previewPickOrderAdapter.setList(it?.products)
                 }
             }
        }
    }
}
