/*
 * Runs the confirm-order screen for buying a voucher from one dealer. The launcher checks login
 * and passes goods, dealer and a max count, then loadData creates the order on the server. Each
 * pricing choice (quantity, coupon, promo code, cash deduction, invoice) sends the current order
 * id to a FreshApi call and redraws the screen from the returned order through refreshOrder or
 * setOrderDetails. The fields bean, couponId, commanderCode and cashId hold the server's latest
 * answer and are rewritten on each refresh, so dialogs open with the last applied choice. Paying
 * confirms the order and moves on to a payment or success screen.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponSelectAdapter
import com.privotia.mall.activity.fresh.anim.IOnAddDelListener
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshInventoryBean
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.bean.FreshOrderGroupBean
import com.privotia.mall.activity.fresh.dialog.DialogInvoiceInput
import com.privotia.mall.activity.fresh.dialog.FreshCashSelect
import com.privotia.mall.activity.fresh.dialog.FreshDealerCouponSelect
import com.privotia.mall.activity.fresh.dialog.FreshInventory
import com.privotia.mall.activity.fresh.utils.FreshPayMethod
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.dialog.DialogInput
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.VerticalDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_voucher_order_verify.*
import okhttp3.Headers

class VoucherOrderVerify : BaseActivity() {
    /**
     * Read from the intent in loadData; an empty value there stops the screen before any order is
     * created.
     */
    private var goodsId: String = ""
    private var dealerId: String = ""
    /**
     * Starts at 1 for createOrder; the stepper callbacks change it before the request so the new
     * value is what gets sent.
     */
    private var quantity: Int = 1
    /**
     * Current order, null until the first successful create; most requests send its id, or ""
     * while it is null.
     */
    private var bean: FreshOrderBean? = null
    /**
     * Overwritten from cashQuanId on each group refresh and passed to FreshCashSelect as the
     * current pick.
     */
    private var cashId: String = ""  // 折抵
    /**
     * Taken from the order on every refresh; tapping the shown code sends it back with isDelete
     * true to remove it.
     */
    private var commanderCode: String = ""  // 优惠码
    /**
     * Set ahead of the request by changeCoupon, then reset in setOrderDetails from the coupons the
     * order returns.
     */
    private var couponId: String = ""  // 优惠券

    companion object {
        fun start(
            mContext: Context?,
            goodsId: String,
            dealerId: String,
            maxCount:Int
        ) {
            // When isLogin reports no login, nothing is launched.
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) {
                return
            }

            if (mContext != null) {
                val intent = Intent(mContext, VoucherOrderVerify::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward
                // and the activities above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("goodsId", goodsId)
                intent.putExtra("dealerId", dealerId)
                intent.putExtra("maxCount", maxCount)
                mContext.startActivity(intent)
            }
            // The opening animation is applied only when the caller is a BaseActivity.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voucher_order_verify
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "确认订单"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor=R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorGray_bg
        return config
    }

    /**
     * Wires every control; each handler either calls an apply method directly or opens a dialog
     * whose callback calls one.
     */
    override fun viewLoaded() {
        recyclerView_coupon.setVertical()
        recyclerView_coupon.addItemDecoration(
            VerticalDecoration(
                ScreenUtil.getPxByDp(
                    10
                ), true
            )
        )
        recyclerView_coupon.adapter = adapter_coupon.apply {
            // Toggles: tapping a selected coupon sends "" to remove it, otherwise its id (a null
            // id also sends "").
            setOnItemClickListener { _, _, i ->
                changeCoupon(if ((adapter_coupon.data[i] as FreshCouponBean).isSelect) "" else (adapter_coupon.data[i] as FreshCouponBean).id ?: "")
            }
        }
        tv_dealer_name.debounceClick {
            // Does nothing until an order has loaded.
            bean?.store?.apply {
                FreshDealerDetails.start(
                    getContext(),
                    id ?: ""
                )
            }
        }
        btn_coupon.debounceClick {
            bean?.also {
                // The dialog gets the order id and current couponId; the chosen id, with null
                // mapped to "", goes to changeCoupon.
                val dialog = FreshDealerCouponSelect.newInstance(it.id ?: "", couponId)
                dialog.setListener(object : OnStringBackListener {
                    override fun onStringBack(str: String?) {
                        changeCoupon(str ?: "")
                    }
                })
                dialog.show(supportFragmentManager, "FreshDealerCouponSelect")
            }
        }
        btn_pay.debounceClick {
            orderConfirm()
        }
        // Example: quantity 2, tap add, so 3 is sent; on failure refreshOrder puts it back to 2,
        // on success it tells the stepper to commit.
        btn_count.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddClick() {
                quantity += 1
                refreshOrder(TASK.ADD)
            }

            override fun onAddSuccess(count: Int) {}

            override fun onAddFailed(
                count: Int,
                type: IOnAddDelListener.FailType?
            ) {
            }

            override fun onDelClick() {
                quantity -= 1
                refreshOrder(TASK.SUB)
            }

            override fun onDelSuccess(count: Int) {

            }

            override fun onDelFaild(
                count: Int,
                type: IOnAddDelListener.FailType?
            ) {
            }
        })
        btn_commander.debounceClick {
            DialogInput(
                getContext(),
                0,
                100,
                "请输入优惠码",
                commanderCode,
                "每笔订单只可使用一种优惠码，请先删除已选优惠码",
                object : OnStringBackListener {
                    override fun onStringBack(str: String?) {
                        // Empty input is ignored; any other code is applied with isDelete false.
                        if (TextUtils.isEmpty(str)) return

                        commanderApply(str ?: "", false)
                    }
                }
            ).show()
        }
        tv_commander_content.debounceClick {
            commanderApply(commanderCode, true)
        }
        btn_cash.debounceClick {
            // Opens with the order id and current cashId; the choice, with null mapped to "", goes
            // to cashApply.
            val dialog = FreshCashSelect.newInstance(getOrderIds(), cashId)
            dialog.setListener(object : OnStringBackListener {
                override fun onStringBack(str: String?) {
                    cashApply(str ?: "")
                }
            })
            dialog.show(supportFragmentManager, "FreshCashSelect")
        }
        btn_invoice_0.debounceClick {
            // Choosing no invoice sends an empty email.
            orderInvoiceChange(false, "")
        }
        btn_invoice_1.debounceClick {
            val email = bean?.invoiceEmail ?: ""
            // Without a saved email the radio returns to "no invoice" and the email dialog opens;
            // an invoice is requested only when that dialog returns an address.
            if (TextUtils.isEmpty(email)) {
                btn_invoice_0.isChecked = true
                tv_invoice_email.performClick()
            } else {
                orderInvoiceChange(true, email)
            }
        }
        tv_invoice_email.debounceClick {
            val email = bean?.invoiceEmail ?: ""
            DialogInvoiceInput(getContext(), email) {
                orderInvoiceChange(true, it)
            }.show()
        }
    }

    override fun initView() {
    }

    override fun loadData() {
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        val maxCount = intent.getIntExtra("maxCount", 1)
        // A missing id ends in error() and no order is created.
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(dealerId)) {
            error()
            return
        }

        // Initial cap from the intent; setOrderDetails may replace it with the product's
        // goodsAddMaxCount.
        btn_count.setMaxCount(maxCount)
        createOrder()
    }

    private enum class TASK{ADD,SUB}

    /**
     * Passed with the create and confirm requests; both of their failure handlers branch on 409 to
     * show stock tips.
     */
    private val excludeCode = mutableListOf(409)

    /**
     * Sends the already changed quantity for the current order; without a loaded order nothing is
     * sent.
     */
    private fun refreshOrder(task: TASK) {
        if (bean == null) return

        val listener = object : HttpNewListener<FreshOrderGroupBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean) {
                dismissLoading()
                when (task) {
                    // The stepper is committed before the returned orders are checked.
                    TASK.ADD -> btn_count.onAddClickSuccess()
                    TASK.SUB -> btn_count.onDelClickSuccess()
                }

                if (bean.orders.isNullOrEmpty()) {
                    error()
                    return
                }

                refreshOrder(bean)
            }

            override fun HttpFail(content: ApiException?) {
                dismissLoading()
                when (task) {
                    // Undoes the change made in the click callback.
                    TASK.ADD -> quantity -= 1
                    TASK.SUB -> quantity += 1
                }
            }
        }

        showLoading()
        when (task) {
            TASK.ADD -> FreshApi.voucherOrderCountAdd(getOrderIds(), quantity.toString(), listener)
            TASK.SUB -> FreshApi.voucherOrderCountSub(getOrderIds(), quantity.toString(), listener)
        }
    }

    /**
     * Uses quantity, which is 1 on first load.
     */
    private fun createOrder() {
        showLoading()
        FreshApi.voucherOrderCreate(
            goodsId,
            dealerId,
            quantity.toString(),
            excludeCode,
            object : HttpNewListener<FreshOrderGroupBean>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean) {
                    dismissLoading()
                    if (bean.orders.isNullOrEmpty()) {
                        error()
                        return
                    }

                    refreshOrder(bean)
                }

                override fun HttpFail(content: ApiException?) {
                    dismissLoading()
                    // Only 409 keeps the page open with the stock dialog; null or any other error
                    // closes it.
                    if (content == null) {
                        closeActivity()
                    } else if (content.code == 409) {
                        inventoryTips(content.realMessage)
                    } else {
                        closeActivity()
                    }
                }
            })
    }

    /**
     * Returns "" before an order exists.
     */
    private fun getOrderIds() = bean?.id ?: ""

    /**
     * The parameter shadows the field; the field is updated from cashQuanId when refreshOrder
     * handles the response.
     */
    private fun cashApply(cashId: String) {
        showLoading()
        FreshApi.orderCashApply(getOrderIds(), cashId, object : HttpNewListener<FreshOrderGroupBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()
                // A null response leaves the screen as it is.
                bean?.let { refreshOrder(it) }
            }

            override fun HttpFail(content: ApiException?) {
                dismissLoading()
            }
        })
    }

    /**
     * On success, after the redraw, refreshCouponTips re-queries the coupon list and updates only
     * its hint.
     */
    private fun commanderApply(code: String, isDelete: Boolean) {
        showLoading()
        FreshApi.orderCommanderApply(
            bean?.id ?: "",
            code,
            isDelete,
            object : HttpNewListener<FreshOrderGroupBean>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean) {
                    dismissLoading()
                    if (bean.orders.isNullOrEmpty()) {
                        error()
                        return
                    }

                    refreshOrder(bean)
                    refreshCouponTips()
                }

                override fun HttpFail(content: ApiException?) {
                    dismissLoading()
                }
            })
    }

    /**
     * couponId is set before the request and restored on failure. The response is a single order
     * passed straight to setOrderDetails, so the cash text and cashId stay as they were.
     */
    private fun changeCoupon(couponId: String) {
        val previousCouponId = this.couponId
        this.couponId = couponId
        showLoading()
        FreshApi.orderCouponApply(bean?.id ?: "", couponId, object : HttpNewListener<FreshOrderBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                bean?.apply { setOrderDetails(this) }
                refreshCouponTips()
            }

            override fun HttpFail(content: ApiException?) {
                this@VoucherOrderVerify.couponId = previousCouponId
                dismissLoading()
            }
        })
    }

    /**
     * The need flag is sent as "1" or "0".
     */
    private fun orderInvoiceChange(isNeed: Boolean, email: String) {
        showLoading()
        FreshApi.orderInvoiceChange(
            getOrderIds(),
            if (isNeed) "1" else "0",
            email,
            object : HttpNewListener<FreshOrderGroupBean>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                    dismissLoading()
                    bean?.let { refreshOrder(it) }
                }

                override fun HttpFail(content: ApiException?) {
                    dismissLoading()
                }
            })
    }

    /**
     * Looks up the list stored under the current order id; an absent or empty list gives the
     * no-coupon hint. Failure is ignored.
     */
    private fun refreshCouponTips() {
        FreshApi.orderCouponList(bean?.id ?: "", object : HttpNewListener<Map<String, List<FreshCouponBean>>>() {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                map: Map<String, List<FreshCouponBean>>?
            ) {
                val list = map?.get(bean?.id ?: "")
                tv_coupon.hint = if (list.isNullOrEmpty()) "无可用优惠券" else "请选择优惠券"
            }

            override fun HttpFail(content: ApiException?) {
            }
        })
    }

    /**
     * 库存不足提示，不关闭页面
     */
    private fun inventoryTips(body: String) {
        // realMessage is Base64-decoded, read as UTF-8 and parsed to FreshInventoryBean; the
        // dialog shows only when its message is non-null.
        AlroLixNewHttpUtils.getBean(
                String(Base64Utils.decode(body), Charsets.UTF_8),
                FreshInventoryBean::class.java)
                ?.message
                ?.apply { FreshInventory(getContext(), this).show() }
    }

    /**
     * Sends no request while bean is null.
     */
    private fun orderConfirm() {
        bean?.apply {
            showLoading()
            FreshApi.orderConfirm(id ?: "", "", excludeCode,
                    object : HttpNewListener<FreshOrderGroupBean>() {
                        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                            dismissLoading()
                            bean?.apply {
                                // Status "paid" or "unused" on the first order leads to
                                // paySucceed; any other status, or an empty list, opens the
                                // payment screen. Either way the activity then finishes.
                                val isPaid = orders?.takeIf { it.isNotEmpty() }?.let {
                                    TextUtils.equals(it[0]?.status, "paid")
                                            || TextUtils.equals(it[0]?.status, "unused")
                                } ?: false

                                if (isPaid) {
                                    FreshPayMethod.paySucceed(getContext(), orderIds, orderType)
                                } else {
                                    FreshOrderPay.start(getContext(), orderIds, orderType)
                                }
                                dismissLoadingAndFinish()
                            }
                        }

                        override fun HttpFail(content: ApiException?) {
                            dismissLoading()
                            // 409 shows the stock tip; any other failure only dismisses loading,
                            // so the page stays open for another try.
                            if (content?.code == 409) {
                                inventoryTips(content.realMessage)
                            }
                        }
                    })
        }
        // Logged on every tap, even when no order is loaded and nothing is sent.
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "confirm_order", null)
    }

    /**
     * Stores the order, then redraws price, product, coupons, promo code and invoice from it.
     */
    private fun setOrderDetails(bean: FreshOrderBean) {
        this@VoucherOrderVerify.bean = bean

        tv_dealer_name.text = bean.store?.name
        tv_price.text = FreshPriceUtils.formatPriceAndBold(bean.total)

        // An unparsable or non-positive saved value blanks the line: "0.00" gives 0.0 and a blank,
        // "15" shows the formatted saving.
        if ((bean.saved?.toDoubleOrNull() ?: 0.0) <= 0.0) {
            tv_discounts.text = ""
        } else {
            val text = String.format("共节省<font color='#18202C'>%s</font>",
                    FreshPriceUtils.formatPrice(bean.saved))
            tv_discounts.text = Html.fromHtml(text)
        }

        bean.lines?.firstOrNull()?.product?.apply {
            tv_goods_label.text = title
            tv_goods_brief.text = Html.fromHtml(rulesDesc)
            tv_goods_price.text = price

            GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(cover, 320), pic_goods)
            // A non-empty limitPerPerson replaces the stepper cap taken from the intent.
            if (!TextUtils.isEmpty(limitPerPerson)) {
                btn_count.setMaxCount(goodsAddMaxCount)
            }
        }

        // The stepper shows the server's line quantity; an unparsable value leaves it unchanged.
        bean.lines?.firstOrNull()?.quantity?.toIntOrNull()?.apply {
            btn_count.setCount(this).invalidate()
        }

        tv_price_top.text = FreshPriceUtils.formatPrice(bean.total)

        // 优惠券
        couponId = ""
        // Every returned coupon is marked selected, and couponId ends as the last one's id, or ""
        // when there are none.
        val list = ArrayList<FreshCouponBean>()

        bean.coupons?.apply {
            forEach {
                it.isSelect = true
                list.add(it)
                couponId = it.id ?: ""
            }
        }

        adapter_coupon.setNewData(list)
        tv_coupon.hint = if (list.isEmpty()) "无可用优惠券" else "请选择优惠券"
        // Shows the first coupon's deductValue; with no coupons the text is null, so the hint
        // shows.
        tv_coupon.text = bean.coupons
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    Html.fromHtml(String.format("-%s<font color='#6F7485'>(选择更多优惠券)</font>",
                            FreshPriceUtils.formatPrice(it[0].deductValue)))
                }
        recyclerView_coupon.visibility = if (bean.coupons.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 优惠码
        commanderCode = bean.commanderCode ?: ""
        tv_commander.text = bean.commanderPrice
        tv_commander_content.text = bean.codeType + " " + bean.commanderCode
        tv_commander_content.visibility = if (TextUtils.isEmpty(bean.commanderCode)) View.GONE else View.VISIBLE

        // Pay becomes usable once any order details have been drawn.
        btn_pay.isEnabled = true

        // 发票
        val email = bean.invoiceEmail ?: ""
        if (bean.invoiceNeed) {
            btn_invoice_1.isChecked = true
        } else {
            btn_invoice_0.isChecked = true
        }
        // The email is HTML-encoded so characters such as < show literally instead of being read
        // as markup.
        tv_invoice_email.text = Html.fromHtml("${TextUtils.htmlEncode(email)}  <font color='#0FB007'>修改</font>")
        // Shown only when an invoice is wanted and an email exists.
        tv_invoice_email.visibility = if (TextUtils.isEmpty(email) || !bean.invoiceNeed) View.GONE else View.VISIBLE
    }

    private fun refreshOrder(bean: FreshOrderGroupBean) {
        // Only the first order in the group is drawn.
        bean.orders?.firstOrNull()?.apply { setOrderDetails(this) }
        tv_cash.text = bean.cashPrice
        cashId = bean.cashQuanId ?: ""
    }

    /**
     * Created with the activity and filled by setOrderDetails; item taps read the clicked entry
     * from its data.
     */
    private val adapter_coupon = FreshDealerCouponSelectAdapter(ArrayList())
}
