/*
 * Builds the fresh section's account page: a user header, wallet and service shortcuts, and an
 * order list with status tabs under a collapsing app bar. initView binds views and recovers any
 * order list already attached as a child; setupViews builds the tabs and picks the starting one
 * from the linkId argument; viewLoaded wires the clicks and the scroll effects. Every tab
 * selection goes through changeOrderList, which shares fragment_order, while maxOffset is written
 * once view_bg is measured and read by the offset listener. onResume refreshes the user header and
 * the wallet balance each time the page returns to the foreground.
 */
package com.privotia.mall.activity.fresh

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.account.BindingPhone
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.account.PersonalData
import com.privotia.mall.activity.commander.CommanderIndex
import com.privotia.mall.activity.commander.DialogCommanderApply
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.setting.SettingActivity
import com.privotia.mall.activity.wallet.BillActivity
import com.privotia.mall.activity.wallet.CreditCardList
import com.privotia.mall.activity.wallet.RechargeActivity
import com.privotia.mall.activity.wallet.bean.WalletBalanceBean
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.RegexUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.ui.MerchantFreshLogin

import kotlinx.android.synthetic.main.fragment_fresh_main_more.*

import okhttp3.Headers

import org.json.JSONObject

import kotlin.math.abs

class FreshMainMore : BaseFragment() {

    /**
     * Height of view_bg after layout; stays 0 until the post in viewLoaded runs, and the offset
     * listener ignores scrolls while it is 0.
     */
    private var maxOffset: Int = 0
    /**
     * The single child order list, created on the first tab selection or recovered by tag in
     * initView, then reused for every later tab.
     */
    private var fragment_order: FreshOrderList? = null

    private lateinit var icon: ImageView
    private lateinit var tv_userName: TextView
    private lateinit var btn_login: View

    /**
     * Tab titles in display order; their positions match the indexes in setupViews, and formatTag
     * turns each title into the status passed to the order list.
     */
    private val tabs: Array<String> = arrayOf(
        "待支付",
        "待收货",
        "待评价",
        "已取消",
        "全部"
    )

    override fun initView() {
        icon = findViewById<ImageView>(R.id.mainMore_icon)
        btn_login = findViewById(R.id.mainMyInfo_btn_login)
        tv_userName = findViewById(R.id.mainMore_tv_userName)

        // Looking up the tag used in changeOrderList lets a child restored by the fragment manager
        // be reused, so no second list is added on top of it.
        val fragment = childFragmentManager.findFragmentByTag("FreshOrderList")
        (fragment as? FreshOrderList)?.let { fragment_order = it }
    }

