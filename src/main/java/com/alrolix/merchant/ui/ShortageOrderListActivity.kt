/*
 * Lists only the orders of the shared pick detail that have at least one insufficient line.
 * Tapping an order opens UpdateShortageActivity for that order. Its view model comes from
 * ShareViewModelFactory.getInstance(), the same factory UpdateShortageActivity uses. The list is
 * rebuilt whenever pickDetail changes.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.ShortageOrderAdapter
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel

class ShortageOrderListActivity : BaseActivity() {
    private val orderAdapter = ShortageOrderAdapter()
    private val shareViewModel: PickDetailShareViewModel by viewModels {
        ShareViewModelFactory.getInstance()
    }

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "缺货订单"
    }

    override fun initData() {
        shareViewModel.pickDetail.observe(this) { detail ->
            val hasShortLineOrders = detail.orders.filter { it.insufficientLines.isNotEmpty() }
            orderAdapter.setList(hasShortLineOrders)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_shortage_order_list
    override fun initView() {
    }
    override fun initListener() {
        findViewById<RecyclerView>(R.id.rv_order_list).adapter = orderAdapter
        orderAdapter.setOnItemClickListener { _, _, position ->
            val item = orderAdapter.getItem(position)
            // The order id is sent as a string under ORDER_ID.
            startActivity(Intent(this, UpdateShortageActivity::class.java).putExtra("ORDER_ID", item.id.toString()))
        }
    }
}
