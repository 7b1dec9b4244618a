/*
 * A popup filter like the category one, but its list of zones comes from FreshApi.businessZone
 * rather than the constructor. initRecyclerView attaches the adapter and starts the request. On
 * success the adapter is filled and the row matching getSelectValue() is marked. On failure
 * loadFailed is set and the popup closes, and show() reads that flag to decide whether to fetch
 * again. loadFailed is the only state shared between the network callbacks and show().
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

class VoucherBusinessZone constructor(mContext: Context) : VoucherBaseFilter(mContext) {
    private val adapterDelegate = lazy { VoucherFilterAdapter(ArrayList()) }
    private val adapter by adapterDelegate
    /**
     * Set only in HttpFail and cleared at the start of every loadZone, so it is true exactly when
     * the last request failed.
     */
    private var loadFailed = false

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
                item.isSelect = !item.isSelect
                getSelectListener()?.invoke(item)
                dismiss()
            }
        }
        // The first fetch starts here, so the list fills in some time after the popup is built.
        loadZone()
    }

    private fun loadZone() {
        // The request goes out when the popup is built and again on the next show after a
        // failure. Until it succeeds the adapter is empty, so show() skips its re-marking.
        loadFailed = false
        showLoading()
        FreshApi.businessZone(object : HttpNewListener<List<FreshCategoryBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCategoryBean>) {
                dismissLoading()
                // Marking uses getSelectValue() as it stands when the response arrives, because
                // any earlier show() found an empty adapter and marked nothing.
                beans.filter { TextUtils.equals(it.id, getSelectValue()) }.forEach { it.isSelect = true }
                adapter.setNewData(beans)
            }

            override fun HttpFail(apiException: ApiException?) {
                loadFailed = true
                dismissLoading()
                // On failure the popup closes and the list stays empty. The next show tries again.
                dismiss()
            }

        })
    }

    override fun show(view: View, selectValue: String?) {
        super.show(view, selectValue)
        // A retry only starts the request. The adapter is still empty just after a failure, so the
        // block below is skipped and marking is left to the success callback.
        if (loadFailed) loadZone()
        if (adapter.data.isNotEmpty()) {
            adapter.data.forEach { it.isSelect = false }
            adapter.data.filter { TextUtils.equals(it.id, selectValue) }.forEach { it.isSelect = true }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPrepare() {
    }

    override fun onRelease() {
    }
}
