/*
 * Hosts a bottom-tab screen that swaps seven fragments inside main_fresh, keyed by string tags in
 * a weak map, and overlays login, address and location hint banners plus unread, order and cart
 * badges. initView puts fragments the fragment manager restored back into the map, viewLoaded
 * wires the tab and banner buttons, and loadData picks the opening tab from intent extras before
 * starting push routing, address, update, notice, splash and rating requests. onResume
 * re-evaluates the banners in login, address, location order and refreshes the badges, while
 * onPause and onResume toggle the message-arrival observer. Back on the home tab needs two presses
 * within two seconds to exit.
 */
package com.privotia.mall.activity.fresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.chat.ChatDetails
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.utils.FreshOtherHelper
import com.privotia.mall.activity.push.PushImageDialog
import com.privotia.mall.activity.push.PushMixtureDialog
import com.privotia.mall.activity.push.PushTextDialog
import com.privotia.mall.activity.utils.NotificationTips
import com.privotia.mall.chat_new.ChatBean
import com.privotia.mall.chat_new.MessagePushBean
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.SocketPushDbHelper
import com.privotia.mall.chat_new.listener.OnMessageArrivedObserver
import com.privotia.mall.dialog.DialogNotice
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.MainMessage
import com.privotia.mall.utils.AdIntentUtils
import com.privotia.mall.utils.GradeUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.SplashUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.AdApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.NoticeBean
import com.alrolix.baseutils.bean.PushBean
import com.alrolix.baseutils.bean.UserInfoBean
import com.alrolix.baseutils.bean.VersionBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.NotificationUtils
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.baseutils.utils.TipsUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.baseutils.utils.UserSetUtils
import com.alrolix.baseutils.view.guide.NewbieGuide
import com.alrolix.baseutils.view.guide.core.Controller
import com.alrolix.baseutils.view.guide.listener.OnGuideChangedListener
import com.alrolix.baseutils.view.guide.model.GuidePage
import com.alrolix.baseutils.view.guide.model.RelativeGuide
import com.alrolix.http.exception.ApiException

import java.util.WeakHashMap

