/*
 * Shows the payable total and payment deadline for one or more orders, lists the payment methods
 * the server offers, and starts payment through whichever method's radio button is checked.
 * loadData fetches the methods into paymentMethods and starts the countdown. initTips then reveals
 * each method's button and auto-clicks the first one, and that click runs payInfo to show the
 * surcharge and total on the pay button. Pressing pay calls FreshApi.orderPayment for the chosen
 * method, keeps the returned payId, and hands off to the wallet password dialog, the Stripe card
 * panel or recovery flow, a PoLi web page, UnionPay, WeChat or Alipay. Outcomes arrive through
 * EventBus events, onActivityResult or the Alipay thread, and all end in paySucceed or payFail,
 * which show a progress overlay and, after two seconds, open the next screen and finish.
 */
package com.privotia.mall.activity.fresh

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshCreditCardAdapter
import com.privotia.mall.activity.fresh.bean.CreditCardCreateBean
import com.privotia.mall.activity.fresh.bean.CreditCardListBean
import com.privotia.mall.activity.fresh.bean.FreshAliPayBean
import com.privotia.mall.activity.fresh.bean.FreshPaymentBean
import com.privotia.mall.activity.fresh.bean.FreshPaymentMethodBean
import com.privotia.mall.activity.fresh.bean.FreshPoliPayBean
import com.privotia.mall.activity.fresh.bean.FreshStripePayBean
import com.privotia.mall.activity.fresh.bean.FreshUnionPayBean
import com.privotia.mall.activity.fresh.bean.FreshWalletPayBean
import com.privotia.mall.activity.fresh.bean.FreshWechatPayBean
import com.privotia.mall.activity.fresh.dialog.CreditCardCreate
import com.privotia.mall.activity.fresh.utils.FreshPayMethod
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.utils.WebActivity
import com.privotia.mall.activity.wallet.SetPayPassword
import com.privotia.mall.activity.wallet.bean.WalletBalanceBean
import com.privotia.mall.activity.wallet.dialog.DialogWalletPassword
import com.privotia.mall.activity.wallet.dialog.DialogWalletPasswordTips
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.http.exception.ApiException
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import com.tencent.mm.opensdk.modelpay.PayReq
import com.unionpay.UPPayAssistEx
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A single activity instance holds all payment state, so payId and clientSecret always refer to
 * the most recent orderPayment response of any method.
 */
class FreshOrderPay : BaseActivity(){
    private lateinit var btn_right: TextView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Holds the server total as text, or "0" when the response has no bean; payInfo adds the
     * selected method's surcharge to it for the pay button label.
     */
    private var price = ""
    /**
     * May hold several order ids joined by commas; back() uses the presence of a comma to return
     * to the order list instead of a single order's detail page.
     */
    private var orderIds = ""
    /**
     * The values "virtual" and "cash" send back() to VoucherOrderDetails; the value is also passed
     * on to the success and failure screens.
     */
    private var orderType = "normal"
    private var countDownTimer: CountDownTimer? = null
    /**
     * Written both by initTips from the wallet method bean and by refreshWalletBalance; when
     * false, the wallet branch opens the password tips dialog instead of asking for the password.
     */
    private var isSetWalletPassword = false
    /**
     * Ensures only the first visible method is auto-clicked per load; loadData resets it before
     * initTips runs.
     */
    private var isPerformClick = false
    private val paymentMethods = ArrayList<FreshPaymentMethodBean>()

