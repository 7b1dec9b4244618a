/*
 * Shows a special-price event: its sessions in a horizontal list and the goods of the selected
 * session, loaded page by page. loadData fetches the sessions and selects the running one, or else
 * the first. selectSession clears the goods and calls autoRefresh; the refresh listener sets page
 * back to 1 and calls loadGoods, and load-more asks for the following pages. page and session are
 * shared by these calls, and each goods request holds on to both so that replies for a session no
 * longer selected are dropped.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshSpecialTimeAdapter
import com.privotia.mall.activity.fresh.adapter.FreshSpecialsAdapter
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshSpecialBean
import com.privotia.mall.activity.fresh.utils.FreshSpecialType
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 限时特价：the sessions of a special event across the top (the running one selected first) and
 * the goods of the selected session. A goods not started yet can be reminded of; a running one
 * opens for buying unless sold out; an ended one opens at its normal price.
 */
class FreshSpecials : BaseActivity() {

    companion object {
        fun start(mContext: Context?, id: String?) {
            mContext ?: return
            val intent = Intent(mContext, FreshSpecials::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * The event id; it may be null and is passed as is to every request.
     */
    private var id: String? = null
    /**
     * The page to request next. Load-more raises it, refresh resets it to 1, and a failed
     * load-more lowers it again.
     */
    private var page = 1
    /**
     * The selected session. Each goods request compares its own copy against this field to detect
     * stale replies.
     */
    private var session: FreshSpecialBean? = null
    private val adapterTime = FreshSpecialTimeAdapter(mutableListOf())
    private val adapterGoods = FreshSpecialsAdapter(mutableListOf())
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.activity_fresh_specials

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "限时特价"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            statusBarBackgroundColorRes = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        id = intent.getStringExtra("id")
        findViewById<MyRecyclerView>(R.id.recyclerView_time).apply {
            setHorizontal()
            adapter = adapterTime
        }
        adapterTime.setOnItemClickListener { _, _, position -> selectSession(position) }
        val recyclerView = findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)
        recyclerView.setVertical()
        adapterGoods.setEmptyView(EmptyView.inflater(context))
        adapterGoods.isUseEmpty(false)
        recyclerView.adapter = adapterGoods
        adapterGoods.setOnItemClickListener { _, _, position -> openGoods(adapterGoods.data[position]) }
        adapterGoods.setOnItemChildClickListener { _, _, position ->
            val bean = adapterGoods.data[position]
            // What the item's button does depends on the goods' special state: set or cancel a
            // reminder, buy, or just open the goods.
            when (bean.specialType) {
                FreshSpecialType.PREPARE -> remind(bean, position)
                // A running goods with specialSurplus 0 shows the sold-out toast instead of
                // opening.
                FreshSpecialType.ING -> if (bean.specialSurplus > 0) openGoods(bean) else ToastUtil.show("该商品已售罄")
                else -> openGoods(bean)
            }
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            loadGoods()
        }
        adapterGoods.setOnLoadMoreListener({
            page++
            loadGoods()
        }, recyclerView)
    }

    override fun loadData() {
        showLoading()
        FreshApi.specialSessions(id, object : HttpNewListener<MutableList<FreshSpecialBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshSpecialBean>?) {
                dismissLoading()
                if (isFinishing) return
                val list = bean ?: mutableListOf()
                adapterTime.setNewData(list)
                // With no sessions at all there is nothing to select, so the empty view is shown
                // on the empty goods list.
                if (list.isEmpty()) {
                    adapterGoods.isUseEmpty(true)
                    adapterGoods.notifyDataSetChanged()
                    return
                }
                // For sessions [ended, running, upcoming] this picks index 1; if none is running
                // it falls back to 0.
                val running = list.indexOfFirst { it.type == FreshSpecialType.ING }
                selectSession(if (running >= 0) running else 0)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                if (!isFinishing) error()
            }
        })
    }

    private fun selectSession(position: Int) {
        // Marks exactly the tapped session as selected and clears all the others.
        adapterTime.data.forEachIndexed { index, bean -> bean.isSelect = index == position }
        adapterTime.notifyDataSetChanged()
        // getOrNull gives null for a position out of range; loadGoods then sends a null startAt.
        session = adapterTime.data.getOrNull(position)
        cancelHttpRequest()
        adapterGoods.setNewData(mutableListOf())
        refreshLayout.autoRefresh()
    }

    private fun loadGoods() {
        // The page and session are copied here so the callback works with the values this request
        // was made for, even after the user switches session.
        val requestPage = page
        val current = session
        FreshApi.specialGoods(id, current?.startAt?.toString(), requestPage, object : HttpNewListener<MutableList<FreshGoodsBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshGoodsBean>?) {
                // If another session was selected while this request was in flight, the reply is
                // discarded.
                if (isFinishing || current != session) return
                refreshLayout.isRefreshing = false
                adapterGoods.isUseEmpty(true)
                val list = bean ?: mutableListOf()
                list.forEach {
                    // Goods that arrive without their own special state or session inherit them
                    // from the session that was requested.
                    if (it.specialType == null) it.specialType = current?.type
                    if (it.specialBean == null) it.specialBean = current
                }
                // Page 1 replaces the list and later pages append to it.
                if (requestPage == 1) adapterGoods.setNewData(list) else adapterGoods.addData(list)
                LoadMoreUtils.FinishLoadingPage(headers, adapterGoods, list, adapterGoods.data, requestPage)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (isFinishing) return
                refreshLayout.isRefreshing = false
                adapterGoods.isUseEmpty(true)
                // Lowering page again means the next load-more retries the same page.
                if (requestPage > 1) {
                    page--
                    adapterGoods.loadMoreFail()
                }
            }
        })
    }

    private fun openGoods(bean: FreshGoodsBean) {
        FreshGoodsDetailsAlone.start(context, bean.id ?: "", bean.storeInfo?.id ?: "")
    }

    private fun remind(bean: FreshGoodsBean, position: Int) {
        if (!UserConfig.isLogin(context, LoginActivity::class.java)) return
        // Toggles the reminder: a goods already reminded has its reminder cancelled.
        val remind = !bean.specialNotification
        showLoading()
        FreshApi.specialRemind(bean.id, remind, object : HttpNewListener<Any>() {
            override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                dismissLoading()
                if (isFinishing) return
                bean.specialNotification = remind
                // notifyItemChanged counts adapter positions, which include header views, so the
                // header count is added to the data index.
                adapterGoods.notifyItemChanged(position + adapterGoods.headerLayoutCount)
                ToastUtil.show(if (remind) "开抢前将提醒您" else "已取消提醒")
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }
}
