/*
 * Picks what a new image tag should say: either a product from a keyword search or the typed text
 * itself. The result goes back to RecipeStepTag under code 69924. loadData keeps the incoming tag
 * bean, which holds the tap position and image size. Both exits fill in only body, and for a
 * product also listing, before returning the bean as JSON, so the position data passes through
 * unchanged. search() replaces the adapter's list with each response mapped into FreshGoodsBean
 * rows.
 */
package com.privotia.mall.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.RecipeStepTagBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_recipe_step_tag_search.*
import okhttp3.Headers

/**
 * 详情 步骤tag
 *
 * 相关链接：[RecipeStepTag]
 */
class RecipeStepTagSearch : BaseActivity() {

    //data
    private lateinit var bean: RecipeStepTagBean

    // search
    private val adapter_search = FreshGoodsAdapter(arrayListOf())

    override fun initView() {
        et.hint = "搜索你要关联的内容"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_step_tag_search
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().run {
            this.toolBarBackgroundDrawable = R.drawable.line_bottom_white
            this.statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            isChangeStatusBarTextColor = true
            this
        }
    }

    override fun initData() {
        recyclerView.setVertical()
        // The empty view is installed but kept off, so nothing shows before the first search
        // returns.
        adapter_search.setEmptyView(EmptyView.inflater(getContext()))
        adapter_search.isUseEmpty(false)
        recyclerView.setAdapter(adapter_search)
        // A chosen result becomes the tag. Its title is the label, and its listing id plus store
        // id form the product link that RecipeStepTag stores in the tag's extension.
        adapter_search.setOnItemClickListener { _, _, pos ->
            val item = adapter_search.data[pos]
            // result code read by RecipeStepTag
            setResult(69924, Intent().also {
                bean.body = item.title
                // storeInfo may be null, in which case the store id passed to Listing is null.
                bean.listing = RecipeStepTagBean.Listing(item.id, item.storeInfo?.id)
                it.putExtra("json", BaseApplication.getGson().toJson(bean))
            })
            closeActivity()
        }

        et.setOnSearchListener { search() }
        // A plain-text tag sets body only, and listing stays as it was received.
        btn_text.debounceClick {
            setResult(69924, Intent().also {
                bean.body = et.text.toString()
                it.putExtra("json", BaseApplication.getGson().toJson(bean))
            })
            closeActivity()
        }

        // Mirrors the typed text onto btn_text and hides the button while the field is empty, so a
        // text tag cannot be returned blank through it.
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                btn_text.text = et.text
                btn_text.visibility = if (TextUtils.isEmpty(et.text)) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * The bean holds x, y, width and height from RecipeStepTag. If it cannot be parsed, error() is
     * called and the screen has nothing to return.
     */
    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(intent.getStringExtra("json"),
            RecipeStepTagBean::class.java, false) ?: let {
            error(); return
        }
    }

    private fun search() {
        // Any earlier request is cancelled first, so a slow older response cannot overwrite newer
        // results.
        cancelHttpRequest()
        val key = et?.text?.toString() ?: ""
        //search
        adapter_search.isUseEmpty(false)
        adapter_search.setNewData(arrayListOf())
        // An empty key clears the list without calling the server.
        if (TextUtils.isEmpty(key) || key.length < 1) {
            adapter_search.isUseEmpty(false)
            adapter_search.setNewData(arrayListOf())
            return
        }
        EventApi.linkSearch(key, object : HttpNewListener<EventLinkSearchBean>() {
            // Inside this callback, bean is the search response and shadows the tag bean field.
            override fun HttpSucceed(data: String, headers: Headers?, bean: EventLinkSearchBean?) {
                val list = arrayListOf<FreshGoodsBean>()
                bean?.listings?.forEach {
                    // Every hit is shown as a DEALER row with its add button hidden. Its storeInfo
                    // is built from the listing's store id and name.
                    val item = FreshGoodsBean(id = it.id, title = it.pureLabel, mItemType = FreshGoodsItem.DEALER.ordinal)
                    item.hideAdd = true
                    item.cover = it.cover
                    item.purePrice = it.price
                    item.purePrevPrice = it.prevPrice
                    item.storeInfo = FreshDealerBean()
                    item.storeInfo?.id = it.storeId
                    item.storeInfo?.name = it.storeName
                    list.add(item)
                }
                // The empty view is turned on only after a response, so a search with zero hits
                // shows it.
                adapter_search.isUseEmpty(true)
                adapter_search.setNewData(list)
            }

            // On failure nothing happens, and the list stays cleared from the start of search().
            override fun HttpFail(ex: ApiException?) {
            }
        })
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    companion object {
        /**
         * The json must be a serialised RecipeStepTagBean, or loadData falls into error(). Nothing
         * is launched unless the context is a BaseActivity.
         */
        fun start(mContext: Context?, json: String) {
            val activity = mContext as? BaseActivity
            if (activity != null) {
                val intent = Intent(activity, RecipeStepTagSearch::class.java)
                intent.putExtra("json", json)
                activity.startActivityForResult(intent, 0)
                activity.openActivityAnimVertical()
            }
        }
    }
}
