/*
 * Lists the leader's commissions page by page and shows the leader's stored profile above them.
 * initData wires the list and the four buttons, and loadData starts a refresh. The refresh and
 * load-more listeners both go through load, which records the page only after a successful answer.
 * onResume rereads the user data each time the screen comes back to the front, so the header shows
 * edits made on the pages it opens.
 */
package com.privotia.mall.activity.commander

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.commander.adapter.CommanderCommissionAdapter
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.bean.CommanderCommissionBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_commander_index.*
import okhttp3.Headers

/**
 * 团长中心 of an approved leader: name, phone, code and bank account (from the stored user data),
 * the ways to the leader code, the bank account, the withdrawals and the leader's details, and
 * the commissions earned (paged from 0).
 */
class CommanderIndex : BaseActivity() {

    companion object {
        /**
         * A null context is ignored. CLEAR_TOP brings an already running instance of this screen
         * to the front instead of stacking a second one. openActivityAnim runs only when the
         * caller is a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext ?: return
            mContext.startActivity(Intent(mContext, CommanderIndex::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    /**
     * Last page the server answered. It starts at 0 and changes only in HttpSucceed, so a failed
     * load-more retries the same next page: after page 2 loaded, a failed load(3) leaves page at
     * 2, and the next load-more asks for 3 again.
     */
    private var page = 0
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Starts with no rows. load either replaces the adapter's data or appends to it.
     */
    private val adapter = CommanderCommissionAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.activity_commander_index

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "团长中心"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays hidden until the first answer arrives, success or failure, so the
        // list isn't shown as empty while it is still loading.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        btn_code.debounceClick { CommanderCode.start(context) }
        btn_bank.debounceClick { CommanderBank.start(context) }
        btn_record.debounceClick { CommanderWithdrawalRecord.start(context) }
        btn_info.debounceClick { CommanderApply.start(context) }
        // Pull-to-refresh always asks for page 0, which replaces the rows. Load more asks for page
        // + 1, which is appended.
        refreshLayout.setOnRefreshListener { load(0) }
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
    }

    private fun load(toPage: Int) {
        CommanderApi.commissions(toPage, object : HttpNewListener<MutableList<CommanderCommissionBean>>() {
            override fun HttpFail(e: ApiException?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // If the first page fails, the list is cleared and the empty view shows. If a
                // later page fails, the rows stay and the adapter is told that the load-more
                // failed.
                if (toPage == 0) adapter.setNewData(mutableListOf()) else adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<CommanderCommissionBean>?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // The page advances only here, after the server has answered.
                page = toPage
                // Page 0 replaces the rows and a later page is appended. A null later page leaves
                // the rows as they were.
                if (toPage == 0) adapter.setNewData(beans) else beans?.let { adapter.addData(it) }
                // FinishLoading is given the response headers, this page and the full list
                // together.
                LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The bank account or details may have been edited on the pages opened from here.
        val user = UserDataHelper.getUserData()
        tv_name.text = user?.commander_name
        tv_phone.text = user?.commander_phone
        // A missing code shows the label with an empty value rather than "null".
        tv_code.text = "团长码：%s".format(user?.commander_code ?: "")
        // Without an account number, the placeholder text is shown. With one, the bank name (empty
        // if missing) and the number are joined by a space: bank "B" and number "6222" give "B
        // 6222".
        tv_bank.text = if (user?.commander_bank_account_number.isNullOrEmpty()) "未设置收款账户"
        else "%s %s".format(user?.commander_bank ?: "", user?.commander_bank_account_number)
    }

    override fun loadData() {
        // The refresh layout starts the loading here. The refresh listener set in initData is the
        // only caller of load(0).
        refreshLayout.autoRefresh()
    }
}
