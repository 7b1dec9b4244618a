package com.privotia.mall.activity.fresh.view

import android.content.Context
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.VoucherFilterAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * 附近店铺的排序弹窗（落在筛选栏下方）。The chosen entry stays marked; closing the popup clears the
 * selection state of the opener (clearSortSelection).
 */
open class FreshDealerSortView(context: Context) : PartShadowPopupView(context) {

    private val adapter = VoucherFilterAdapter(mutableListOf(
        FreshCategoryBean("0", null, "综合排序"),
        FreshCategoryBean("1", null, "距离最近"),
        FreshCategoryBean("2", null, "评分最高")))

    /**The id of the chosen sort ("0" when none was chosen)*/
    var sort: String = "0"
        private set

    override fun getImplLayoutId(): Int = R.layout.popup_fresh_dealer_sort

    override fun onCreate() {
        super.onCreate()
        findViewById<MyRecyclerView>(R.id.recyclerView)?.apply {
            setVertical()
            adapter = this@FreshDealerSortView.adapter.apply {
                setOnItemClickListener { _, _, position ->
                    sort = data[position].id ?: "0"
                    setData()
                    dismiss()
                }
            }
        }
    }

    public override fun onPopupShow() {
        super.onPopupShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        clearSortSelection()
    }

    /**Called when the popup closes*/
    open fun clearSortSelection() {
    }

    /**Marks the chosen sort*/
    fun setData() {
        adapter.data.forEach { it.isSelect = it.id == sort }
        adapter.notifyDataSetChanged()
    }
}
