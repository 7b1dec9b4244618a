/*
 * A popup filter that lists the categories passed to the constructor and marks the one whose id
 * matches the value given to show(). Tapping a row flips that item's isSelect flag, passes the
 * item to the select listener and closes the popup. show() must come after initRecyclerView has
 * attached the adapter for the re-marked rows to be visible.
 */
package com.privotia.mall.activity.fresh.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.VoucherFilterAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.pulltorefresh.MyRecyclerView

class VoucherBusinessSort constructor(mContext: Context, list: List<FreshCategoryBean>) : VoucherBaseFilter(mContext) {
    /**
     * The adapter is built on first access from the constructor list, and both initRecyclerView
     * and show() share that single instance.
     */
    private val adapterDelegate = lazy { VoucherFilterAdapter(list) }
    private val adapter by adapterDelegate

    override fun getLayoutId(): Int {
        return R.layout.popup_voucher_filter
    }

    private var recyclerView: MyRecyclerView? = null
    override fun initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setVertical()
        recyclerView?.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                // The flag is flipped rather than set, so tapping the row show() already marked
                // hands the listener that item with isSelect false.
                item.isSelect = !item.isSelect
                getSelectListener()?.invoke(item)
                dismiss()
            }
        }
    }

    override fun show(view: View, selectValue: String?) {
        super.show(view, selectValue)
        if (adapter.data.isNotEmpty()) {
            adapter.data.forEach { it.isSelect = false }
            // Every flag is cleared first. Then each item whose id equals selectValue is marked,
            // so no row stays marked when nothing matches.
            adapter.data.filter { TextUtils.equals(it.id, selectValue) }.forEach { it.isSelect = true }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPrepare() {
    }

    override fun onRelease() {
    }
}
