/*
 * Lets the user search for content to link and returns the one item they tap to the calling
 * activity. The search field's listener calls search(). search() sends the query to
 * EventApi.linkSearch and rebuilds list_search in place, which backs adapter_search. The rows are
 * grouped by category: each non-empty category gets a header row, then its results, each tagged
 * with a LiveRelatedType label. The click handler in viewLoaded only accepts tagged rows. It
 * returns the tapped row as the "bean" extra with RESULT_CODE and closes the screen.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.event.adapter.EventLinkSearchAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_evaluting_link.*
import okhttp3.Headers

class FreshEvaluatingLink : BaseActivity() {
    override fun initView() {
        et.hint = "搜索你要关联的内容"
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    /**
     * 搜索
     */
    private fun search() {
        cancelHttpRequest()
        val q = et?.text?.toString() ?: ""
        // The old rows and the empty placeholder are cleared before the request is sent, so stale
        // results never stay on screen while the new query runs.
        list_search.clear()
        adapter_search.isUseEmpty(false)
        adapter_search.notifyDataSetChanged()
        // Queries shorter than two characters, such as "a", hide the list and send no request.
        if (q.isNotEmpty() && q.length >= 2) {
            recyclerView.visibility = View.VISIBLE
            EventApi.linkSearch(q, object : HttpNewListener<EventLinkSearchBean>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: EventLinkSearchBean?) {
                    // The list is cleared again on success because the response replaces whatever
                    // the list holds at this point.
                    list_search.clear()
                    // Sections are added in a fixed order: fresh goods, houses, new cars, used
                    // cars, then stores. A category with no results adds nothing, not even its
                    // header. For example, two listings and one store give five rows: header, two
                    // listings, header, one store.
                    bean?.apply {
                        if (!listings.isNullOrEmpty()) {
                            list_search.add(EventLinkSearchBean.List("生鲜达信息"))
                            listings?.forEach {
                                it.type = LiveRelatedType.FRESH_GOODS.label
                                list_search.add(it)
                            }
                        }
                        if (!houses.isNullOrEmpty()) {
                            list_search.add(EventLinkSearchBean.List("买房地区信息"))
                            houses?.forEach {
                                it.type = LiveRelatedType.HOUSE.label
                                list_search.add(it)
                            }
                        }
                        if (!bnMotors.isNullOrEmpty()) {
                            list_search.add(EventLinkSearchBean.List("新车信息"))
                            bnMotors?.forEach {
                                it.type = LiveRelatedType.CAR_NEW.label
                                list_search.add(it)
                            }
                        }
                        if (!motors.isNullOrEmpty()) {
                            list_search.add(EventLinkSearchBean.List("二手车信息"))
                            motors?.forEach {
                                it.type = LiveRelatedType.CAR.label
                                list_search.add(it)
                            }
                        }
                        if (!stores.isNullOrEmpty()) {
                            list_search.add(EventLinkSearchBean.List("商家信息"))
                            stores?.forEach {
                                it.type = LiveRelatedType.FRESH_DEALER.label
                                list_search.add(it)
                            }
                        }
                    }
                    // The empty view is switched on only after a successful response, so "no
                    // results" appears only when a response produced no rows. A failed request
                    // leaves the list empty with no placeholder.
                    adapter_search.isUseEmpty(true)
                    adapter_search.notifyDataSetChanged()
                }

                override fun HttpFail(apiException: ApiException?) {
                }
            })
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Sent back together with the tapped row in the "bean" extra.
         */
        const val RESULT_CODE = -6

        /**
         * Nothing happens unless the context is a BaseActivity. The request code is always 0, so
         * callers tell this screen apart by RESULT_CODE.
         */
        fun start(mContext: Context?) {
            (mContext as? BaseActivity)?.apply {
                startActivityForResult(Intent(mContext, FreshEvaluatingLink::class.java), 0)
            }
            (mContext as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_evaluting_link
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter_search.emptyView = EmptyView.inflater(context)
        // This keeps the empty placeholder hidden until the first search answer arrives.
        adapter_search.isUseEmpty(false)
        recyclerView.setAdapter(adapter_search)
        adapter_search.setOnItemClickListener { _, _, position ->
            val bean = list_search[position]
            // search() gives every result row a type label but sets none on the header rows, so a
            // row with a null or empty type is not returned.
            if (bean?.type.isNullOrEmpty()) return@setOnItemClickListener
            bean?.apply {
                val intent = Intent()
                // The whole row is passed back, including the type label set in search(), so the
                // caller can tell which category it came from.
                intent.putExtra("bean", this)
                setResult(RESULT_CODE, intent)
                dismissLoadingAndFinish()
                runCloseAnim()
            }
        }
        et.setOnSearchListener { search() }
    }

    override fun loadData() {
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }


    /**
     * This is the same list instance the adapter was built with, so search() mutates it and then
     * calls notifyDataSetChanged instead of handing over a new list.
     */
    private val list_search = mutableListOf<EventLinkSearchBean.List>()
    private var adapter_search = EventLinkSearchAdapter(list_search)
}
