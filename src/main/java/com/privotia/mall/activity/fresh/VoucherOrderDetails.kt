/*
 * Shows one order fetched by FreshApi.orderDetails for the orderId in the intent, and offers
 * cancel and pay or shows the voucher code depending on the order's status. loadData only reads
 * the id, and the order is loaded on every resume, so coming back from another screen, such as the
 * pay page, shows the current status. setOrder stores the reply in bean and decides which parts
 * are visible. For an order that is neither placed nor cancelled, it asks FreshApi.voucherCode for
 * the code, paid date and QR image. A confirmed cancel calls FreshApi.orderCancel and reloads on
 * success.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.bean.VoucherCodeBean
import com.privotia.mall.activity.fresh.utils.FreshOrderStatus
import com.privotia.mall.activity.fresh.utils.FreshOrderType
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_voucher_order_details.*
import okhttp3.Headers

/**
 * 订单详情 of a voucher (e-coupon) or cash-coupon order: the goods, count and total, and once paid
 * the voucher code with its QR code. While placed it can be cancelled or paid.
 */
class VoucherOrderDetails : BaseActivity() {

    companion object {
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, VoucherOrderDetails::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, the activities above an existing instance in the task
            // are closed instead of another copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    private var orderId = ""
    /**
     * Last order shown; null until the first successful load, which is what the HttpFail of load()
     * checks.
     */
    private var bean: FreshOrderBean? = null

    override fun getLayoutId(): Int = R.layout.activity_voucher_order_details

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
        // The store page opens only once a loaded order has a store id.
        tv_dealer_name.debounceClick { bean?.store?.id?.let { FreshDealerDetails.start(context, it) } }
        // Before an order has loaded, payment falls back to FreshOrderType.VIRTUAL.
        btn_pay.debounceClick { FreshOrderPay.start(context, orderId, bean?.orderType ?: FreshOrderType.VIRTUAL) }
        btn_cancel.debounceClick {
            AlertDialog.Builder(context)
                .setMessage("确定取消该订单吗？")
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ -> cancel() }
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show()
        }
    }

    override fun loadData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        // An empty id shows the error state, and since orderId stays empty, onResume never loads.
        if (TextUtils.isEmpty(orderId)) error()
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(orderId)) load()
    }

    private fun load() {
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, order: FreshOrderBean?) {
                order?.let { setOrder(it) }
            }

            override fun HttpFail(e: ApiException?) {
                // A failed reload keeps an order already shown; the error state appears only if no
                // order has loaded yet.
                if (bean == null) error()
            }
        })
    }

    private fun cancel() {
        showLoading()
        FreshApi.orderCancel(orderId, object : HttpNewListener<Any>() {
            override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                dismissLoading()
                // A successful cancel reloads the order, and setOrder then hides cancel and pay
                // according to the new status.
                load()
            }

            override fun HttpFail(e: ApiException?) {
                dismissLoading()
                // A toast appears only when the exception isn't flagged isHttpError; a null
                // exception also gets a toast.
                if (e?.isHttpError != true) ToastUtil.show("取消订单失败")
            }
        })
    }

    private fun setOrder(order: FreshOrderBean) {
        bean = order
        tv_status.text = FreshOrderStatus.getOrderStatusText(order.status)
        tv_dealer_name.text = order.store?.name
        order.lines?.firstOrNull()?.product?.let {
            tv_goods_label.text = it.title
            GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(it.cover, 320), findViewById<ImageView>(R.id.pic_goods))
        }
        // A null quantity reads as one, giving "共1件".
        tv_goods_count.text = "共%s件".format(order.quantity ?: "1")
        tv_total.text = "实付：%s".format(FreshPriceUtils.formatPrice(order.total))
        tv_order_id.text = "订单编号：%s".format(order.id ?: "")
        // PLACED shows cancel and pay with no code; CANCEL shows none of them; any other status,
        // e.g. a paid one, shows the code, QR image and paid date and fetches them.
        val placed = TextUtils.equals(order.status, FreshOrderStatus.PLACED)
        btn_cancel.visibility = if (placed) View.VISIBLE else View.GONE
        btn_pay.visibility = btn_cancel.visibility
        val hasCode = !placed && !TextUtils.equals(order.status, FreshOrderStatus.CANCEL)
        tv_code.visibility = if (hasCode) View.VISIBLE else View.GONE
        pic_qr.visibility = tv_code.visibility
        tv_paid_date.visibility = tv_code.visibility
        // The code is fetched again each time setOrder runs, which is on every resume.
        if (hasCode) loadCode()
    }

    private fun loadCode() {
        FreshApi.voucherCode(orderId, object : HttpNewListener<VoucherCodeBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, code: VoucherCodeBean?) {
                // A null body leaves the code views visible with their previous text.
                code ?: return
                tv_code.text = "券码：%s".format(code.simpleCode ?: "")
                tv_paid_date.text = DateUtils.getRuleTime(code.paidDate, "yyyy-MM-dd HH:mm")
                GlideLoadUtils.getInstance().load(context, code.qrCode, pic_qr)
            }

            override fun HttpFail(e: ApiException?) {
                // A failed code request hides the three views that setOrder just showed.
                tv_code.visibility = View.GONE
                pic_qr.visibility = View.GONE
                tv_paid_date.visibility = View.GONE
            }
        })
    }
}
