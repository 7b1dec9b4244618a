/*
 * Searches goods and stores in one of two modes, fixed by whether a dealerId extra was passed.
 * Without a store, typing fetches suggestions into adapterSuggest, and submitting a keyword
 * records it in the history and opens FreshDealerList. With a store, submitting fetches that
 * store's matching goods into adapterGoods on this same screen. Every way of searching (the search
 * button, the keyboard's search action, a history chip, a keyword suggestion) goes through
 * search(). initView must run before initData, because the listeners set up there read et and
 * recyclerView.
 */
package com.privotia.mall.activity.fresh

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.internal.FlowLayout
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.adapter.FreshSearchAdapter
import com.privotia.mall.activity.fresh.bean.FreshDealerSearchModel
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshSearchArrayBean
import com.privotia.mall.activity.fresh.bean.FreshSearchBean
import com.privotia.mall.activity.fresh.utils.FreshSearchHistoryHelper
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.view.SearchTextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.enum_.FreshSearchtem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 搜索。Without a store: the search history, suggestions while typing (goods, stores, keywords)
 * and, on search, the goods results of all stores (FreshDealerList). In a store (dealerId): the
 * store's goods matching the keyword. Every searched keyword goes into the history.
 */
class FreshSearch : BaseActivity() {

    /**
     * Global mode: no dealerId extra, so the screen searches all stores.
     */
    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, FreshSearch::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }

        /**
         * Store mode: goodsCount only fills the hint, so passing "12" shows "搜索店内12件商品".
         */
        fun start(activity: Activity, dealerId: String, goodsCount: String) {
            val intent = Intent(activity, FreshSearch::class.java)
            intent.putExtra("dealerId", dealerId)
            intent.putExtra("goodsCount", goodsCount)
            activity.startActivity(intent)
            (activity as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Empty means global mode. It is set once in initData, and every later branch depends on it.
     */
    private var dealerId = ""
    private lateinit var et: EditText
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Only one of these two adapters is attached to the list: adapterSuggest in global mode,
     * adapterGoods in store mode.
     */
    private val adapterSuggest = FreshSearchAdapter(mutableListOf())
    private val adapterGoods = FreshGoodsAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.activity_fresh_search

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView() {
        et = findViewById(R.id.et_search)
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun initData() {
        dealerId = intent.getStringExtra("dealerId") ?: ""
        val goodsCount = intent.getStringExtra("goodsCount")
        // If goodsCount is missing in store mode, the hint is built with an empty count instead of
        // "null".
        et.hint = if (dealerId.isEmpty()) "搜索商品、店铺" else String.format("搜索店内%s件商品", goodsCount ?: "")
        recyclerView.setVertical()
        lifecycle.addObserver(adapterGoods)
        adapterGoods.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first store search returns, so the blank list shown
        // before any search does not read as "no results".
        adapterGoods.isUseEmpty(false)
        recyclerView.adapter = if (dealerId.isEmpty()) adapterSuggest else adapterGoods
        findViewById<View>(R.id.btn_back).debounceClick { closeActivity() }
        findViewById<View>(R.id.btn_search).debounceClick { search(et.text.toString().trim()) }
        et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(et.text.toString().trim())
                true
            } else false
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val q = s?.toString()?.trim() ?: ""
                // The history row shows only while the field is empty. Suggestions are fetched
                // only in global mode; in store mode, typing just toggles the history row.
                setVisibility(R.id.layout_history, if (q.isEmpty()) View.VISIBLE else View.GONE)
                if (dealerId.isEmpty()) suggest(q)
            }
        })
        adapterSuggest.setOnItemClickListener { _, _, position ->
            val bean = adapterSuggest.data[position]
            // itemType holds the ordinal of a FreshSearchtem, and exactly one of goods, store or
            // keyword is read for each case.
            when (bean.itemType) {
                FreshSearchtem.GOODS.ordinal -> bean.goods?.let {
                    // A goods with no storeInfo opens with "" as its store id.
                    FreshDealerDetails.start(context, it.storeInfo?.id ?: "", it.id)
                }
                FreshSearchtem.DEALER.ordinal -> bean.store?.let {
                    FreshDealerDetails.start(context, it.id ?: "")
                }
                FreshSearchtem.KEYWORD.ordinal -> bean.keyword?.highlight?.let {
                    // The highlight text carries markup; Html.fromHtml drops the tags, so the
                    // plain keyword is what gets searched and stored.
                    search(Html.fromHtml(it).toString())
                }
            }
        }
        adapterGoods.setOnItemClickListener { _, _, position ->
            FreshGoodsDetailsAlone.start(context, adapterGoods.data[position].id ?: "", dealerId)
        }
    }

    override fun loadData() {
        showHistory()
    }

    /**
     * The chips are rebuilt from scratch on every call, so a new search appears in the list
     * without duplicating the old chips.
     */
    private fun showHistory() {
        val layout = findViewById<FlowLayout>(R.id.flowLayout_history)
        layout.removeAllViews()
        val history = FreshSearchHistoryHelper.getSearchHistory()
        // With no history at all, the whole row is hidden even though the field is empty.
        setVisibility(R.id.layout_history, if (history.isEmpty()) View.GONE else View.VISIBLE)
        history.forEach { db ->
            layout.addView(SearchTextView(context).apply {
                text = db.keyword
                setOnClickListener { search(db.keyword) }
            })
        }
    }

    private fun suggest(q: String) {
        cancelHttpRequest()
        // An empty query clears the suggestions without sending a request.
        if (q.isEmpty()) {
            adapterSuggest.setNewData(mutableListOf())
            return
        }
        FreshApi.searchSuggest(q, object : HttpNewListener<MutableList<FreshSearchBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshSearchBean>?) {
                // Drops late replies. If "ap" is sent and the user then types "app", the "ap"
                // reply no longer matches the field and is ignored.
                if (isFinishing || !TextUtils.equals(q, et.text.toString().trim())) return
                adapterSuggest.setNewData(bean ?: mutableListOf())
            }

            // On failure, the previous suggestions stay on screen.
            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    private fun search(keyword: String?) {
        // Callers trim the text first, so input made only of spaces never reaches the history or
        // the server.
        if (keyword.isNullOrEmpty()) return
        // The keyword is recorded before branching, so it lands in the history in both modes.
        FreshSearchHistoryHelper.addSearch(keyword)
        if (dealerId.isEmpty()) {
            FreshDealerList.start(context, FreshDealerSearchModel(title = keyword, keyword = keyword))
            // Rebuilds the chips so the new keyword is already listed when the user comes back
            // from FreshDealerList.
            showHistory()
            return
        }
        // A chip or suggestion tap puts its keyword in the field. Skipping setText when the text
        // already matches avoids firing afterTextChanged again.
        if (!TextUtils.equals(et.text.toString().trim(), keyword)) et.setText(keyword)
        showLoading()
        FreshApi.search(keyword, dealerId, object : HttpNewListener<FreshSearchArrayBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshSearchArrayBean?) {
                dismissLoading()
                if (isFinishing) return
                setVisibility(R.id.layout_history, View.GONE)
                val list = mutableListOf<FreshGoodsBean>()
                bean?.listings?.forEach {
                    // Each result is marked with the DEALER item type and has its add button
                    // hidden before it is shown.
                    it.mItemType = FreshGoodsItem.DEALER.ordinal
                    it.hideAdd = true
                    list.add(it)
                }
                // From now on an empty result shows the EmptyView.
                adapterGoods.isUseEmpty(true)
                adapterGoods.setNewData(list)
            }

            override fun HttpFail(apiException: ApiException?) {
                // On failure, the previous results are left in place.
                dismissLoading()
            }
        })
    }
}
