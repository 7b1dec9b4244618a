/*
 * Drop-down popup that lists a store's sub-categories in a three-column grid below an anchor view.
 * The constructor wires the adapter and the click handler once. show then swaps in the current
 * list and opens the popup. A tap hands the tapped position to onSelect before dismissing.
 */
package com.privotia.mall.activity.fresh.dialog

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.VoucherFilterAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.pulltorefresh.MyRecyclerView

/**
 * 店铺子分类弹窗：all sub-categories of the store under its toolbar; picking one hands its
 * position to [onSelect] and closes.
 */
class FreshDealerCategory(activity: FragmentActivity?, list: MutableList<FreshCategoryBean>,
                          private val onSelect: (Int) -> Unit) :
    PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_fresh_list, null),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    private val adapter = VoucherFilterAdapter(list)

    init {
        // The transparent background together with isOutsideTouchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        contentView.findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setGridLayout(3)
            adapter = this@FreshDealerCategory.adapter.apply {
                setOnItemClickListener { _, _, position ->
                    onSelect(position)
                    dismiss()
                }
            }
        }
    }

    fun show(view: View, list: List<FreshCategoryBean>) {
        // The position later sent to onSelect indexes this list, so the caller must map it back
        // against the same list it passes here.
        adapter.setNewData(list)
        showAsDropDown(view)
    }
}