    override fun setupViews() {
        // The listener is registered before any tab is added: adding the first tab to an empty
        // TabLayout selects it, so changeOrderList runs for "待支付" and creates the list with status
        // "placed" before the select() below switches it.
        tabStrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    changeOrderList(tabs[it])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        tabs.forEach {
            tabStrip.addTab(tabStrip.newTab().setText(it))
        }
        // Only "paid", "done" and "cancel" map to tabs 1 to 3; any other value, including a
        // missing argument, selects index 4, the "全部" tab. For example, linkId "done" selects
        // "待评价", and formatTag turns that back into "done".
        val index = when (arguments?.getString("linkId") ?: "") {
            "paid" -> {
                1
            }
            "done" -> {
                2
            }
            "cancel" -> {
                3
            }
            else -> {
                4
            }
        }
        tabStrip.getTabAt(index)?.select()
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        notifyMinimumHeight()
        btn_setting.debounceClick {
            activity?.let { SettingActivity.start(it, UserDataHelper.getUserDataJson()) }
        }
        btn_link.debounceClick {
            // Each gated button returns early when this check is false, so no screen opens for a
            // logged-out user.
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            activity?.let { FreshDealerLinkActivity.start(it) }
        }
        btn_evaluate.debounceClick {
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            activity?.let { FreshMyEvaluate.start(it) }
        }
        btn_address.debounceClick {
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            activity?.let {
                FreshAddressList.start(it, null, false)
            }
        }
        btn_coupon.debounceClick {
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            activity?.let {
                FreshUserCouponList.start(it)
            }
        }
        btn_afterSale.debounceClick {
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            activity?.let {
                FreshAfterSaleList.start(it)
            }
        }

        // 登陆、注册
        mainMyInfo_btn_login.debounceClick {
            // The result is discarded; the call is made only for its effect on a logged-out user.
            UserConfig.isLogin(activity, LoginActivity::class.java)
        }
        btn_wallet_creditCard.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let {
                    CreditCardList.start(it)
                }
            }
        }
        btn_wallet_recharge.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let { RechargeActivity.start(it) }
            }
        }
        btn_wallet_bill.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let { BillActivity.start(it) }
            }
        }
        icon.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let {
                    PersonalData.start(it)
                }
            }
        }
        mainMore_tv_userName.debounceClick {
            // Forwards to the avatar so both share one login check and lead to the same profile
            // screen.
            icon.performClick()
        }
        btn_commander.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                // The phone must be verified before any commander action; otherwise a dialog
                // offers to open BindingPhone and the click ends.
                if (!UserDataHelper.getUserData().is_mobile_verified()) {
                    activity?.let {
                        AlertDialog.Builder(it)
                            .setTitle(BaseApplication.getResString(R.string.tips_phoneRemind_title))
                            .setMessage(BaseApplication.getResString(R.string.tips_phoneRemind))
                            .setPositiveButton(
                                BaseApplication.getResString(R.string.tips_phoneRemind_go)
                            ) { _, _ ->
                                startActivity(Intent(activity, BindingPhone::class.java))
                                openActivityAnim()
                            }
                            .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                            .show()
                    }
                    return@debounceClick
                }
                // Status "1" shows a toast that the application awaits review, "2" opens the
                // commander home, and "3" shows a toast that the account is frozen. Any other
                // status opens the apply dialog only when the user is applicable, and does nothing
                // otherwise.
                val commander_status = UserDataHelper.getUserData().commander_status
                if (TextUtils.equals(commander_status, "1")) {
                    ToastUtil.show("团长申请已提交，请耐心等待审核")
                } else if (TextUtils.equals(commander_status, "2")) {
                    CommanderIndex.start(activity)
                } else if (TextUtils.equals(commander_status, "3")) {
                    ToastUtil.show("团长账户已被冻结，请联系客服")
                } else if (UserDataHelper.getUserData().isCommander_applicable) {
                    DialogCommanderApply.newInstance()
                        .show(childFragmentManager, "commander_apply")
                }
            }
        }
        btn_merchant.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                // Only business users go on. If the merchant SDK already holds a session, the
                // screen opens at once; otherwise a token is fetched first.
                if (UserDataHelper.getUserData().isIs_business_user) {
                    if (MerchantSdk.isLogin()) {
                        MerchantFreshLogin.start(activity)
                    } else {
                        showLoading()
                        UserApi.getInstance()
                            .getBusinessUserToken(object : HttpNewListener<Any?>() {
                                override fun HttpFail(apiException: ApiException?) {
                                    // Loading is dismissed on both the failure and the success
                                    // paths, so the indicator does not stay on screen.
                                    dismissLoading()
                                }

                                override fun HttpSucceed(
                                    data: String,
                                    headers: Headers?,
                                    bean: Any?
                                ) {
                                    dismissLoading()
                                    try {
                                        // The token is read from the "token" field of the raw
                                        // response body. If that parse or the login throws, the
                                        // exception is caught and printed, and the merchant screen
                                        // is not opened.
                                        MerchantSdk.login(JSONObject(data).getString("token"))
                                        MerchantFreshLogin.start(activity)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                    }
                }
            }
        }
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (maxOffset == 0) return@OnOffsetChangedListener
            val offset = abs(verticalOffset)
            val fraction = ArithUtil.div(offset, maxOffset)
            // The result of ArithUtil.div is clamped into 0..1 before it becomes the status bar
            // alpha; a value of 1.5 becomes 1f and a negative one becomes 0f.
            val bgAlpha = when {
                fraction > 1 -> {
                    1f
                }
                fraction < 0 -> {
                    0f
                }
                else -> {
                    fraction.toFloat()
                }
            }
            statusBar.alpha = bgAlpha
            // The tab row turns white only once the offset reaches totalScrollRange, meaning the
            // app bar is fully collapsed, and stays transparent at any smaller offset.
            layout_tabLayout.setBackgroundResource(
                if (offset >= appBarLayout.totalScrollRange) {
                    R.color.colorWhite
                } else {
                    R.color.colorTransparent
                }
            )
        })
        view_bg.post {
            // The posted block can run after the fragment has lost its view or activity, so it
            // returns before touching view_bg.
            if (activity == null || view == null) {
                return@post
            }
            maxOffset = view_bg.measuredHeight
        }
    }

    private fun notifyMinimumHeight() {
        layout_tabLayout.post {
            // The posted block can run after the fragment's view or activity is gone, so it exits
            // before reading sizes.
            if (view == null || activity == null || activity?.isFinishing == true || activity?.isDestroyed == null) {
                return@post
            }
            val height = layout_tabLayout.measuredHeight
            // The minimum height reserves room for the status bar above the measured row. With a
            // measured height of 120 and a status height of 60, the minimum is 180 while the
            // height is fixed at 120.
            layout_tabLayout.minimumHeight = statusBar.statusHeight + height
            layout_tabLayout.layoutParams.height = height
        }
    }

    /**
     * The first selection adds the list under the tag initView looks up. Later selections only
     * change its status on the existing instance.
     */
    private fun changeOrderList(tag: String) {
        // A tab title becomes a status through formatTag, so the fifth tab passes an empty string.
        val linkId = formatTag(tag)
        fragment_order?.let {
            fragment_order?.changeStatus(linkId)
        } ?: let {
            // The tag given here is the one initView looks up. commitAllowingStateLoss lets the
            // add go through even if state has already been saved.
            fragment_order = FreshOrderList.newInstance(linkId)
            childFragmentManager.beginTransaction()
                .add(R.id.fragmentMain, fragment_order!!, "FreshOrderList")
                .commitAllowingStateLoss()
        }
    }

    private fun formatTag(tag: String): String {
        return when (tag) {
            "待支付" -> {
                "placed"
            }
            "待收货" -> {
                "paid"
            }
            "待评价" -> {
                "done"
            }
            "已取消" -> {
                "cancel"
            }
            else -> {
                ""
            }
        }
    }

    private fun refreshUserStatus() {
        // Both branches set the visibility of the name, phone, login and merchant views, so the
        // header always matches the current login state.
        if (UserConfig.isLogin()) {
            tv_userName.visibility = View.VISIBLE
            tv_phone.visibility = View.VISIBLE
            btn_login.visibility = View.GONE
            val juser = UserDataHelper.getUserData()
            juser?.let {
                tv_userName.text = juser.nickname
                // "1" and "2" pick the gender icon to the right of the name; any other value
                // passes 0, which removes the icon.
                if (TextUtils.equals(UserDataHelper.getUserData().userSex, "1")) {
                    // 设置男
                    setTextDrawableRight(
                        R.id.mainMore_tv_userName,
                        R.mipmap.icon_fresh_user_sex_man
                    )
                } else if (TextUtils.equals(UserDataHelper.getUserData().userSex, "2")) {
                    // 设置女
                    setTextDrawableRight(
                        R.id.mainMore_tv_userName,
                        R.mipmap.icon_fresh_user_sex_women
                    )
                } else {
                    // 未设置
                    setTextDrawableRight(
                        R.id.mainMore_tv_userName,
                        0
                    )
                }
                // The number is shown masked through phoneNoHide only when it is verified;
                // otherwise the phone text is empty.
                tv_phone.text = if (juser.is_mobile_verified()) {
                    RegexUtil.phoneNoHide(juser.mobile_number)
                } else {
                    ""
                }
                // Glide is bound to the application instance rather than the fragment, so the load
                // follows the application's lifecycle.
                Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(juser.avatar, 320))
                    .into(icon)
                // Matches the business-user check in the merchant click handler, so the button is
                // only visible to users it can serve.
                btn_merchant.visibility = if (juser.isIs_business_user) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            tv_userName.visibility = View.GONE
            icon.setImageResource(R.mipmap.icon_more_default_user_avatar)
            btn_login.visibility = View.VISIBLE
            tv_phone.visibility = View.GONE
            btn_merchant.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume picks up changes made in the login, profile or wallet screens
        // opened from this page.
        refreshUserStatus()
        refreshWalletBalance()
    }

    private fun refreshWalletBalance() {
        // A logged-out user triggers no request, so the balance view keeps whatever text it
        // already had.
        if (UserConfig.isLogin()) {
            WalletApi.balance(object : HttpNewListener<WalletBalanceBean>() {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers,
                    bean: WalletBalanceBean
                ) {
                    // The balance is written only on success, formatted by FreshPriceUtils.
                    setText(
                        R.id.tv_wallet_balance,
                        FreshPriceUtils.formatPrice(bean.balance)
                    )
                }

                override fun HttpFail(apiException: ApiException) {
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fresh_main_more

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshMainMore"

        /**
         * linkId selects the initial tab; see setupViews for the accepted values.
         */
        fun newInstance(linkId: String): FreshMainMore =
            FreshMainMore().apply {
                // The linkId stored here is read in setupViews to choose the starting tab.
                arguments = Bundle().apply {
                    putString("linkId", linkId)
                }
            }
    }
}
