/*
 * Loads one order by the id in the intent and draws it, then loads it again on every resume so
 * that pages opened from here show their effect on return. load sends two independent requests:
 * orderDetails feeds setOrder, and orderHistory feeds the progress list, and neither waits for the
 * other. setOrder caches the order in bean, which the store and pay buttons read, and decides from
 * the status which action buttons appear. Cancel and receive go through action, which shows a
 * spinner, calls the given FreshApi function with orderId and reloads on success.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.adapter.FreshOrderHistoryAdapter
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.utils.FreshOrderStatus
import com.privotia.mall.activity.fresh.utils.FreshOrderType
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_order_details.*
import okhttp3.Headers

/**
 * 订单详情 of a goods order: status, store, goods, delivery or pickup (address, period, contact),
 * remark, freight, savings, total and the order's progress. While placed it can be cancelled or
 * paid; once paid (or sent) its arrival confirmed; once done reviewed. The page reloads on resume.
 */
class FreshOrderDetails : BaseActivity() {

    companion object {
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, FreshOrderDetails::class.java)
            // If this activity is already in the task, it is brought back and the activities above
            // it are closed, instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            // Only a BaseActivity caller gets the opening animation; other contexts start the page
            // without it.
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    /**
     * Stays empty until loadData reads the extra; onResume checks it so no request is sent without
     * an id.
     */
    private var orderId = ""
    /**
     * Null until the first successful detail answer; HttpFail relies on this to tell a first-load
     * failure from a failed reload.
     */
    private var bean: FreshOrderBean? = null
    private val goodsAdapter = FreshGoodsAdapter(ArrayList())
    private val historyAdapter = FreshOrderHistoryAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.activity_fresh_order_details

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "订单详情"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setVertical()
            isNestedScrollingEnabled = false
            adapter = goodsAdapter
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_history).run {
            setVertical()
            isNestedScrollingEnabled = false
            adapter = historyAdapter
        }
        // Does nothing until an order with a store id has been loaded.
        tv_dealer_name.debounceClick { bean?.store?.id?.let { FreshDealerDetails.start(context, it) } }
        // Before the order loads, or when it has no orderType, the payment page is opened as
        // FreshOrderType.NORMAL.
        btn_pay.debounceClick { FreshOrderPay.start(context, orderId, bean?.orderType ?: FreshOrderType.NORMAL) }
        btn_evaluate.debounceClick { FreshOrderEvaluate.start(context, orderId) }
        // Passes the API function itself; action supplies orderId and the callback.
        btn_received.debounceClick { action(FreshApi::orderReceived) }
        btn_cancel.debounceClick {
            // Cancelling needs confirmation: only the positive button sends orderCancel, and the
            // negative one just closes the dialog.
            AlertDialog.Builder(context)
                .setMessage("确定取消该订单吗？")
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ -> action(FreshApi::orderCancel) }
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show()
        }
    }

    override fun loadData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        // A missing or empty id shows the error state, and the check in onResume then keeps load
        // from running.
        if (TextUtils.isEmpty(orderId)) error()
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume too, so the order is loaded here rather than in loadData.
        if (!TextUtils.isEmpty(orderId)) load()
    }

    private fun load() {
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, order: FreshOrderBean?) {
                order?.let { setOrder(it) }
            }

            override fun HttpFail(e: ApiException?) {
                // A failed reload keeps the order already shown; only a failure before any order
                // arrived shows the error state.
                if (bean == null) error()
            }
        })
        FreshApi.orderHistory(orderId, object : HttpNewListener<MutableList<FreshOrderBean.History>>() {
            override fun HttpSucceed(data: String, headers: Headers?, list: MutableList<FreshOrderBean.History>?) {
                // A null history clears the progress rows.
                historyAdapter.setNewData(list ?: mutableListOf())
            }

            // A failed history request leaves whatever rows were shown before.
            override fun HttpFail(e: ApiException?) {
            }
        })
    }

    /**
     * The parameter type matches FreshApi::orderReceived and FreshApi::orderCancel, which lets
     * both be passed by reference.
     */
    private fun action(call: (String?, HttpNewListener<*>?) -> Unit) {
        showLoading()
        call(orderId, object : HttpNewListener<Any>() {
            override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                dismissLoading()
                // Reloads both the details and the history, so the new status, the buttons and the
                // progress update together.
                load()
            }

            override fun HttpFail(e: ApiException?) {
                // On failure the page is left as it was and only the spinner goes away.
                dismissLoading()
            }
        })
    }

    private fun setOrder(order: FreshOrderBean) {
        bean = order
        tv_status.text = FreshOrderStatus.getOrderStatusText(order.status)
        tv_dealer_name.text = order.store?.name
        val goods = mutableListOf<FreshGoodsBean>()
        order.lines?.forEach { line ->
            line.getGoods(FreshGoodsItem.ORDER.ordinal, order.showLineProductOff)?.let { goods.add(it) }
        }
        goodsAdapter.setNewData(goods)
        // Any type other than "pickup", null included, is drawn as home delivery.
        val isPickup = TextUtils.equals(order.type, "pickup")
        tv_type.text = if (isPickup) "到店自提" else "送货上门"
        // Pickup always gets the label, so an order with a null pickupAddress still shows "自提地址："
        // with nothing after it. Delivery shows the estimated time as is.
        tv_address.text = if (isPickup) "自提地址：%s".format(order.pickupAddress ?: "") else order.deliveryEstimateTime
        // In practice this hides the line only for a delivery order without an estimated time.
        tv_address.visibility = if (TextUtils.isEmpty(tv_address.text)) View.GONE else View.VISIBLE
        tv_time.text = if (TextUtils.isEmpty(order.pickupTime)) "" else "自提时间：%s".format(order.pickupTime)
        // The pickup time text is filled in even for delivery orders, but it only becomes visible
        // for pickup orders that have a time.
        tv_time.visibility = if (isPickup && !TextUtils.isEmpty(order.pickupTime)) View.VISIBLE else View.GONE
        tv_contact.text = "联系人：%s".format(order.contact ?: "")
        tv_contact.visibility = if (TextUtils.isEmpty(order.contact)) View.GONE else View.VISIBLE
        tv_note.text = "备注：%s".format(order.note ?: "")
        tv_note.visibility = if (TextUtils.isEmpty(order.note)) View.GONE else View.VISIBLE
        tv_freight.text = "运费：%s".format(FreshPriceUtils.formatPrice(order.shipping))
        tv_saved.text = "共节省：%s".format(FreshPriceUtils.formatPrice(order.saved))
        // The savings line shows only for a positive amount: "3.50" shows it, while "0", null or
        // text that does not parse counts as 0.0 and hides it.
        tv_saved.visibility = if ((order.saved?.toDoubleOrNull() ?: 0.0) > 0) View.VISIBLE else View.GONE
        tv_total.text = "实付：%s".format(FreshPriceUtils.formatPrice(order.total))
        tv_order_id.text = "订单编号：%s".format(order.id ?: "")

        val status = order.status
        btn_cancel.visibility = if (TextUtils.equals(status, FreshOrderStatus.PLACED)) View.VISIBLE else View.GONE
        // Pay follows cancel, so both appear only while the status equals FreshOrderStatus.PLACED.
        btn_pay.visibility = btn_cancel.visibility
        // Confirming arrival is offered for both PAID and DELIVERED orders.
        btn_received.visibility = if (TextUtils.equals(status, FreshOrderStatus.PAID)
            || TextUtils.equals(status, FreshOrderStatus.DELIVERED)) View.VISIBLE else View.GONE
        btn_evaluate.visibility = if (TextUtils.equals(status, FreshOrderStatus.DONE)) View.VISIBLE else View.GONE
    }
}
