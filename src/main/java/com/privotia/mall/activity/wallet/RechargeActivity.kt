/*
 * Lets the user type a top-up amount on an on-screen keypad, pick one of three payment channels,
 * and ask the wallet API for a recharge order. The chosen channel is held in payMethod, which
 * setPayMethod sets from loadData and from the picker dialog. onConfirmClick branches on that
 * channel: Alipay runs its SDK on a worker thread, WeChat sends a PayReq through the app-wide API
 * object, and poli opens a web page. Outcomes come either from the Alipay callback or as EventBus
 * messages received between onCreate and onDestroy. Both routes end in paySucceed or payFail.
 */
package com.privotia.mall.activity.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.PayResult
import com.privotia.mall.activity.fresh.bean.FreshAliPayBean
import com.privotia.mall.activity.fresh.bean.FreshPoliPayBean
import com.privotia.mall.activity.fresh.bean.FreshWechatPayBean
import com.privotia.mall.activity.fresh.utils.FreshPayMethod
import com.privotia.mall.activity.utils.WebActivity
import com.privotia.mall.activity.wallet.dialog.RechargePayMethod
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.CashierInputFilter
import com.privotia.mall.view.KeyboardView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.http.exception.ApiException
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.android.synthetic.main.activity_recharge.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity() {

    /**
     * Channel key. Only "alipay", "wechat" and "poli" are acted on by onConfirmClick and
     * setPayMethod. It starts as Alipay, and loadData applies it to the label.
     */
    private var payMethod: String = "alipay"

    /**
     * Copies each field of the server's gatewaydata into a WeChat PayReq. When gatewaydata is null
     * the request comes back with no fields set, so the caller checks for null first.
     */
    fun getWeChatPayRequest(bean: FreshWechatPayBean): PayReq {
        val req = PayReq()
        val gatewaydata = bean.gatewaydata
        if (gatewaydata != null) {
            req.appId = gatewaydata.appid
            req.nonceStr = gatewaydata.noncestr
            req.packageValue = gatewaydata.packageX
            req.partnerId = gatewaydata.partnerid
            req.prepayId = gatewaydata.prepayid
            req.timeStamp = gatewaydata.timestamp
            req.sign = gatewaydata.sign
        }
        return req
    }

    /**
     * Returns quietly on an empty order string. PayTask.payV2 blocks until the Alipay flow ends,
     * so it runs on a new thread and the outcome is posted back with runOnUiThread before any view
     * is touched.
     */
    fun payAlipay(orderInfo: String) {
        LogUtils.logChat("orderPayment orderInfo:$orderInfo")
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val alipayRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val payResult = PayResult(result)
            payResult.result
            // The status is compared as a string. "9000" leads to paySucceed, "6001" is dropped,
            // and every other value, including null, leads to payFail.
            val resultStatus = payResult.resultStatus
            runOnUiThread {
                // "6001" results in no message at all
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySucceed()
                } else if (!TextUtils.equals(resultStatus, "6001")) {
                    payFail()
                }
            }
        }
        val alipayThread = Thread(alipayRunnable)
        alipayThread.start()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "充值"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorGray_bg
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorTransparent
        config.statusBarBackgroundColorRes = R.color.colorGray_bg
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        // The field is edited only through keyboardView below, which reads and writes its
        // selection. Focus and a click are applied first so the field has a cursor to insert at.
        et.disableShowInput()
        et.requestFocus()
        et.performClick()
        et.filters = arrayOf<InputFilter>(CashierInputFilter(2))

        // The picker dialog gets the current channel and reports the choice back through
        // setPayMethod. A null choice becomes an empty string, which setPayMethod ignores.
        btn_payMethod.debounceClick {
            val fragment = RechargePayMethod.newInstance(payMethod)
            fragment.setListener(object : OnStringBackListener{
                override fun onStringBack(str: String?) {
                    setPayMethod(str ?: "")
                }
            })
            fragment.show(supportFragmentManager, "RechargePayMethod")
        }

        keyboardView.setKeyboardListener(object : KeyboardView.KeyboardListener{
            override fun onTextClick(value: String) {
                // Keys go in at the cursor. At the end of the text they are appended; otherwise
                // they are inserted at selectionStart. For example, typing 5 with the cursor
                // between 1 and 0 in "10" gives "150".
                val selectionStart = et.selectionStart
                if(selectionStart == et.length()){
                    et.append(value)
                }else{
                    et.editableText.insert(selectionStart,value)
                }

            }

            override fun onDeleteClick() {
                et.keyboardDelete()
            }

            override fun onConfirmClick() {
                // Empty or unparseable text counts as 0.0 and fails the minimum check. For
                // example, "0.5" is rejected, while "1" passes and is sent as money.toString(),
                // which is "1.0".
                val money = (et.text.toString().toDoubleOrNull() ?: 0.0)
                if (money < 1) {
                    ToastUtil.show("充值金额不能低于1纽币")
                    return
                }
                // The loader is shown once here, so every path in every branch must hide it:
                // HttpFail, each early return, and the unknown-channel case.
                showLoading()
                if(TextUtils.equals(payMethod,"alipay")){
                    WalletApi.recharge(money.toString(),payMethod,object :HttpNewListener<FreshAliPayBean>(){
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: FreshAliPayBean
                        ) {
                            dismissLoading()
                            // A non-zero code ends the flow with the server's message. messageCN
                            // is shown, falling back to message when messageCN is empty.
                            if (bean.code != 0) {
                                ToastUtil.show(if(TextUtils.isEmpty(bean.messageCN)) bean.message else bean.messageCN)
                                return
                            }
                            val gatewaydata = bean.gatewaydata
                            if (gatewaydata == null) {
                                ToastUtil.show("支付数据有误，请联系管理员")
                                return
                            }
                            // The gateway map is flattened by UrlsConfig.hashMapToString into the
                            // order string that payAlipay passes to payV2.
                            payAlipay(UrlsConfig.hashMapToString(gatewaydata))
                        }
                    })
                }else if(TextUtils.equals(payMethod,"wechat")){
                    WalletApi.recharge(money.toString(),payMethod,object :HttpNewListener<FreshWechatPayBean>(){
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: FreshWechatPayBean
                        ) {
                            dismissLoading()
                            if (bean.code != 0) {
                                ToastUtil.show(if(TextUtils.isEmpty(bean.messageCN)) bean.message else bean.messageCN)
                                return
                            }
                            if (bean.gatewaydata == null) {
                                ToastUtil.show("支付数据有误，请联系管理员")
                                return
                            }
                            // After sendReq nothing more happens here. Besides the Alipay thread,
                            // onMessageEvent is the only caller of paySucceed or payFail.
                            if (!MyApplication.getWXapi().isWXAppInstalled) {
                                ToastUtil.show(R.string.tips_wxServices_Error)
                                return
                            }
                            MyApplication.getWXapi().sendReq(getWeChatPayRequest(bean))
                        }
                    })
                }else if(TextUtils.equals(payMethod,"poli")){
                    WalletApi.recharge(money.toString(),payMethod,object :HttpNewListener<FreshPoliPayBean>(){
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: FreshPoliPayBean
                        ) {
                            dismissLoading()
                            // The poli response reports success/errorMessage instead of a numeric
                            // code. On success, the returned navigateURL is opened in WebActivity
                            // with the "fresh_pay" tag.
                            if (!bean.success) {
                                ToastUtil.show(bean.errorMessage)
                                return
                            }
                            WebActivity.start(context, bean.navigateURL, null, "fresh_pay")
                        }
                    })
                }else{
                    // Reached when payMethod holds a key no branch handles, which setPayMethod can
                    // store.
                    dismissLoading()
                    ToastUtil.show(R.string.tips_Error)
                }
            }
        })
    }

    override fun loadData() {
        // Applies the default channel so the label and icon match payMethod on first display.
        setPayMethod(payMethod)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy. Events posted while the activity exists
        // reach onMessageEvent on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // Code 69910 is handled as success and 69911 as failure. Every other code is ignored.
        when (event.code) {
            69910 -> {
                paySucceed()
            }
            69911 -> {
                payFail()
            }
        }
    }

    fun payFail() {
        ToastUtil.show("充值失败，请稍后重试")
    }

    /**
     * Called only from main-thread paths, the Alipay runOnUiThread block or onMessageEvent. This
     * matters because it edits the view.
     */
    fun paySucceed() {
        et.setText(null)
        ToastUtil.show("充值成功")
        closeActivity()
    }

    fun setPayMethod(payMethod: String) {
        // A null or empty choice keeps the current channel. An unknown non-empty key is still
        // stored, keeps the previous icon, and makes onConfirmClick show tips_Error.
        if(TextUtils.isEmpty(payMethod)){
            return
        }
        this.payMethod = payMethod
        if(TextUtils.equals(payMethod,"alipay")){
            tv_payMethod.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.icon_wallet_alipay,
                0, R.mipmap.icon_indicator_right, 0
            )
        }else if(TextUtils.equals(payMethod,"wechat")){
            tv_payMethod.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.icon_wallet_wechat,
                0, R.mipmap.icon_indicator_right, 0
            )
        }else if(TextUtils.equals(payMethod,"poli")){
            tv_payMethod.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.icon_wallet_poli,
                0, R.mipmap.icon_indicator_right, 0
            )
        }
        // The label text comes from FreshPayMethod for every stored key, including ones that got
        // no icon above.
        tv_payMethod.text = FreshPayMethod.getPayMethodText(payMethod)
    }

    companion object {
        /**
         * CLEAR_TOP brings back an existing instance in the task by closing the activities above
         * it. The opening animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context) {
            val intent = Intent(mContext, RechargeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            if (mContext is BaseActivity)
                mContext.openActivityAnim()
        }
    }
}