    companion object {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of this activity in the task is
        // reused and the activities above it are cleared; the extras are read in loadData.
        fun start(mContext: Context, orderIds: String, orderType: String) {
            val intent = Intent(mContext, FreshOrderPay::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderIds", orderIds)
            intent.putExtra("orderType", orderType)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_order_pay
    /**
     * The other methods use these lateinit fields, so they must be bound here first; reading one
     * before that throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().also {
            it.title = "支付订单"
            it.titleColorResId = R.color.colorGrayMore_1a
            it.isOpenBack = false
            it.isChangeStatusBarTextColor = true
            it.backgroundDrawableResource = R.color.colorWhite
            it.navigateId = R.mipmap.icon_back_gray
            it.toolBarBackgroundColor = R.color.colorWhite
            it.statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        // Sets up the card adapter before any later code, such as showStripe or the pay button,
        // reads recyclerView.adapter.
        initCreditCard()

        btn_right.text = "新增"
        // Kept invisible until showStripe opens the card panel, where it becomes the add card
        // button.
        btn_right.visibility = View.INVISIBLE
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))
        // Goes through back(), so an open Stripe panel is closed first instead of leaving the
        // screen.
        findViewById<View>(R.id.toolbar_common_btn_back)?.debounceClick { back() }
        // Checks the radio buttons in a fixed order: wallet, stripe, poli, union, wechat. If none
        // of these is checked, the alipay request is sent.
        findViewById<TextView>(R.id.btn_pay).debounceClick {
            // The wallet branch returns before showLoading, because it first needs the password
            // from a dialog.
            if (findViewById<RadioButton>(R.id.btn_wallet).isChecked) {
                GoogleAnalyticsUtils.logShoppingEvent("pay_order", "wallet")
                if (isSetWalletPassword){
                    // The dialog receives the formatted total from tv_price, which does not
                    // include the surcharge shown on the pay button.
                    val price = findViewById<TextView>(R.id.tv_price).text.toString()
                    DialogWalletPassword(context, price).setListener { pwd ->
                        showLoading()
                        // The password typed in the dialog is passed as the last argument of
                        // orderPayment.
                        FreshApi.orderPayment(orderIds, "wallet", object : HttpNewListener<FreshWalletPayBean>() {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshWalletPayBean) {
                                // Kept so that later success handling refers to the payment this
                                // response created.
                                payId = bean.id ?: ""
                                dismissLoading()
                                paySucceed("wallet")
                            }
                        }, null, pwd)
                    }.show()
                } else {
                    // When no wallet password is set, the dialog's callback opens SetPayPassword;
                    // onResume then refreshes the flag from the wallet balance when the user comes
                    // back.
                    DialogWalletPasswordTips(context).setListener(object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            SetPayPassword.start(context)
                        }
                    }).show()
                }
                return@debounceClick
            }

            // From here on every branch and every early return must call dismissLoading, or the
            // loading indicator stays on screen.
            showLoading()

            if (findViewById<RadioButton>(R.id.btn_stripe).isChecked){
                GoogleAnalyticsUtils.logShoppingEvent("pay_order", "stripe")
                // A visible card panel means this is the second press, which pays with the
                // selected saved card. Otherwise this is the first press, which fetches a client
                // secret and opens the panel.
                if (findViewById<FrameLayout>(R.id.layout_stripe).visibility == View.VISIBLE){
                    // Takes the last selected card; the item click keeps only one card selected,
                    // and a successful list load preselects the first card.
                    val creditCardId = ((recyclerView.adapter as? FreshCreditCardAdapter)?.data
                        ?.filter { it.isSelect }?.lastOrNull()?.id) ?: ""
                    if (TextUtils.isEmpty(creditCardId)){
                        ToastUtil.show("请选择需要支付的卡片")
                        dismissLoading()
                        return@debounceClick
                    }
                    FreshApi.orderPayment(orderIds, "stripe", object : HttpNewListener<FreshStripePayBean>(){
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshStripePayBean) {
                            payId = bean.id ?: ""
                            dismissLoading()
                            // The response is handled in four cases: paid outright; insufficient
                            // funds; authentication needed with both keys present, which starts
                            // the recovery flow; or any other error, which is shown as text.
                            if (TextUtils.equals(bean.status, "succeeded")){
                                paySucceed("stripe")
                            } else if (TextUtils.equals(bean.error, "insufficient_funds")){
                                ToastUtil.show("余额不足")
                            } else if (TextUtils.equals(bean.error, "authentication_required")
                                && !TextUtils.isEmpty(bean.publicKey) && !TextUtils.isEmpty(bean.clientSecret)){
                                // PaymentConfiguration is initialised at most once per activity
                                // instance, guarded by isInitStripeSdk. startRecoveryFlow reads
                                // the publishable key from it.
                                if (!isInitStripeSdk) {
                                    isInitStripeSdk = true
                                    PaymentConfiguration.init(MyApplication.getInstance(), bean.publicKey!!)
                                }
                                startRecoveryFlow(bean.clientSecret!!)
                            } else {
                                GoogleAnalyticsUtils.logShoppingEvent("pay_order_fail", "stripe:error")
                                ToastUtil.show(bean.error)
                            }
                        }
                    }, creditCardId)
                } else {
                    // This first request sends no card id; both clientSecret and publicKey are
                    // needed, and the stored clientSecret is later passed to the CreditCardCreate
                    // dialog by btn_right.
                    FreshApi.orderPayment(orderIds, "stripe", object : HttpNewListener<FreshStripePayBean>(){
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshStripePayBean) {
                            payId = bean.id ?: ""
                            dismissLoading()
                            clientSecret = bean.clientSecret ?: ""
                            if (TextUtils.isEmpty(clientSecret) || TextUtils.isEmpty(bean.publicKey)){
                                ToastUtil.show(R.string.tips_Error)
                            } else {
                                if (!isInitStripeSdk) {
                                    isInitStripeSdk = true
                                    PaymentConfiguration.init(MyApplication.getInstance(), bean.publicKey!!)
                                }
                                showStripe(true)
                            }
                        }
                    })
                }
                return@debounceClick
            }

            if (findViewById<RadioButton>(R.id.btn_poli).isChecked){
                GoogleAnalyticsUtils.logShoppingEvent("pay_order", "poli")
                // When the response succeeds, the navigateURL from the server is opened in
                // WebActivity with the tag "fresh_pay". Otherwise the server's error message is
                // logged and shown.
                FreshApi.orderPayment(orderIds, "poli", object : HttpNewListener<FreshPoliPayBean>(){
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshPoliPayBean) {
                        payId = bean.id ?: ""
                        dismissLoading()
                        if (bean.success){
                            GoogleAnalyticsUtils.logShoppingEvent("pay_order_success", "poli")
                            WebActivity.start(context, bean.navigateURL, null, "fresh_pay")
                        } else {
                            GoogleAnalyticsUtils.logShoppingEvent("pay_order_fail", "poli:" + bean.errorMessage)
                            ToastUtil.show(bean.errorMessage)
                        }
                    }
                })
                return@debounceClick
            }

            if (findViewById<RadioButton>(R.id.btn_union).isChecked){
                GoogleAnalyticsUtils.logShoppingEvent("pay_order", "union")
                FreshApi.orderPayment(orderIds, "union", object : HttpNewListener<FreshUnionPayBean>(){
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshUnionPayBean) {
                        payId = bean.id ?: ""
                        dismissLoading()
                        // Starts the UnionPay client with the transaction number and mode from the
                        // server; onActivityResult treats request code 10 as this flow's result.
                        UPPayAssistEx.startPay(context, null, null, bean.tn, bean.mode)
                    }
                })
                return@debounceClick
            }

            if (findViewById<RadioButton>(R.id.btn_wechat).isChecked){
                GoogleAnalyticsUtils.logShoppingEvent("pay_order", "wechat")
                FreshApi.orderPayment(orderIds, "wechat", object : HttpNewListener<FreshWechatPayBean>(){
                    private fun showDataError(){
                        GoogleAnalyticsUtils.logShoppingEvent("pay_order_fail", "wechat")
                        ToastUtil.show("支付数据有误，请联系管理员")
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshWechatPayBean) {
                        payId = bean.id ?: ""
                        dismissLoading()
                        // A nonzero code shows the server message. Code 0 without gateway data is
                        // reported as bad payment data.
                        if (bean.code == 0){
                            if (bean.gatewaydata != null){
                                //准备微信支付
                                if (!MyApplication.getWXapi().isWXAppInstalled) {
                                    ToastUtil.show(R.string.tips_wxServices_Error)
                                    GoogleAnalyticsUtils.logShoppingEvent("pay_order_fail", "没有安装微信或者微信版本不支持")
                                    // Returns only from HttpSucceed; loading was already dismissed
                                    // above.
                                    return
                                }
                                // The outcome of this request comes back as EventBus events
                                // handled in onMessageEvent.
                                MyApplication.getWXapi().sendReq(getWeChatPayRequest(bean))
                            } else {
                                showDataError()
                            }
                        } else {
                            // Prefers messageCN and falls back to message when it is empty.
                            ToastUtil.show(if(!TextUtils.isEmpty(bean.messageCN)) bean.messageCN else bean.message)
                        }
                    }
                })
                return@debounceClick
            }

            GoogleAnalyticsUtils.logShoppingEvent("pay_order", "alipay")
            // Reached when none of the other radio buttons is checked, so Alipay is also the
            // default if nothing is selected.
            FreshApi.orderPayment(orderIds, "alipay", object : HttpNewListener<FreshAliPayBean>(){
                private fun showDataError(){
                    ToastUtil.show("支付数据有误，请联系管理员")
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: FreshAliPayBean) {
                    payId = bean.id ?: ""
                    dismissLoading()
                    if (bean.code == 0){
                        val gatewaydata = bean.gatewaydata
                        if (gatewaydata != null){
                            //准备支付宝支付
                            val info = UrlsConfig.hashMapToString(gatewaydata)
                            payAlipay(info)
                        } else {
                            showDataError()
                        }
                    } else {
                        // Same preference as the WeChat branch, written with the condition
                        // reversed: messageCN unless it is empty.
                        ToastUtil.show(if(TextUtils.isEmpty(bean.messageCN)) bean.message else bean.messageCN)
                    }
                }
            })
        }

        // Each method button forces itself checked and calls payInfo with a format whose %s
        // receives the total including surcharge.
        findViewById<RadioButton>(R.id.btn_alipay).debounceClick {
            findViewById<RadioButton>(R.id.btn_alipay).isChecked = true
            payInfo("alipay", "支付宝支付NZD%s")
        }
        findViewById<RadioButton>(R.id.btn_wechat).debounceClick {
            findViewById<RadioButton>(R.id.btn_wechat).isChecked = true
            payInfo("wechat", "微信支付NZD%s")
        }
        findViewById<RadioButton>(R.id.btn_poli).debounceClick {
            findViewById<RadioButton>(R.id.btn_poli).isChecked = true
            payInfo("poli", "新西兰网银支付NZD%s")
        }
        findViewById<RadioButton>(R.id.btn_stripe).debounceClick {
            findViewById<RadioButton>(R.id.btn_stripe).isChecked = true
            payInfo("stripe", "信用卡支付NZD%s")
        }
        findViewById<RadioButton>(R.id.btn_wallet).debounceClick {
            findViewById<RadioButton>(R.id.btn_wallet).isChecked = true
            payInfo("wallet", "钱包余额支付NZD%s")
        }
        findViewById<RadioButton>(R.id.btn_union).debounceClick {
            findViewById<RadioButton>(R.id.btn_union).isChecked = true
            payInfo("union", "银联支付NZD%s")
        }
        // Passes the clientSecret from the latest first-press Stripe request, which is an empty
        // string if no such request has succeeded yet.
        btn_right.debounceClick { CreditCardCreate.newInstance(clientSecret).show(supportFragmentManager, "CreditCardCreate") }
        // The empty listener makes the progress overlay consume taps, so the controls beneath
        // cannot be pressed during the two-second wait in paySucceed and payFail.
        findViewById<LinearLayout>(R.id.layout_progress).debounceClick {  }
    }

    override fun loadData() {
        // Intent extras override the defaults; a missing extra keeps the current value.
        orderIds = intent.getStringExtra("orderIds") ?: orderIds
        orderType = intent.getStringExtra("orderType") ?: orderType
        // Without order ids no payment request can be built, so the error state is shown and
        // nothing is loaded.
        if (TextUtils.isEmpty(orderIds)){
            error()
            return
        }

        showLoading()

        FreshApi.orderPaymentMethod(orderIds, object : HttpNewListener<FreshPaymentBean?>(){
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshPaymentBean?) {
                dismissLoading()

                // A missing bean gives "0", so payInfo still has a number to add to.
                price = bean?.total ?: "0"

                // Clearing first means a reload does not duplicate methods.
                paymentMethods.clear()

                countDown(bean?.deadline)
                findViewById<TextView>(R.id.tv_price).text = FreshPriceUtils.formatPrice(bean?.total)
                bean?.methods?.also {
                    paymentMethods.addAll(it)
                }

                // Reset so that the first method of this response is auto-clicked again, even on a
                // reload.
                isPerformClick = false

                // Runs in server order, so the first method that has a matching button becomes the
                // selected one and its surcharge is shown.
                paymentMethods.forEach {
                    initTips(it)
                }
            }
        })
    }
    /**
     * When the card panel is open, only the panel is closed. Otherwise the user is sent to the
     * order list for multiple orders, to the voucher details for "virtual" or "cash" orders, or to
     * the order details, and the activity then finishes.
     */
    private fun back() {
        if (findViewById<FrameLayout>(R.id.layout_stripe).visibility == View.VISIBLE){
            showStripe(false)
        } else {
            if (orderIds.contains(",")){
                FreshOrder.start(context, "placed")
            }else{
                if(TextUtils.equals(orderType,"virtual") || TextUtils.equals(orderType,"cash")){
                    VoucherOrderDetails.start(context, orderIds)
                }else{
                    FreshOrderDetails.start(context, orderIds)
                }
            }
            dismissLoadingAndFinish()
        }
    }
    /**
     * The deadline is read as epoch seconds. For a deadline 600 s after now, the timer runs 600000
     * ms and ticks every second; a null or non-numeric deadline becomes 0 and disables the pay
     * button at once.
     */
    private fun countDown(paymentDeadline: String?) {
        val paymentTime = (paymentDeadline?.toLongOrNull() ?: 0) - (System.currentTimeMillis() / 1000)
        if (paymentTime <= 0){
            findViewById<TextView>(R.id.btn_pay).alpha = 0.4f
            findViewById<TextView>(R.id.btn_pay).isEnabled = false
            return
        }
        // Cancels a timer from an earlier load so that two timers never update the same views.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(paymentTime * 1000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.btn_pay).alpha = 0.4f
                findViewById<TextView>(R.id.btn_pay).isEnabled = false
            }

            override fun onTick(millisUntilFinished: Long) {
                // millisUntilFinished is converted to whole seconds before DateUtils formats it
                // for the remaining time label.
                findViewById<TextView>(R.id.tv_time).text =
                    String.format("剩余支付时间：%s", DateUtils.playerTime(millisUntilFinished / 1000, false))
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy; WeChat results arrive only
        // while registered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it does not touch views of a destroyed activity.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Consuming the back key keeps the default finish from running, so back() decides where to go.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing if the server did not offer this method. A missing or non-numeric surcharge
     * counts as 0.0, and any value of 0 or less hides the surcharge label.
     */
    private fun payInfo(method: String, format: String) {
        paymentMethods.find {
            TextUtils.equals(it.method, method)
        }?.also {
            val count = it.surcharge?.toDoubleOrNull() ?: 0.0
            findViewById<TextView>(R.id.tv_service_charge).text = String.format("+手续费%s", FreshPriceUtils.formatPrice(count.toString()))
            findViewById<TextView>(R.id.tv_service_charge).visibility = if (count <= 0.0) View.GONE else View.VISIBLE
            // The label total comes from ArithUtil.add of the server price and the surcharge,
            // formatted by FreshPriceUtils.
            findViewById<TextView>(R.id.btn_pay).text = String.format(format,
                FreshPriceUtils.formatPrice(ArithUtil.add(price, count.toString()).toString()))
        }
    }

    /**
     * Written by every orderPayment response; paySucceed(id, payType) sends it to the server for
     * the wechat, alipay, union and stripe recovery results.
     */
    private var payId: String = ""
    /**
     * Set by the first-press Stripe request and handed to CreditCardCreate.
     */
    private var clientSecret: String = ""

    /**
     * Calls FreshApi.orderPaymentSucceed with the payment id before the shared success handling;
     * the wallet and direct Stripe paths call the one-argument version instead.
     */
    fun paySucceed(id: String, payType: String){
        FreshApi.orderPaymentSucceed(id)
        paySucceed(payType)
    }

    fun paySucceed(payType: String){
        GoogleAnalyticsUtils.logShoppingEvent("pay_order_success", payType)
        findViewById<LinearLayout>(R.id.layout_progress).visibility = View.VISIBLE
        // After 2000 ms, navigation happens only if the activity is neither finishing nor
        // destroyed, so leaving during the wait skips it.
        findViewById<LinearLayout>(R.id.layout_progress).postDelayed({
            if (!isFinishing && !isDestroyed){
                FreshPayMethod.paySucceed(context, orderIds, orderType)
                dismissLoadingAndFinish()
            }
        }, 2000)
    }

    /**
     * Mirrors paySucceed, including the overlay and the two-second delay, but opens FreshPayFail.
     */
    fun payFail(payType: String) {
        GoogleAnalyticsUtils.logShoppingEvent("pay_order_fail", payType)
        findViewById<LinearLayout>(R.id.layout_progress).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_progress).postDelayed({
            if (!isFinishing && !isDestroyed){
                FreshPayFail.start(context, orderIds, orderType)
                dismissLoadingAndFinish()
            }
        }, 2000)
    }

    /**
     * Copies the server's gateway fields into the WeChat PayReq; the caller sends it only after
     * checking that gatewaydata is not null.
     */
    private fun getWeChatPayRequest(bean: FreshWechatPayBean): PayReq {
        val request = PayReq()
        bean.gatewaydata?.also {
            request.appId = it.appid
            request.nonceStr = it.noncestr
            request.packageValue = it.packageX
            request.partnerId = it.partnerid
            request.prepayId = it.prepayid
            request.timeStamp = it.timestamp
            request.sign = it.sign
        }
        return request
    }

    /**
     * Created only in startRecoveryFlow; until then onActivityResult skips the Stripe result
     * handling.
     */
    private var stripe: Stripe? = null
    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            // WeChat payment succeeded
            69910 -> {
                paySucceed(payId, "wechat")
            }
            // WeChat payment failed
            69911 -> {
                payFail("wechat")
            }
            // go back
            69912 -> {
                // Clicking the toolbar back button runs back(), the same path as the hardware back
                // key.
                findViewById<View>(R.id.toolbar_common_btn_back)?.performClick()
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result is handed
     * back with runOnUiThread.
     */
    private fun payAlipay(orderInfo: String){
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val payResult = PayResult(result)
            payResult.getResult()
            val resultStatus = payResult.getResultStatus()
            runOnUiThread {
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySucceed(payId, "alipay")
                } else if (TextUtils.equals(resultStatus, "6001")){
                    GoogleAnalyticsUtils.logShoppingEvent("pay_order_fail", "alipay:6001:canceled by user")
                } else {
                    payFail("alipay")
                }
            }
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * Guards PaymentConfiguration.init in both Stripe branches.
     */
    private var isInitStripeSdk = false

    /**
     * Prepares the saved card list shown in the Stripe panel. The add buttons in the footer and
     * the empty view both forward to btn_right.
     */
    private fun initCreditCard() {
        recyclerView.setVertical()
        val footerView = LayoutInflater.from(context).inflate(R.layout.foot_fresh_credit_card, null, false)
        footerView.findViewById<View>(R.id.btn_right)?.debounceClick { btn_right.performClick() }
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_fresh_credit_card, null, false)
        emptyView.findViewById<View>(R.id.btn_right)?.debounceClick { btn_right.performClick() }
        val freshAdapter = FreshCreditCardAdapter(ArrayList())
        freshAdapter.addFooterView(footerView)
        freshAdapter.emptyView = emptyView
        // The empty view stays off until the first load finishes, so an empty list is not shown
        // before cards are fetched.
        freshAdapter.isUseEmpty(false)
        // Clearing every flag before setting the clicked one keeps exactly one card selected.
        freshAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data as List<CreditCardListBean>).forEach {
                it.isSelect = false
            }
            (adapter.data as List<CreditCardListBean>)[position].isSelect = true
            adapter.notifyDataSetChanged()
        }
        recyclerView.adapter = freshAdapter
        // Failure shows the empty view with no cards. Success preselects the first card, so the
        // second pay press has a card even if the user picks none.
        refreshLayout.setOnRefreshListener {
            FreshApi.creditCardList(object : HttpNewListener<List<CreditCardListBean>>(){
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    (recyclerView.adapter as? FreshCreditCardAdapter)?.also {
                        it.isUseEmpty(true)
                        it.setNewData(null)
                    }
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<CreditCardListBean>?) {
                    refreshLayout.isRefreshing = false
                    beans?.firstOrNull()?.isSelect = true

                    (recyclerView.adapter as? FreshCreditCardAdapter)?.also {
                        it.isUseEmpty(true)
                        it.setNewData(beans)
                    }
                }
            })
        }
    }

