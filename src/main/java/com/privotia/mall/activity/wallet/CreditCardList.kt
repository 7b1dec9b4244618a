/*
 * Lists the user's credit cards from FreshApi.creditCardList with pull-to-refresh and lets them be
 * selected and deleted in an edit mode. The right toolbar text serves as the mode flag. While it
 * reads "编辑", item clicks are ignored. Each toggle calls adapter.changeEdit and shows or hides the
 * delete bar. In edit mode a click flips a card's isSelect and updates the count text. Deleting
 * asks for confirmation, clicks the right button, sends the selected ids as one comma-joined
 * string, and on success calls autoRefresh.
 */
package com.privotia.mall.activity.wallet

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.CreditCardListBean
import com.privotia.mall.activity.wallet.adapter.CreditCardAdapter
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class CreditCardList : BaseActivity() {
    companion object {
        fun start(mContext: Context) {
            Intent(mContext, CreditCardList::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.also(mContext::startActivity)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private val adapter = CreditCardAdapter(ArrayList())
    /**
     * Its text holds the edit state: "编辑" means browsing and "完成" means editing. The item click
     * listener and the delete bar visibility both read it.
     */
    private lateinit var btn_right: TextView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.title = "我的信用卡"
        toolBarConfig.titleColorResId = R.color.colorGrayMore_1a
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.navigateId = R.mipmap.icon_back_gray
        toolBarConfig.toolBarBackgroundColor = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        recyclerView.setVertical()
        btn_right.text = "编辑"
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays disabled until either refresh callback enables it.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.equals(btn_right.text, "编辑")) return@setOnItemClickListener
            adapter.data[position].apply {
                this.isSelect = !this.isSelect
            }
            adapter.notifyItemChanged(position)
            // The hint depends on how many cards are selected. For example, three selected cards
            // turn {value} in deleteAll_content into 3, while zero shows deleteAll_tips instead.
            adapter.data.count { it.isSelect }.also { num ->
                setText(R.id.edit_tv_num, if (num != 0) BaseApplication.getResString(R.string.deleteAll_content).replace("{value}", num.toString()) else BaseApplication.getResString(R.string.deleteAll_tips))
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            FreshApi.creditCardList(object : HttpNewListener<List<CreditCardListBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed load clears the old list instead of keeping it.
                    adapter.setNewData(null)
                }

                override fun HttpSucceed(data: String, header: Headers?, t: List<CreditCardListBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(t)
                }
            })
        }
        btn_right.debounceClick {
            // changeEdit runs before the text flips, so the adapter and the button change together
            // on each click.
            adapter.changeEdit()
            btn_right.text = if (TextUtils.equals(btn_right.text, "编辑")) "完成" else "编辑"
            // This reads the text already flipped on the line above. Switching to "完成" shows the
            // delete bar, and switching back to "编辑" hides it.
            setVisibility(R.id.edit_layout_del, if (TextUtils.equals(btn_right.text, "编辑")) View.GONE else View.VISIBLE)
        }
        findViewById<View>(R.id.edit_btn_del).debounceClick {
            AlertDialog.Builder(context)
                .setTitle(BaseApplication.getResString(R.string.warn))
                .setMessage(BaseApplication.getResString(R.string.del_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ ->
                    del()
                }
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show()
        }
    }

    private fun del() {
        // Toggles the mode through the right button's click handler. The ids are collected after
        // this toggle, so they come from whatever isSelect values adapter.changeEdit leaves.
        btn_right.performClick()
        // Deletes the selected cards
        ArrayList<String>().apply cardIds@{
            // The id list ends up empty when no card is selected, and then no request is sent.
            adapter.data.run {
                filter { it.isSelect }.apply {
                    forEach {
                        // A selected card with a null id adds an empty string. For example, ids a,
                        // null and b join to "a,,b".
                        this@cardIds.add(it.id ?: "")
                    }
                }
            }
        }.also { array ->
            if (array.isEmpty()) return
            showLoading()
            // All selected ids go in one request, for example [12, 15] becomes "12,15".
            TextUtils.join(",", array).also { rm ->
                FreshApi.creditCardDelete(rm, object : HttpNewListener<Any>() {
                    override fun HttpFail(apiException: ApiException?) {
                        // On failure only the loading view is dismissed. The list is not reloaded.
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, header: Headers?, t: Any?) {
                        dismissLoading()
                        // Reloads the list after a successful delete.
                        refreshLayout.autoRefresh()
                    }
                })
            }
        }
    }

    override fun loadData() {
        // Starts the first load by calling autoRefresh, the same call a successful delete uses.
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_credit_card_list
    }
}