import kotlinx.android.synthetic.main.activity_fresh_main.*

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class FreshMain : BaseActivity(), OnMessageArrivedObserver {

    /**
     * Time in milliseconds of the last back press on the home tab that showed the exit toast;
     * starting at 0 makes the first press always fall outside the 2000 ms window.
     */
    private var exitTime: Long = 0

    /**
     * Set from the "linkId" extra in loadData and passed to the category and more fragments only
     * when showFragment first creates them; a fragment already in the map keeps the value it was
     * built with.
     */
    private var linkId = ""
    /**
     * Tab tag to fragment, filled by restoredFragment after recreation and by showFragment on
     * first visit; the banner, count and back-key code read it to reach a specific tab.
     */
    private val fragments = WeakHashMap<String, Fragment>()

    /**
     * Shows one dialog per pending push record from SocketPushDbHelper, chosen by templateId; a
     * record with any other templateId shows nothing. Each dialog type reuses one fixed tag, so
     * two records of the same template add two dialogs under the same tag.
     */
    private fun messagePushShow() {
        val messagePushBeans: List<MessagePushBean> = SocketPushDbHelper.get()
        for (messagePushBean in messagePushBeans) {
            if (TextUtils.equals("PUSH_SLIDE", messagePushBean.templateId)) {
                PushTextDialog.newInstance(messagePushBean).show(supportFragmentManager, "push_text")
            }
            if (TextUtils.equals("PUSH_QUESTION", messagePushBean.templateId)) {
                PushMixtureDialog.newInstance(messagePushBean).show(supportFragmentManager, "push_mixture")
            }
            if (TextUtils.equals("PUSH_PROMOTE", messagePushBean.templateId)) {
                PushImageDialog.newInstance(messagePushBean).show(supportFragmentManager, "push_image")
            }
        }
    }

    /**
     * Shows the address banner only for a logged-in user with no stored shipping address, and then
     * also asks the home fragment, if visible, to show its own address tips. INVISIBLE means not
     * needed right now; GONE means the user closed it.
     */
    private fun notifyAddressTips() {
        val show = UserConfig.isLogin() && !FreshLocationHelper.hasShippingAddress()
        if (show) {
            val fragment: Fragment? = fragments["FreshMainHome"]
            if (null != fragment && fragment.isVisible) {
                (fragments["FreshMainHome"] as? FreshMainHome)?.showAddressTips()
            }
        }
        // Only btn_address_close sets GONE, so returning here keeps a closed banner hidden for the
        // rest of this activity's life.
        if (layout_address.visibility == View.GONE) {
            return
        }
        layout_address.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Logged in, the user info is re-fetched before the badge is redrawn; on failure the badge is
     * still redrawn from the stored counts. Logged out, the badge is hidden with no request.
     */
    private fun notifyImCount() {
        if (UserConfig.isLogin()) {
            UserApi.getInstance().getUserInfo(object : HttpNewListener<UserInfoBean>() {
                override fun HttpFail(apiException: ApiException) {
                    setImCount()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers,
                    userInfoBean: UserInfoBean?
                ) {
                    // Stored before setImCount runs, because setImCount reads its numbers from
                    // ServiceDataUtils.
                    ServiceDataUtils.updateUserData(data)
                    setImCount()
                }
            })
        } else {
            tv_im_count.visibility = View.GONE
        }
    }

    /**
     * Shows the location banner only when neither the login nor the address banner is VISIBLE and
     * fine-location permission is missing, so it never stacks on the other two. onResume runs this
     * after notifyLoginTips and notifyAddressTips, so their visibility is already current here.
     */
    private fun notifyLocationTips() {
        if (layout_location.visibility == View.GONE) {
            return
        }

//        当 登录和默认地址显示下方并存 不显示；地址位置授权操作
        var show = layout_login.visibility != View.VISIBLE
                && layout_address.visibility != View.VISIBLE
                && !checkLocationPermission()

        if (show) {
            val fragment: Fragment? = fragments["FreshMainHome"]
            if (null != fragment && fragment.isVisible) {
                // Highlights layout_location with the tip layout placed above it (Gravity.TOP) and
                // offset by 10 dp, only while the home tab is on screen.
                NewbieGuide.with(this)
                    .setLabel("tips_fresh_location")
                    .addGuidePage(
                        GuidePage.newInstance()
                            .addHighLight(
                                layout_location,
                                RelativeGuide(
                                    R.layout.layout_tips_fresh_location,
                                    Gravity.TOP,
                                    ScreenUtil.getPxByDp(10)
                                )
                            )
                    )
                    .show()
            }
        }

        layout_location.visibility = if (show) View.VISIBLE else View.INVISIBLE

    }

    /**
     * While logged out, the login banner is VISIBLE and a guide highlights it on every call;
     * logging in makes it INVISIBLE. A banner the user closed (GONE) is left alone.
     */
    private fun notifyLoginTips() {

        if (layout_login.visibility == View.GONE) {
            return
        }

        if (!UserConfig.isLogin()) {
            NewbieGuide.with(this)
                .setLabel("tips_fresh_login")
                .addGuidePage(
                    GuidePage.newInstance()
                        .addHighLight(
                            layout_login,
                            RelativeGuide(
                                R.layout.layout_tips_fresh_login,
                                Gravity.TOP,
                                ScreenUtil.getPxByDp(10)
                            )
                        )
                )
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    // Re-runs the address check once the login guide is dismissed.
                    override fun onRemoved(controller: Controller?) {
                        notifyAddressTips()
                    }

                    override fun onShowed(controller: Controller?) {
                    }
                })
                .build()
                .show()
        }

        // INVISIBLE rather than GONE, so the early return above still only fires after the user
        // closed the banner.
        layout_login.visibility = if (UserConfig.isLogin()) View.INVISIBLE else View.VISIBLE

    }

    /**
     * Order badge is a dot with no number: shown when the response's "count" is non-zero, hidden
     * on failure, on an unparsable body or when logged out.
     */
    private fun notifyOrderCount() {
        if (UserConfig.isLogin()) {
            FreshApi.orderCount(object : HttpNewListener<Any>() {
                override fun HttpFail(apiException: ApiException?) {
                    tips_order.visibility = View.GONE
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    // A missing or non-integer "count" throws, is caught and becomes 0, hiding the
                    // badge; e.g. {"count":3} shows it and {} hides it.
                    val count = try {
                        JSONObject(data).getInt("count")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    tips_order.visibility = if (count == 0) View.GONE else View.VISIBLE
                }
            })
        } else {
            tips_order.visibility = View.GONE
        }
    }

    /**
     * Cart badge is requested whether or not the user is logged in; the text comes from
     * ReminderSettings.unreadMessageShowRuleToString(count), and 0 or a failed parse hides it.
     */
    private fun notifyShopCarCount() {
        FreshApi.shopCarCount(object : HttpNewListener<Any>() {
            override fun HttpFail(apiException: ApiException?) {
                tv_shopCar_count.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                val count = try {
                    JSONObject(data).getInt("count")
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                tv_shopCar_count.text = ReminderSettings.unreadMessageShowRuleToString(count)
                tv_shopCar_count.visibility = if (count == 0) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Fragments the system re-adds after recreation are found by tag and put back into the map, so
     * showFragment hides and reuses them instead of adding a second fragment under the same tag.
     * Empty tags and tags with nothing restored are ignored.
     */
    private fun restoredFragment(tag: String) {

        if (TextUtils.isEmpty(tag)) {
            return
        }

        val fragment = supportFragmentManager.findFragmentByTag(tag)

        if (fragment == null) {
            return
        }

        fragments[tag] = fragment
    }

    /**
     * The badge total is chat plus notification counts, shown only when above 0 and logged in; the
     * MainMessage fragment, if it exists, refreshes its own tips too.
     */
    private fun setImCount() {
        val num: Int = ServiceDataUtils.getChatNum() + ServiceDataUtils.getNotificationNum()
        tv_im_count.visibility = if (num > 0 && UserConfig.isLogin()) View.VISIBLE else View.GONE
        // Text is set even when the badge is hidden, e.g. "0".
        tv_im_count.text = num.toString()
        (fragments["MainMessage"] as? MainMessage)?.notifyTips()
    }

    /**
     * Queues a hide of every known fragment, then shows the tagged one, creating it and adding it
     * to main_fresh under its tag on first use, all committed in one transaction.
     */
    private fun showFragment(tag: String) {

        val mTransaction = supportFragmentManager.beginTransaction()

        fragments.values.forEach {
            mTransaction.hide(it)
        }

        var fragment = fragments[tag]

        if (fragment == null) {

            // Tags here must match the strings used in viewLoaded, initView and the map lookups;
            // any other tag gives null.
            fragment = when (tag) {
                "FreshMainHome" -> {
                    FreshMainHome.newInstance()
                }
                "FreshMainCategory" -> {
                    FreshMainCategory.newInstance(linkId)
                }
                "FreshMainShopCarIndex" -> {
                    FreshMainShopCarIndex.newInstance(false)
                }
                "FreshMainOrder" -> {
                    FreshMainOrder.newInstance()
                }
                "FreshMainMore" -> {
                    FreshMainMore.newInstance(linkId)
                }
                "FreshMainLife" -> {
                    FreshMainLife.newInstance()
                }
                "MainMessage" -> {
                    MainMessage.newInstance()
                }
                else -> {
                    null
                }
            }

            // Returning here skips the commit, so the queued hides never apply and the current tab
            // stays on screen.
            fragment ?: return

            fragments[tag] = fragment

            // commitAllowingStateLoss does not throw when called after the activity state is
            // saved, but such a change may be missing from the saved state.
            mTransaction.add(R.id.main_fresh, fragment, tag)
                .commitAllowingStateLoss()

        } else {
            mTransaction.show(fragment)
                .commitAllowingStateLoss()
        }

    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted, checked against the application instance; a
     * coarse-only grant counts as not granted.
     */
    fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            BaseApplication.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * When TipsUtils.isPrivacyTips() holds, the flag is updated and third-party services are
     * initialised; then all seven tags are looked up so later tab switches reuse restored
     * fragments.
     */
    override fun initView() {

        if (TipsUtils.isPrivacyTips()) {
            TipsUtils.updatePrivacyTips()
            MyApplication.getInstance().initThirdService()
        }

        restoredFragment("FreshMainHome")
        restoredFragment("FreshMainCategory")
        restoredFragment("FreshMainShopCarIndex")
        restoredFragment("FreshMainOrder")
        restoredFragment("FreshMainMore")
        restoredFragment("FreshMainLife")
        restoredFragment("MainMessage")

    }

    /**
     * Hidden status bar, changed status bar text colour and a white background.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        return config
    }

    /**
     * Each tab button goes through debounceClick into showFragment with its own tag; loadData and
     * onKeyDown switch tabs by performClick on these same buttons.
     */
    override fun viewLoaded() {

        main_btn_home.debounceClick {
            showFragment("FreshMainHome")
        }
        main_btn_category.debounceClick {
            showFragment("FreshMainCategory")
        }
        main_btn_order.debounceClick {
            showFragment("FreshMainOrder")
        }
        main_btn_car.debounceClick {
            showFragment("FreshMainShopCarIndex")
        }
        main_btn_more.debounceClick {
            showFragment("FreshMainMore")
        }
        main_btn_life.debounceClick {
            showFragment("FreshMainLife")
        }
        main_btn_im.debounceClick {
            showFragment("MainMessage")
        }

        btn_service.setEdge()
        btn_service.debounceClick {
            // freshServiceId is filled by FreshOtherHelper.updateServiceId, started in loadData;
            // until then a wait toast is shown. The chat opens only when
            // UserConfig.isLogin(context, LoginActivity::class.java) returns true.
            if (TextUtils.isEmpty(FreshOtherHelper.freshServiceId)) {
                ToastUtil.show("加载中，请稍后")
                return@debounceClick
            }
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                ChatDetails.start(context, FreshOtherHelper.freshServiceId, null, null, true)
            }
        }

        // Only the call's side effect is used; its result is ignored.
        btn_login.debounceClick {
            UserConfig.isLogin(context, LoginActivity::class.java)
        }
        // Setting GONE marks the banner as closed; the notify methods then leave it hidden.
        btn_login_close.debounceClick {
            layout_login.visibility = View.GONE
        }

        // Does nothing until the home fragment has been created.
        btn_address.debounceClick {
            (fragments["FreshMainHome"] as? FreshMainHome)?.toLocation()
        }
        btn_address_close.debounceClick {
            layout_address.visibility = View.GONE
        }

        // Opens this app's system details page so location permission can be granted there;
        // onResume re-checks it on return.
        btn_location.debounceClick {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            startActivity(intent)
        }
        btn_location_close.debounceClick {
            layout_location.visibility = View.GONE
        }

    }

    override fun loadData() {

        // A missing extra keeps the current linkId, empty at first.
        linkId = intent.getStringExtra("linkId") ?: linkId

        val linkType = intent.getStringExtra("linkType") ?: ""

        val payload = intent.getStringExtra("payload") ?: ""
        val linkUrl = intent.getStringExtra("linkUrl") ?: ""

        // "order" and "more" both select the More tab, "category" (the category links) the
        // category tab, and any other value selects home.
        // performClick goes through the debounced listeners set in viewLoaded.
        when {
            TextUtils.equals(linkType, "order") || TextUtils.equals(linkType, "more") -> {
                main_btn_more.performClick()
            }
            // "shopCar" selects the cart tab.
            TextUtils.equals(linkType, "shopCar") -> {
                main_btn_car.performClick()
            }
            TextUtils.equals(linkType, "category") -> {
                main_btn_category.performClick()
            }
            else -> {
                main_btn_home.performClick()
            }
        }

        // Pending push dialogs are shown after the opening tab has been chosen.
        messagePushShow()

        // A push payload wins over link extras: it is parsed into PushBean, reported with
        // pushAnalyze and routed through AdIntentUtils with its object, objectId, url and title.
        // Without a payload, a non-empty linkType is routed with linkId and linkUrl.
        if (!TextUtils.isEmpty(payload)) {
            val pushBean: PushBean = AlroLixNewHttpUtils.getBean(payload, PushBean::class.java)
            UserApi.getInstance().pushAnalyze(pushBean.pushId, null)
            AdIntentUtils.adIntent(context, pushBean.`object`, pushBean.objectId, pushBean.url, pushBean.title, null)
        } else if (!TextUtils.isEmpty(linkType) && !TextUtils.isEmpty(linkType)) {
            AdIntentUtils.adIntent(context, linkType, linkId, linkUrl, null, null)
        }

//        收货地址默认取第一个
        if (UserConfig.isLogin()) {
            // Requested only when no address is stored and isGetShippingAddress is false.
            if (!FreshLocationHelper.hasShippingAddress() && !FreshLocationHelper.isGetShippingAddress) {
                FreshApi.userAddressList(object : HttpNewListener<List<FreshLocationBean>>() {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshLocationBean>?
                    ) {
                        // E.g. three addresses, none default: the first is marked default and it
                        // alone is stored. If two are default, each goes to updateShippingAddress
                        // in list order and notifyAddressTips runs twice.
                        if (!beans.isNullOrEmpty()) {
                            if (beans.count { it.isDefault } == 0) {
                                beans[0].isDefault = true
                            }
                        }

                        beans?.filter { it.isDefault }?.forEach {
                            FreshLocationHelper.updateShippingAddress(it)
                            notifyAddressTips()
                        }

                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
            }
        }

        // A parsed VersionBean is handed to UrlsConfig.isUpdate with this app's package name;
        // failures are ignored.
        UserApi.getInstance().appUpdate(object : HttpNewListener<VersionBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: VersionBean?) {
                bean?.run {
                    UrlsConfig.isUpdate(bean, context, "com.privotia.mall")
                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })

        // A logged-out user with no stored uuid requests one; the "uuid" field is saved, and a
        // parse error is only printed.
        if (!UserConfig.isLogin() && TextUtils.isEmpty(UserSetUtils.getUUID())) {
            UserApi.getInstance().getUuid(object : HttpNewListener<Any>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    try {
                        val jsonObject = JSONObject(data)
                        UserSetUtils.savedUUID(jsonObject.getString("uuid"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun HttpFail(apiException: ApiException) {}
            })
        }

        // Shows the notice dialog only for a non-empty message; the third argument is true only
        // when closeable is exactly false, so a null closeable passes false.
        UserApi.getInstance().getNotice(object : HttpNewListener<NoticeBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: NoticeBean?) {
                bean?.run {
                    if (!TextUtils.isEmpty(message)) {
                        DialogNotice(context, message!!, bean.closeable == false).show()
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })

        // An empty ad list clears the splash via addSplash(null, null). Otherwise the first ad's
        // JSON is compared with the stored splash, and only a different ad has its image loaded at
        // width 1080 and stored with the drawable once ready.
        AdApi.adDetails("1", false, object : HttpNewListener<List<ADBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<ADBean>?) {
                if (beans.isNullOrEmpty()) {
                    SplashUtils.addSplash(null, null)
                } else {
                    val bean = beans.firstOrNull()

                    if (bean != null && !TextUtils.equals(SplashUtils.getSplashJson(), BaseApplication.getGson().toJson(bean))) {
                        // Loading through the application instance ties the request to the
                        // application rather than to this activity's lifecycle.
                        Glide.with(MyApplication.instance)
                            .load(ImageUrlUtils.ImageUrlFormat(bean.img, 1080))
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    SplashUtils.addSplash(bean, resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }

                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })

        // Starts the fetch of the service id that btn_service waits for.
        FreshOtherHelper.updateServiceId()

        if (NotificationUtils.isShowTips()) {
            NotificationTips.start(context)
        }

        // The rating prompt needs a logged-in user, GradeUtils.isShow() and a rating response
        // whose status is "done".
        if (UserConfig.isLogin() && GradeUtils.isShow()) {
            FreshApi.rating(object : HttpNewListener<FreshOrderBean>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                    if (TextUtils.equals(bean?.status, "done")) {
                        GradeUtils.show(context)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                }
            })
        }

    }

    /**
     * Registered here and unregistered in onDestroy, so onMessageEvent is received for the whole
     * life of the activity, paused included.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Handles only back ACTION_DOWN and always consumes it. On home: at t=10000 it toasts and
     * stores the time; at 11500 (1500 ms later, not over 2000) it finishes and ends the process;
     * at 12500 it toasts again and resets. On any other tab it switches to home.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {

            val fragment: Fragment? = fragments["FreshMainHome"]
            if (null != fragment && fragment.isVisible) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.show(BaseApplication.getResString(R.string.close_app))
                    exitTime = System.currentTimeMillis()
                } else {
                    dismissLoadingAndFinish()
                    System.exit(0)
                }
            } else {
                main_btn_home.performClick()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Any arriving chat message refreshes the unread badge; arrivals are observed only between
     * onResume and onPause.
     */
    override fun onMessageArrived(conversationId: String?, bean: ChatBean?) {
        notifyImCount()
    }

    /**
     * Runs on the main thread; only code 69921 triggers refreshCount, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        if (event.code == 69921) {
            refreshCount()
        }
    }

    override fun onPause() {
        super.onPause()
        MsgHelper.getInstance().observeMessageArrived(this, false)
    }

    /**
     * Login, address, location order matters because notifyLocationTips reads the visibility the
     * first two just set.
     */
    override fun onResume() {
        super.onResume()
        notifyLoginTips()
        notifyAddressTips()
        notifyLocationTips()
        refreshCount()
        MsgHelper.getInstance().observeMessageArrived(this, true)
    }

    /**
     * Starts three independent requests; each badge updates when its own response arrives, in any
     * order.
     */
    fun refreshCount() {
        notifyImCount()
        notifyOrderCount()
        notifyShopCarCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_main
    }

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing FreshMain in the task;
         * openActivityAnim runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.run {
                val intent = Intent(this, FreshMain::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }

        /**
         * Only non-null arguments become extras; a missing linkType makes loadData open home, and
         * a missing linkId keeps the previous one.
         */
        fun start(mContext: Context?, linkType: String?, linkId: String?, linkUrl: String?) {
            mContext?.run {
                val intent = Intent(this, FreshMain::class.java)
                linkId?.run {
                    intent.putExtra("linkId", linkId)
                }
                linkUrl?.run {
                    intent.putExtra("linkUrl", linkUrl)
                }
                linkType?.run {
                    intent.putExtra("linkType", linkType)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }
    }

}
