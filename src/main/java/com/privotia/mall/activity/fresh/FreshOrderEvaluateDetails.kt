/*
 * Shows the review left for one order. loadData takes the order id from the launching intent and
 * calls FreshApi.orderEvaluateDetails; the reply fills the store name, the date, the score bar and
 * a list of per-item comments held in a lazily built adapter. viewLoaded wires the clicks. A
 * comment row can be deleted after a confirm dialog, and the row leaves the list only when the
 * server call succeeds. A row can also open a voucher or goods detail page. dealerId stays empty
 * until a detail load succeeds, so the dealer link and the store fallback in item clicks depend on
 * that load.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshOrderEvaluateDetailsAdapter
import com.privotia.mall.activity.fresh.bean.FreshOrderEvaluateBean
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.VerticalDecoration
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_order_evaluate_details.*
import okhttp3.Headers

/**
 * 我的评价详情
 */
class FreshOrderEvaluateDetails : BaseActivity() {

    /**
     * Read from the "orderId" extra in loadData; if it is still empty there, error() is called and
     * no request is made.
     */
    private var orderId = ""
    /**
     * Set from the response's store id ("" when the store is null), and used both as the
     * dealer-name click target and as the fallback store id for item links.
     */
    private var dealerId = ""

    companion object {
        /**
         * A null mContext starts nothing, and the `is` check below is also false for null, so no
         * animation runs either.
         */
        fun start(mContext: Context?, orderId: String) {
            if (null != mContext) {
                val intent = Intent(mContext, FreshOrderEvaluateDetails::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("orderId", orderId)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "我的评价"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorGray_bg
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_order_evaluate_details
    }

    override fun initView() {

    }

    override fun viewLoaded() {
        remarkBar.setBigImage(true)
        remarkBar.setShowRemarkText(false)
        remarkBar.setEditModel(false)
        remarkBar.setOnRemarkClickListener {
            // Branches are checked top down, so a score of 3 stops at the second branch, and
            // anything below 1 falls to else.
            tv_remark.text = when {
                it >= 4 -> "非常好"
                it >= 3 -> "好"
                it >= 2 -> "一般"
                it >= 1 -> "差"
                else -> "非常差"
            }
        }
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), false, false))
        // apply configures the lazy adapter once, just before it is attached to the list.
        recyclerView.adapter = adapter.apply {
            setOnItemChildClickListener { _, view, position ->
                val bean = data[position]
                when (view.id) {
                    R.id.item_btn_delete -> {
                        AlertDialog.Builder(context)
                                .setTitle("确定删除此评价？")
                                .setMessage("此操作将不可逆，删除后将无法恢复！")
                                .setCancelable(true)
                                .setPositiveButton("确定") { _, _ ->
                                    showLoading()
                                    // Kept apart from the dialog's bean so that the success
                                    // handler can find the row by id even if positions have
                                    // shifted while the request ran.
                                    val commentId = bean.id
                                    // A null comment id is sent as an empty string.
                                    FreshApi.evaluateDelete(bean.id
                                            ?: "", object : HttpNewListener<Any>() {
                                        // On failure only the loading indicator is dismissed, so
                                        // the row stays in the list.
                                        override fun HttpFail(apiException: ApiException?) {
                                            dismissLoading()
                                        }

                                        override fun HttpSucceed(data: String, headers: Headers?, bean: Any) {
                                            dismissLoading()
                                            // Removes the deleted row, found again by its id.
                                            val index = adapter.data.indexOfFirst { it.id == commentId }
                                            // indexOfFirst gives -1 when no row has that id, and
                                            // the guard skips removal in that case.
                                            if (index >= 0) adapter.remove(index)
                                        }

                                    })
                                }
                                .setNegativeButton("我再想想", null)
                                .show()
                    }
                    R.id.item_layout_goods -> {
                        // Only an explicit true opens the voucher page; a null listing or a null
                        // flag goes to the goods page.
                        if (bean.listing?.isVoucher == true) {
                            // A missing store id falls back to dealerId, which is still "" if the
                            // detail load has not succeeded.
                            VoucherDetails.start(
                                    context,
                                    bean.listing?.id ?: "",
                                    bean.store?.id ?: dealerId)
                        } else {
                            FreshGoodsDetailsAlone.start(
                                    context,
                                    bean.listing?.id ?: "",
                                    bean.store?.id ?: dealerId)
                        }
                    }
                }
            }
        }
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view is held back until the first successful load, so no empty placeholder
        // shows while the request is pending.
        adapter.isUseEmpty(false)
        debounceClick(tv_dealer_name) {
            // Before the detail load succeeds, dealerId is "" and that is what gets passed.
            FreshDealerDetails.start(context, dealerId)
        }
    }

    override fun loadData() {
        // `?:` keeps the current value when the extra is absent.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        FreshApi.orderEvaluateDetails(orderId, object : HttpNewListener<FreshOrderEvaluateBean>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderEvaluateBean) {
                dismissLoading()
                // The empty view is enabled here, so an empty listingComments shows the
                // placeholder instead of a blank list.
                adapter.isUseEmpty(true)
                adapter.setNewData(bean.listingComments)

                // Overwritten on every successful load; a null store resets it to "".
                dealerId = bean.store?.id ?: ""
                remarkBar.setData(bean.score)
                tv_dealer_name.text = bean.store?.name
                // commentAt is formatted with the pattern year.month.day, for example 2.
                tv_date.text = DateUtils.getRuleTime(bean.commentAt, "yyyy.MM.dd")
            }
        })
    }

    /**
     * The adapter is built on first access, which is in viewLoaded, and it starts from an empty
     * list.
     */
    private val adapter: FreshOrderEvaluateDetailsAdapter by lazy {
        FreshOrderEvaluateDetailsAdapter(ArrayList())
    }

}
