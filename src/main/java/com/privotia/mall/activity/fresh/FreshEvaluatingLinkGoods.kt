/*
 * Lets the user pick several goods to link and returns the full selection as JSON. loadData reads
 * the dealer id and the goods already chosen, seeding list_select_ids and the selection list
 * adapter_select. search() queries across all content when there is no dealer id, or only that
 * dealer's goods when there is one. Either way it fills adapter_search with checkable rows,
 * pre-checked when their id is in list_select_ids. Tapping a result toggles it in both
 * list_select_ids and adapter_select, and the delete button removes from both. btn_ok serialises
 * adapter_select's data into the "json" extra with RESULT_CODE.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingGoodsAdapter
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshSearchArrayBean
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.VerticalDecoration
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_evaluting_link_goods.*
import okhttp3.Headers

class FreshEvaluatingLinkGoods : BaseActivity() {

    /**
     * An empty string means no dealer filter. loadData fills this from the "dealerId" extra.
     */
    private var dealerId: String = ""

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
        // The placeholder is hidden and the rows are emptied before the request, so neither stale
        // results nor "no results" show during the query.
        adapter_search.isUseEmpty(false)
        adapter_search.setNewData(mutableListOf())
        // Any non-empty query triggers a search here, even one character. An empty query hides the
        // list.
        if (q.isNotEmpty() && q.length >= 1) {
            recyclerView.visibility = View.VISIBLE
            // Without a dealer, the general link search is used and only its listings are kept.
            // With a dealer, FreshApi.search limits results to that dealer.
            if (dealerId.isEmpty()) {
                EventApi.linkSearch(q, object : HttpNewListener<EventLinkSearchBean>() {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: EventLinkSearchBean?) {
                        // Link search results come in a different bean type, so each one is copied
                        // into a new FreshGoodsBean with the same flags the dealer branch sets.
                        val list = mutableListOf<FreshGoodsBean>()
                        bean?.listings?.forEach {
                            list.add(FreshGoodsBean(id = it.id, name = it.pureLabel, mItemType = FreshGoodsItem.DEALER.ordinal).apply {
                                showSelect = true
                                showDealer = true
                                // Goods already chosen, whether passed in or picked earlier,
                                // appear checked in new results.
                                selected = list_select_ids.contains(it.id)
                                cover = it.cover
                                purePrice = it.price
                                purePrevPrice = it.prevPrice
                                // The selected rows (FreshEvaluatingGoodsAdapter) show these.
                                title = it.pureLabel
                                currentPrice = it.price
                                originalPrice = it.prevPrice
                                // The store id is kept so that tapping the row in the selection
                                // list can open FreshDealerDetails for its store.
                                storeInfo = FreshDealerBean().apply {
                                    id = it.storeId
                                    name = it.storeName
                                }
                            })
                        }
                        // The empty view is switched on only after a successful response. A failed
                        // request leaves an empty list with no placeholder.
                        adapter_search.isUseEmpty(true)
                        adapter_search.setNewData(list)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
            } else {
                FreshApi.search(q, dealerId, object : HttpNewListener<FreshSearchArrayBean>() {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshSearchArrayBean?) {
                        // These results are already FreshGoodsBean, so the flags are set on them
                        // in place before they are shown.
                        bean?.listings?.forEach {
                            it.showDealer = true
                            it.mItemType = FreshGoodsItem.DEALER.ordinal
                            it.showSelect = true
                            it.selected = list_select_ids.contains(it.id)
                        }
                        adapter_search.isUseEmpty(true)
                        adapter_search.setNewData(bean?.listings)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
            }
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Sent back together with the "json" extra holding the selection.
         */
        const val RESULT_CODE = -7

        /**
         * json carries the current selection so this screen can restore it. A null dealerId is
         * left out, so loadData reads "" and uses the unfiltered search.
         */
        fun start(mContext: Context?, dealerId: String?, json: String) {
            (mContext as? BaseActivity)?.apply {
                startActivityForResult(Intent(mContext, FreshEvaluatingLinkGoods::class.java).apply {
                    putExtra("json", json)
                    dealerId?.let {
                        putExtra("dealerId", it)
                    }
                }, 0)
            }
            (mContext as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_evaluting_link_goods
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        adapter_search.emptyView = EmptyView.inflater(context)
        adapter_search.isUseEmpty(false)
        recyclerView.setAdapter(adapter_search)

        recyclerView_select.setVertical()
        recyclerView_select.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        recyclerView_select.setAdapter(adapter_select)
        // The same bean object is both the search row and the selection entry, so the tap updates
        // list_select_ids, adapter_select and the row's checked state together.
        adapter_search.setOnItemClickListener { _, _, position ->
            adapter_search.data[position].apply {
                if (selected) {
                    list_select_ids.remove(id)
                    // The item may already have been deleted from the selection list
                    val index = adapter_select.data.indexOfFirst { it.id == id }
                    if (index >= 0) adapter_select.remove(index)
                } else {
                    // A bean with a null id still joins the selection list, but it is not recorded
                    // in list_select_ids, so it never appears pre-checked in later searches.
                    id?.let { list_select_ids.add(it) }
                    // The deselect branch finds it again by id.
                    adapter_select.addData(this)
                }
                // The flag is flipped only after the lists are updated, because the branch above
                // is chosen by its old value.
                selected = !selected
                adapter_search.notifyItemChanged(position)
            }
        }
        adapter_select.setOnItemClickListener { _, _, position ->
            adapter_select.data[position].apply {
                // When storeInfo is missing, an empty store id is passed.
                FreshDealerDetails.start(context, storeInfo?.id ?: "", id, FreshDealerTask.OPEN_GOODS_DETAILS)
            }
        }
        adapter_select.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_btn_delete -> {
                    // This removes the row from the selection list and its id from
                    // list_select_ids. The matching search row keeps its selected flag, which is
                    // why the deselect branch checks the index.
                    adapter_select.data[position].id?.let { list_select_ids.remove(it) }
                    adapter.remove(position)
                }
            }
        }
        et.setOnSearchListener { search() }
        // The result is whatever adapter_select holds, in display order, including goods that were
        // passed in and never touched.
        btn_ok.debounceClick {
            val intent = Intent()
            intent.putExtra("json", BaseApplication.getGson().toJson(adapter_select.data))
            setResult(RESULT_CODE, intent)
            closeActivity()
        }
    }

    override fun loadData() {
        // A missing extra becomes "", which selects the unfiltered search branch.
        dealerId = intent.getStringExtra("dealerId") ?: ""
        (AlroLixNewHttpUtils.getBean(intent.getStringExtra("json"), object : TypeToken<List<FreshGoodsBean>>() {}.type, false) as List<FreshGoodsBean>?)?.let {
            // The "json" extra is parsed as a list of FreshGoodsBean. If the parse yields null,
            // nothing is preselected. Null ids are skipped for list_select_ids, but those beans
            // still show in the selection list.
            list_select_ids.addAll(it.mapNotNull { bean -> bean.id })
            adapter_select.setNewData(it)
        }
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    /**
     * The ids of the selected goods; search results whose id is here start out checked.
     */
    private val list_select_ids = mutableListOf<String>()
    /**
     * This starts empty. search() replaces its rows with setNewData on every query.
     */
    private var adapter_search = FreshGoodsAdapter(mutableListOf())
    /**
     * These beans are the ones returned by btn_ok and matched by id against list_select_ids.
     */
    private val adapter_select = FreshEvaluatingGoodsAdapter(mutableListOf())
}
