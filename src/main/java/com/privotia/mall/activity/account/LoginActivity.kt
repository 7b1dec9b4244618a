/*
 * Hosts the login screen: it swaps between phone, email and register fragments inside one
 * container and runs WeChat and Google sign-in, both of which end in threeLogin posting a
 * ThreeLoginBean to the server. The protocol checkbox gates both third-party buttons. WeChat
 * sign-in resumes through a WechatLogin event on EventBus, so the activity must stay registered
 * between onCreate and onDestroy. The result of threeLogin sends the user on to binding, password
 * setup or loginSucceed, which saves the user data, may open a follow-up profile screen and closes
 * this activity.
 */
package com.privotia.mall.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.utils.WebActivity
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ShareUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.gson.JsonElement
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.api.WXapi
import com.alrolix.baseutils.bean.LoginWeChatBean
import com.alrolix.baseutils.bean.LoginWeChatUserInfoBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.ThreeLoginBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseResultCode
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.baseutils.utils.TipsUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.http.exception.ApiException
import com.tencent.mm.opensdk.modelmsg.SendAuth

import java.util.WeakHashMap

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录页
 */
class LoginActivity : BaseActivity() {
    //region 基础初始化
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Transparent toolbar with a gray close icon over white status and window backgrounds.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_close_gray
            toolBarBackgroundColor = R.color.colorTransparent
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    companion object {
        /**
         * Does nothing for a null context; CLEAR_TOP means a LoginActivity already in the task is
         * reused with the screens above it cleared, and a ThreeLoginBean passed here is picked up
         * in loadData to log in at once.
         */
        fun start(mContext: Context?, bean: ThreeLoginBean? = null) {
            if (mContext != null) {
                val intent = Intent(mContext, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (bean != null) {
                    intent.putExtra("bean", bean)
                }
                mContext.startActivity(intent)
            }
            // A null context fails this check too, so only a BaseActivity caller plays the open
            // animation.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }


    /**
     * Resumes WeChat login: the SendAuth response is handled outside this class, and only a
     * WechatLogin event on the bus leads back here to fetch the WeChat profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        when (messageEvent.code) {
            HouseResultCode.WechatLogin -> {
                getWxUserInfo()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    //endregion

    //region 数据加载

    override fun initView() {
        // After recreation the FragmentManager re-attaches fragments under their tags; registering
        // them again lets showFragment reuse them instead of adding duplicates on top.
        btn_right = findViewById(R.id.toolbar_common_tv_right)
        restoredFragment("LoginFragmentEmail")
        restoredFragment("LoginFragmentPhone")
        restoredFragment("LoginFragmentRegister")
    }

    override fun loadData() {
        // The box starts checked only when TipsUtils.isProtocolTips() is false.
        findViewById<CheckedTextView>(R.id.btn_protocol).isChecked = !TipsUtils.isProtocolTips()
        // A bean passed through start skips the buttons and goes straight to the server login.
        val bundleThreeLogin = intent?.getSerializableExtra("bean")
        if (bundleThreeLogin is ThreeLoginBean) {
            threeLogin(bundleThreeLogin)
        }
        // Shows the phone fragment by clicking its button, which only has an effect if the
        // listener from viewLoaded is already attached.
        findViewById<TextView>(R.id.btn_phone).performClick()
    }

    override fun viewLoaded() {
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))

        // The right button has two roles: when its label is the phone-login text it acts as the
        // phone button, otherwise it opens the register fragment and takes that label.
        btn_right.debounceClick {
            if (TextUtils.equals(btn_right.text, "手机号快捷登录")) {
                findViewById<TextView>(R.id.btn_phone).performClick()
            } else {
                findViewById<TextView>(R.id.btn_phone).visibility = View.GONE
                findViewById<TextView>(R.id.btn_email).visibility = View.VISIBLE
                btn_right.text = "手机号快捷登录"
                showFragment("LoginFragmentRegister")
            }
        }
        // The email and phone buttons toggle each other: the chosen one hides, the other shows,
        // and the right button goes back to its register label.
        findViewById<TextView>(R.id.btn_email).debounceClick {
            findViewById<TextView>(R.id.btn_email).visibility = View.GONE
            findViewById<TextView>(R.id.btn_phone).visibility = View.VISIBLE
            btn_right.text = "注册"
            showFragment("LoginFragmentEmail")
        }
        findViewById<TextView>(R.id.btn_phone).debounceClick {
            findViewById<TextView>(R.id.btn_phone).visibility = View.GONE
            findViewById<TextView>(R.id.btn_email).visibility = View.VISIBLE
            btn_right.text = "注册"
            showFragment("LoginFragmentPhone")
        }
        findViewById<TextView>(R.id.btn_wechat).debounceClick {
            // Both third-party buttons stop with a toast until the protocol box is checked.
            if (!findViewById<CheckedTextView>(R.id.btn_protocol).isChecked) {
                ToastUtil.show("请先阅读并同意" + BaseApplication.getResString(R.string.protocol_2))
                return@debounceClick
            }
            GoogleAnalyticsUtils.logLogin("wechat")
            // Tokens saved by the refresh path below; an empty openid means no earlier WeChat
            // login, so a fresh authorization request is sent to the WeChat app.
            val id = ConfigManager.getInstance().loadString("openid")
            val accessToken = ConfigManager.getInstance().loadString("access_token")
            val refreshToken = ConfigManager.getInstance().loadString("refresh_token")
            if (TextUtils.isEmpty(id)) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "delite_wechat_login"
                MyApplication.getWXapi().sendReq(req)
            } else {
                // The stored access token is verified first: errCode "0" goes straight to the
                // profile fetch, any other code falls back to refreshing with the stored refresh
                // token.
                showLoading()
                WXapi.getInstance().verifyAccessToken(accessToken, id, object : HttpNewListener<LoginWeChatBean>() {
                    override fun HttpSucceed(code: String, header: Headers?, data: LoginWeChatBean) {
                        if (TextUtils.equals(data.errCode, "0")) {
                            getWxUserInfo()
                        } else {
                            WXapi.getInstance().getAccessToken(refreshToken, object : HttpNewListener<LoginWeChatBean>() {
                                override fun HttpFail(apiException: ApiException) {
                                    dismissLoading()
                                }

                                override fun HttpSucceed(code: String, header: Headers, data: LoginWeChatBean) {
                                    // An empty errCode means the refresh worked, so all three
                                    // values are stored for the next tap before the profile fetch;
                                    // otherwise the user is sent back to WeChat authorization.
                                    if (TextUtils.isEmpty(data.errCode)) {
                                        ConfigManager.getInstance().putString("openid", data.openId)
                                        ConfigManager.getInstance().putString("access_token", data.accessToken)
                                        ConfigManager.getInstance().putString("refresh_token", data.refreshToken)
                                        getWxUserInfo()
                                    } else {
                                        val req = SendAuth.Req()
                                        req.scope = "snsapi_userinfo"
                                        req.state = "666"
                                        MyApplication.getWXapi().sendReq(req)
                                    }
                                }

                            })
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                })
            }
        }
        findViewById<TextView>(R.id.btn_google).debounceClick {
            if (!findViewById<CheckedTextView>(R.id.btn_protocol).isChecked) {
                ToastUtil.show("请先阅读并同意" + BaseApplication.getResString(R.string.protocol_2))
                return@debounceClick
            }
            // Google sign-in needs the Play services package on the device; without it the flow
            // stops with a toast.
            if (!ShareUtils.isPkgInstalled("com.google.android.gms")) {
                ToastUtil.show(R.string.tips_googleServices_Error)
                return@debounceClick
            }
            try {
                showLoading()
                // The client is built once with email and profile requested and kept for later
                // taps and for revokeAccess after the result.
                if (gmailClient == null) {
                    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(Scope("https://www.googleapis.com/auth/plus.me"))
                            .requestEmail()
                            .requestProfile()
                            .build()
                    gmailClient = GoogleSignIn.getClient(getContext(), gso)
                }
                // The result comes back in onActivityResult under the GoogleLogin request code;
                // any exception here undoes the loading state.
                startActivityForResult(gmailClient?.signInIntent, HouseResultCode.GoogleLogin)
                GoogleAnalyticsUtils.logLogin("google")
            } catch (e: Exception) {
                e.printStackTrace()
                dismissLoading()
                ToastUtil.show(R.string.tips_Error)
            }
        }
        findViewById<CheckedTextView>(R.id.btn_protocol).debounceClick {
            findViewById<CheckedTextView>(R.id.btn_protocol).isChecked = !findViewById<CheckedTextView>(R.id.btn_protocol).isChecked
        }

        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the checkbox text.
        findViewById<CheckedTextView>(R.id.btn_protocol).movementMethod = LinkMovementMethod.getInstance()
        findViewById<CheckedTextView>(R.id.btn_protocol).text = SpannableStringBuilder().apply {
            append("已阅读并同意")
            val c = BaseApplication.getResString(R.string.protocol_2)
            // Only the protocol name is clickable and colored; tapping it calls updateProtocolTips
            // and opens the protocol page titled with that name.
            append(SpannableString(c).apply {
                this.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        TipsUtils.updateProtocolTips()
                        WebActivity.start(getContext(), UrlsConfig.URL_WAP("h5/protocol"), c)
                    }
                }, 0, c.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(BaseApplication.getResColor(R.color.colorGreenFresh)), 0, c.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
    }

    fun checkProtocol(): Boolean {
        return findViewById<CheckedTextView>(R.id.btn_protocol).isChecked
    }


    /**
     * Stores the returned user data, then routes by its flags: an unverified mobile opens phone
     * binding, whose last argument is 1 when no password is set and 0 otherwise; a verified user
     * missing avatar or nickname opens the profile screen. Null user data skips both, and the
     * activity closes in every case.
     */
    fun loginSucceed(data: String) {
        ServiceDataUtils.saveUserData(data)
        ToastUtil.show(R.string.tips_login_Successfully)
        UserDataHelper.getUserData()?.run {
            if (!is_mobile_verified) {
                BindingPhone.start(getContext(), 0, if (!is_set_password) 1 else 0)
            } else if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(nickname)) {
                PersonalData.start(getContext())
            }
        }
        closeActivity()
    }

    /**
     * Keyed by the fragment tag names; values can be null when looked up, so showFragment checks
     * each entry.
     */
    private val fragments = WeakHashMap<String, Fragment>()
    private lateinit var btn_right: TextView
    private fun restoredFragment(fragmentSimpleName: String) {
        if (TextUtils.isEmpty(fragmentSimpleName)) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(fragmentSimpleName)
        if (fragment != null) {
            fragments[fragmentSimpleName] = fragment
        }
    }

    /**
     * Hides every cached fragment, then shows the requested one or creates, caches and adds it
     * under its name as tag; an unknown name returns before commit, so the queued hides are
     * dropped.
     */
    private fun showFragment(fragmentName: String) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach {
            if (it.value == null) {
                return@forEach
            }
            transaction.hide(it.value!!)
        }
        var fragment = fragments[fragmentName]
        if (fragment == null) {
            fragment = when (fragmentName) {
                "LoginFragmentEmail" -> LoginFragmentEmail.newInstance()
                "LoginFragmentPhone" -> LoginFragmentPhone.newInstance()
                "LoginFragmentRegister" -> LoginFragmentRegister.newInstance()
                else -> null
            }
            if (fragment == null) {
                return
            }
            fragments[fragmentName] = fragment
            transaction.add(R.id.layout_container, fragment, fragmentName)
                    .commitAllowingStateLoss()
        } else {
            // commitAllowingStateLoss lets the switch run even after the state has been saved, at
            // the cost of the change being lost if the activity is restored.
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }

    private var gmailClient: GoogleSignInClient? = null

    /**
     * The success callback's code string carries the user data: empty means no linked account yet
     * and opens the binding screen with the bean, while this activity stays open.
     */
    private fun threeLogin(c: ThreeLoginBean) {
        showLoading()
        UserApi.loginThree(c, object : HttpNewListener<JsonElement>() {
            override fun HttpSucceed(code: String, header: Headers?, data: JsonElement?) {
                dismissLoading()
                if (TextUtils.isEmpty(code)) {
                    ThreeLoginBinding.start(getContext(), c)
                } else {
                    // The data is saved before reading is_set_password, since UserDataHelper reads
                    // that stored data; loginSucceed then saves the same string again.
                    ServiceDataUtils.saveUserData(code)
                    if (UserDataHelper.getUserData().is_set_password) {
                        loginSucceed(code)
                    } else {
                        // Users without a password go to password setup with the bean's phone and
                        // email, and this screen closes.
                        ThreeLoginPass.start(getContext(), c.getPhone(), c.getEmail())
                        dismissLoadingAndFinish()
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }

    /**
     * Only the Google request code is handled here; other results go only to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HouseResultCode.GoogleLogin) googleLoginResult(GoogleSignIn.getSignedInAccountFromIntent(data))
    }

    /**
     * Loading is dismissed first, since the flow started in the Google click. A failed or missing
     * task and any exception from getResult show the same error toast.
     */
    private fun googleLoginResult(result: Task<GoogleSignInAccount>?) {
        dismissLoading()
        try {
            result?.let {
                if (it.isSuccessful) {
                    val account = result.getResult(ApiException::class.java)
                    // Google accounts are sent with source "3" and gender "3", and a missing photo
                    // becomes an empty avatar string.
                    threeLogin(ThreeLoginBean().apply {
                        openId = account.id
                        source = "3"
                        avatar = account.photoUrl?.toString() ?: ""
                        nickname = account.displayName
                        email = account.email
                        gender = "3"
                    })
                } else {
                    ToastUtil.show(R.string.tips_googleLogin_Error)
                }
            } ?: ToastUtil.show(R.string.tips_googleLogin_Error)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(R.string.tips_googleLogin_Error)
        }
        // Access is revoked after every result, so the next tap shows the account chooser again
        // instead of reusing this grant.
        gmailClient?.run {
            revokeAccess()
        }
    }

    /**
     * Reads the tokens saved earlier and fetches the WeChat profile; the loading state stays up
     * until threeLogin answers or this request fails.
     */
    fun getWxUserInfo() {
        showLoading()
        val access_token = ConfigManager.getInstance().loadString("access_token")
        val openid = ConfigManager.getInstance().loadString("openid")
        WXapi.getInstance().getUserInfo(access_token, openid, object : HttpNewListener<LoginWeChatUserInfoBean>() {
            override fun HttpFail(apiException: ApiException) {
                dismissLoading()
            }

            override fun HttpSucceed(code: String, header: Headers, data: LoginWeChatUserInfoBean) {
                // WeChat profiles use the unionid as openId with source "1", so the same person
                // maps to one account across WeChat apps; sex is passed through as gender.
                val bean = ThreeLoginBean().apply {
                    openId = data.unionid
                    source = "1"
                    avatar = data.headimgurl
                    nickname = data.nickname
                    gender = data.sex
                }
                threeLogin(bean)
            }
        })
    }
    //endregion

}