    /**
     * Maps the method name to its radio button; unknown names get no button and are ignored. The
     * wallet entry also sets isSetWalletPassword from requireCreatePassword.
     */
    private fun initTips(bean: FreshPaymentMethodBean){
        val tv: TextView? =
            if (TextUtils.equals(bean.method, "alipay")) findViewById<RadioButton>(R.id.btn_alipay)
            else if (TextUtils.equals(bean.method, "wechat")) findViewById<RadioButton>(R.id.btn_wechat)
            else if (TextUtils.equals(bean.method, "poli")) findViewById<RadioButton>(R.id.btn_poli)
            else if (TextUtils.equals(bean.method, "stripe")) findViewById<RadioButton>(R.id.btn_stripe)
            else if (TextUtils.equals(bean.method, "union")) findViewById<RadioButton>(R.id.btn_union)
            else if (TextUtils.equals(bean.method, "wallet")) findViewById<RadioButton>(R.id.btn_wallet).also {
                isSetWalletPassword = !bean.requireCreatePassword
            }
            else null

        if (tv != null){
            // Builds a two-line label in which only the name line gets 16 sp text and the darker
            // color; for the name "Alipay", the spans cover characters 0 to 6.
            val title = String.format("%s\n%s", bean.name, bean.description)
            val spannableString = SpannableString(title)
            val titleLength = bean.name?.length ?: 0
            spannableString.setSpan(AbsoluteSizeSpan(16, true), 0, titleLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(BaseApplication.getResColor(R.color.colorGrayMore_1a)), 0, titleLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv.text = spannableString
            tv.visibility = View.VISIBLE
            if (!isPerformClick){
                // The click checks the button and runs payInfo, so the first shown method starts
                // selected with its total on the pay button.
                tv.performClick()
                isPerformClick = true
            }
        }
    }

    /**
     * Slides layout_stripe horizontally over 500 ms by the screen width. Opening makes the panel
     * visible at the start and hides layout_pay at the end. Closing shows layout_pay at the start
     * and hides the panel at the end, so one of the two views is always visible during the slide.
     */
    private fun showStripe(isShow: Boolean){
        btn_right.visibility = if (isShow) View.VISIBLE else View.GONE

        if (isShow){
            // When the card list is empty, refreshLayout.autoRefresh is called to load cards as
            // the panel opens.
            if ((recyclerView.adapter as? FreshCreditCardAdapter)?.data.isNullOrEmpty()){
                refreshLayout.autoRefresh()
            }
        }

        val width = ScreenUtil.getScreenWidth().toFloat()
        val anim: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.layout_stripe), "translationX", if (isShow) width else 0f, if (isShow) 0f else width)
        anim.duration = 500
        anim.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!isShow){
                    findViewById<FrameLayout>(R.id.layout_stripe).visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.layout_pay).visibility = if (isShow) View.GONE else View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                if (isShow){
                    findViewById<FrameLayout>(R.id.layout_stripe).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.layout_pay).visibility = View.VISIBLE
                }
            }
        })
        anim.start()
    }

    /**
     * Refreshes the wallet flag each time the screen returns, for example after SetPayPassword.
     */
    override fun onResume() {
        super.onResume()
        refreshWalletBalance()
    }

    /**
     * Failures are ignored, so the flag keeps its previous value.
     */
    private fun refreshWalletBalance(){
        WalletApi.balance(object : HttpNewListener<WalletBalanceBean>() {
            override fun HttpSucceed(data: String, headers: Headers, bean: WalletBalanceBean) {
                isSetWalletPassword = !bean.requireCreatePassword
            }

            override fun HttpFail(apiException: ApiException) {

            }
        })
    }

    /**
     * Runs on a background executor because retrievePaymentIntentSynchronous makes a blocking
     * network call. The publishable key comes from PaymentConfiguration, which the Stripe branch
     * initialises before calling this method. An exception ends in payFail on the UI thread.
     */
    fun startRecoveryFlow(clientSecret: String) {
        showLoading()
        AsyncTask.execute {
            stripe = Stripe(BaseApplication.getInstance(),
                PaymentConfiguration.getInstance(applicationContext).publishableKey)
            val intent: PaymentIntent? = try {
                stripe!!.retrievePaymentIntentSynchronous(clientSecret)
            } catch (e: Exception) {
                runOnUiThread {
                    dismissLoading()
                    payFail("stripe")
                }
                return@execute
            }

            // Confirmation reuses the payment method from the intent's last error; the Stripe
            // result then arrives in onActivityResult.
            intent?.lastPaymentError?.paymentMethod?.id?.apply {
                stripe?.confirmPayment(this@FreshOrderPay,
                    ConfirmPaymentIntentParams.createWithPaymentMethodId(this, clientSecret))
            }
        }
    }

    /**
     * Request code 10 is read as the union result from the "pay_result" extra, and "cancel" leaves
     * the user here. Every result, whatever its code, is also offered to stripe once it exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10){
            val sts = data?.getStringExtra("pay_result")
            when (sts) {
                "success" -> { paySucceed(payId, "union") }
                "fail" -> { payFail("union") }
                "cancel" -> {  }
            }
        }

        stripe?.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onError(e: Exception) {
                dismissLoading()
                payFail("stripe")
            }

            override fun onSuccess(result: PaymentIntentResult) {
                dismissLoading()

                val paymentIntent: PaymentIntent = result.intent
                val status: StripeIntent.Status? = paymentIntent.status
                // A succeeded intent is converted to JSON and parsed as CreditCardCreateBean, and
                // the success path runs only when that parse returns a bean. Any other status goes
                // to payFail.
                if (status == StripeIntent.Status.Succeeded) {
                    val bean = AlroLixNewHttpUtils.getBean(BaseApplication.getGson().toJson(paymentIntent), CreditCardCreateBean::class.java, false) as CreditCardCreateBean?
                    if (bean != null){
                        paySucceed(payId, "stripe")
                    }
                } else {
                    payFail("stripe")
                }
            }
        })
    }
}
