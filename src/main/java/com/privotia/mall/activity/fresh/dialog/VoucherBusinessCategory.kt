/*
 * A voucher category filter popup: parent categories in the left list and the chosen parent's
 * children on the right. The first show builds the views and starts loading categories from
 * FreshApi. On success the parents fill the left list, and markSelection opens the parent that
 * holds the current selection value. Tapping a child toggles its isSelect, passes it to the base's
 * item listener and closes the popup. A failed load closes the popup and sets loadFailed, so the
 * next show retries.
 */
package com.privotia.mall.activity.fresh.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.VoucherFilterAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 代金券分类筛选：categories from the server on the left, the chosen one's sub-categories (cc) on
 * the right; picking a sub-category selects it. The selection value is a sub-category id.
 */
class VoucherBusinessCategory constructor(mContext: Context) : VoucherBaseFilter(mContext) {
    private val adapterParent = VoucherFilterAdapter(ArrayList())
    private val adapterSub = VoucherFilterAdapter(ArrayList())
    /**
     * A failed load sets this, and show reads it to decide whether to load again.
     */
    private var loadFailed = false

    override fun getLayoutId(): Int {
        return R.layout.popup_voucher_category
    }

    override fun initRecyclerView() {
        findViewById<MyRecyclerView>(R.id.recyclerView)?.apply {
            setVertical()
            adapter = adapterParent.apply {
                setOnItemClickListener { _, _, position -> selectParent(position) }
            }
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_sub)?.apply {
            setVertical()
            adapter = adapterSub.apply {
                setOnItemClickListener { _, _, position ->
                    val item = data[position]
                    // Toggling means that picking the child already selected sends it out
                    // unselected.
                    item.isSelect = !item.isSelect
                    getSelectListener()?.invoke(item)
                    dismiss()
                }
            }
        }
        loadCategory()
    }

    private fun loadCategory() {
        loadFailed = false
        showLoading()
        FreshApi.voucherCategory(object : HttpNewListener<List<FreshCategoryBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCategoryBean>?) {
                dismissLoading()
                adapterParent.setNewData(beans ?: ArrayList())
                // This runs again after the data arrives, because the show that started the load
                // ran markSelection while the list was still empty.
                markSelection(getSelectValue())
            }

            override fun HttpFail(apiException: ApiException?) {
                loadFailed = true
                dismissLoading()
                dismiss()
            }
        })
    }

    private fun selectParent(position: Int) {
        // Exactly one parent is marked. The right list is replaced with a copy of that parent's
        // children, or emptied when the parent has none.
        adapterParent.data.forEachIndexed { index, bean -> bean.isSelect = index == position }
        adapterParent.notifyDataSetChanged()
        adapterSub.setNewData(adapterParent.data.getOrNull(position)?.cc?.toMutableList() ?: ArrayList())
    }

    /**Opens the parent of the selected sub-category (the first one when none is selected)*/
    private fun markSelection(selectValue: String?) {
        if (adapterParent.data.isEmpty()) return
        var parent = 0
        adapterParent.data.forEachIndexed { index, bean ->
            bean.cc?.forEach {
                // Every child's mark is reset from the value, which clears marks left from an
                // earlier show. When the id matches under two parents the last one wins, and with
                // no match parent stays 0. For example, value "12" found under the third parent
                // opens index 2.
                it.isSelect = !TextUtils.isEmpty(selectValue) && TextUtils.equals(it.id, selectValue)
                if (it.isSelect) parent = index
            }
        }
        selectParent(parent)
    }

    override fun show(view: View, selectValue: String?) {
        super.show(view, selectValue)
        // The retry happens here because initRecyclerView, which does the first load, runs only
        // once.
        if (loadFailed) loadCategory()
        markSelection(selectValue)
    }

    override fun onPrepare() {
    }

    override fun onRelease() {
    }
}
