/*
 * Bridges a web page in a WebView to native screens, APIs and the app's EventBus. The page calls
 * the @JavascriptInterface methods, and the app answers by loading "javascript:" URLs that call
 * global functions on the page, such as userInfo, response, callback, sendToken and
 * cpReceiveFromApp. Most payloads in both directions are UTF-8 JSON wrapped in Base64. Every
 * method shares the constructor's activity and webView, and a null activity turns most of them
 * into no-ops. The page is expected to call ready() or shoppingCartReady() first: that pushes the
 * user data to the page and then fires readyListener.
 */
package com.privotia.mall.activity.fresh.utils

import android.app.Activity
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.lifecycle.LifecycleObserver

import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.event.SpecialEventList
import com.privotia.mall.activity.feed.FeedVideoDetails
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.activity.fresh.FreshGoodsDetailsAlone
import com.privotia.mall.activity.fresh.FreshSpecials
import com.privotia.mall.activity.fresh.VoucherDetails
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarEvent
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.activity.recipe.RecipeDetails
import com.privotia.mall.activity.utils.LookBigImage
import com.privotia.mall.dialog.DialogWebShare
import com.privotia.mall.utils.AdIntentUtils
import com.privotia.mall.utils.RegexUtil
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.JsonElement
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.AdApi
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.ShoppingCartAction
import com.alrolix.baseutils.bean.WebShareBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.http.exception.ApiException
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.bean.MerchantFreshUserBean

import java.nio.charset.Charset

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus

/**
 * Callback with no arguments, invoked by ready() on the UI thread after the user-info call has
 * been queued on the page.
 */
typealias JSInterfaceReadyListener = () -> Unit

/**
 * All constructor values are nullable. indexType is read only by cpRadyAndCallApp to choose a
 * route, and readyListener is read only by ready().
 */
class AlrolixJavascriptInterface(private val activity: Activity?,
                                   private val webView: WebView?,
                                   private val indexType: String?,
                                   private val readyListener: JSInterfaceReadyListener?)
    : LifecycleObserver {

    /**
     * Takes Base64 JSON that parses into an ADBean and hands its fields to AdIntentUtils.adIntent
     * for navigation. An empty body or a failed parse ends the call without feedback.
     */
    @JavascriptInterface
    fun covidInfo(body: String?) {
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(body)) {
                return@runOnUiThread
            }
            val base64 = Base64Utils.decode(body!!)
            val data = String(base64, Charset.forName("UTF-8"))
            val bean = AlroLixNewHttpUtils.getBean(data, ADBean::class.java)
            bean ?: return@runOnUiThread
            AdIntentUtils.adIntent(activity, bean.type, bean.id, bean.url, bean.title, bean.ad_id)
        }
    }

    /**
     * Answers the page's readiness signal by calling the page's global covidInfo() with no
     * arguments.
     */
    @JavascriptInterface
    fun covidInfoReady() {
        activity?.runOnUiThread {
            webView?.loadUrl("javascript:covidInfo();")
        }
    }

    /**
     * Sends merchant context to the page as cpReceiveFromApp('<base64 json>'), where the JSON has
     * the shape {"route":{"name":...},"auth":{...}}. Nothing is sent unless indexType is set, the
     * SDK's userData parses into MerchantFreshUserBean and the SDK token is non-empty.
     */
    @JavascriptInterface
    fun cpRadyAndCallApp() {
        activity?.runOnUiThread {
            val merchantSdk = MerchantSdk
            val authBean = AlroLixNewHttpUtils.getBean(merchantSdk.userData, MerchantFreshUserBean::class.java)
            if (TextUtils.isEmpty(indexType) || authBean == null || TextUtils.isEmpty(merchantSdk.token)) {
                return@runOnUiThread
            }
            val map = mutableMapOf<String, Any>()
            val routeMap = mutableMapOf<String, String>()
            // An indexType outside these four leaves routeMap empty, so the page still gets
            // "route":{}. For example, "fresh_merchant_order" gives {"name":"MallOrderListing"}.
            when (indexType) {
                "fresh_merchant_dealer" -> routeMap["name"] = "MallStoreListing"
                "fresh_merchant_goods" -> routeMap["name"] = "MallGoodsListing"
                "fresh_merchant_order" -> routeMap["name"] = "MallOrderListing"
                "fresh_merchant_user" -> routeMap["name"] = "MallCustomerListing"
            }
            // The parsed userData's token is replaced with the SDK's current token before
            // serialising, so the page gets that value.
            authBean.token = merchantSdk.token
            map["route"] = routeMap
            map["auth"] = authBean
            val jsonObject = BaseApplication.getGson().toJson(map)
            // The Base64 text is embedded inside a single-quoted JS string literal, after
            // RegexUtil.replaceBlank has been applied to it.
            val url = String.format("javascript:cpReceiveFromApp('%s');"
                    , RegexUtil.replaceBlank(Base64Utils.encode(jsonObject.toByteArray(Charset.forName("UTF-8")))))
            webView?.loadUrl(url)
        }
    }

    /**
     * Sends {"token": authorization} to the page's sendToken. Unlike most other payloads, this
     * JSON goes in raw, not Base64. Returns early when UserConfig.isLogin reports false.
     */
    @JavascriptInterface
    fun getToken() {
        activity?.runOnUiThread {
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@runOnUiThread
            val map = mutableMapOf<String, String>()
            map["token"] = UrlsConfig.getAuthorization()
            val jsJsonObject = BaseApplication.getGson().toJson(map)
            val url = String.format("javascript:sendToken('%s');", jsJsonObject)
            webView?.loadUrl(url)
        }
    }

    /**
     * Passes null extensions, so a "feed" item opens FeedVideoDetails, never RecipeDetails.
     */
    @JavascriptInterface
    fun jumpDetail(type: String?, id: String?) {
        jumpDetail(type, id, null)
    }

    /**
     * Opens a native screen chosen by type. It runs on the calling thread, with no runOnUiThread
     * hop. An unknown type, an empty type or id, or a null activity does nothing.
     */
    @JavascriptInterface
    fun jumpDetail(type: String?, id: String?, extensions: String?) {
        if (TextUtils.isEmpty(type)) return
        if (id.isNullOrEmpty()) return
        if (activity == null) return
        when (type) {
            "live", "opencourse" -> LiveDetails.start(activity, id)
            "feed" -> {
                if (TextUtils.equals("recipe", extensions)) {
                    RecipeDetails.start(activity, id)
                } else {
                    FeedVideoDetails.start(activity, id)
                }
            }
            "specialList" -> SpecialEventList.start(activity, id)
            "specialEvent" -> FreshSpecials.start(activity, id)
            "groceriesListing" -> {
                // id is "dealerId-listingId"
                val split = id.split("-")
                // Only the first two parts are used. "12-345" gives dealer "12" and listing "345",
                // "1-2-3" gives "1" and "2", and "12" alone returns here.
                if (split.size < 2) return
                val dealerId = split[0]
                val listingId = split[1]
                // If the host is already showing this dealer, the listing opens in place instead
                // of starting a new dealer screen.
                if (activity is FreshDealerDetails && activity.isCurrentDealer(dealerId)) {
                    activity.showGoodsDetails(listingId)
                } else {
                    FreshDealerDetails.start(activity, dealerId, listingId)
                }
            }
            "groceriesDealer" -> FreshDealerDetails.start(activity, id)
            "groceriesVoucher" -> {
                // id is "dealerId-voucherId"
                val split = id.split("-")
                // The same split rule as for listings applies. Note that VoucherDetails.start
                // takes the voucherId first and the dealerId second.
                if (split.size < 2) return
                val dealerId = split[0]
                val voucherId = split[1]
                VoucherDetails.start(activity, voucherId, dealerId)
            }
            "localAd" -> {
                // For "localAd" the id is a JSON array of ADBean, not a plain id. Only the first
                // element is used, and a null or empty array ends the call.
                val adBeans = AlroLixNewHttpUtils.getBean(id, Array<ADBean>::class.java)
                if (adBeans.isNullOrEmpty()) return
                val bean = adBeans[0]
                AdIntentUtils.adIntent(activity, bean.type, bean.id, bean.url, bean.title, bean.ad_id)
            }
        }
    }

    /**
     * Fetches card data for the page. Each branch passes a WebNewHttpListener tagged with type, so
     * the result comes back as response(type, base64). An unknown type sends no request and gets
     * no reply.
     */
    @JavascriptInterface
    fun request(type: String?, id: String?) {
        if (type.isNullOrEmpty()) return
        if (id.isNullOrEmpty()) return
        // "specialList" and "specialEvent" make the same specialsCard call. The two recommend
        // types differ only in the fixed category string passed to cardFromRecommend.
        when (type) {
            "live", "opencourse" -> NewApi.getInstance().cardFromEvent(id, WebNewHttpListener(type))
            "house" -> NewApi.getInstance().cardFromHouse(id, "4", WebNewHttpListener(type))
            "motor" -> NewApi.getInstance().cardFromCar(id, WebNewHttpListener(type))
            "office" -> NewApi.getInstance().cardFromOffice(id, WebNewHttpListener(type))
            "sold" -> NewApi.getInstance().cardFromSold(id, WebNewHttpListener(type))
            "estimate" -> NewApi.getInstance().cardFromProperty(id, WebNewHttpListener(type))
            "agent" -> NewApi.getInstance().cardFromAgent(id, WebNewHttpListener(type))
            "feed" -> FeedApi.details(id, WebNewHttpListener(type))
            "vote" -> NewApi.getInstance().voteDetails(id, WebNewHttpListener(type))
            "groceriesListing" -> {
                val split = id.split("-")
                // Same "dealerId-listingId" split as jumpDetail. goodsDetails takes listingId
                // before dealerId.
                if (split.size < 2) return
                val dealerId = split[0]
                val listingId = split[1]
                FreshApi.goodsDetails(listingId, dealerId, WebNewHttpListener(type), "1")
            }
            "groceriesDealer" -> FreshApi.dealerDetailsToNews(id, WebNewHttpListener(type))
            "groceriesVoucher" -> {
                val split = id.split("-")
                // voucherDetails takes voucherId before dealerId.
                if (split.size < 2) return
                val dealerId = split[0]
                val voucherId = split[1]
                FreshApi.voucherDetails(voucherId, dealerId, WebNewHttpListener(type))
            }
            "specialList" -> FreshApi.specialsCard(id, WebNewHttpListener(type), null, "1")
            "specialEvent" -> FreshApi.specialsCard(id, WebNewHttpListener(type), null, "1")
            "localAd" -> AdApi.adList(id, WebNewHttpListener(type))
            "marketplace" -> NewApi.getInstance().cardFromUsedGoods(id, WebNewHttpListener(type))
            "knowledge_topic" -> NewApi.getInstance().cardFromKnowledgeTopics(id, WebNewHttpListener(type))
            "knowledge_news" -> NewApi.getInstance().cardFromKnowledgeNews(id, WebNewHttpListener(type))
            "recommendHouse" -> NewApi.getInstance().cardFromRecommend("买房", id, WebNewHttpListener(type))
            "recommendMotor" -> NewApi.getInstance().cardFromRecommend("汽车", id, WebNewHttpListener(type))
        }
    }

    /**
     * Only "voting" is handled, and all three arguments must be non-empty. Any other type returns
     * without a request or a reply.
     */
    @JavascriptInterface
    fun request(type: String?, id: String?, extend: String?) {
        if (type.isNullOrEmpty()
                || id.isNullOrEmpty()
                || extend.isNullOrEmpty()) return
        when (type) {
            "voting" -> {
                // If the user is not logged in, the page gets callback('voting', base64 of
                // {"id":id}) instead of a submit. If logged in, voteSubmit sends extend, and the
                // result comes back through response().
                if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                    activity?.runOnUiThread {
                        val map = mutableMapOf<String, String>()
                        map["id"] = id
                        val jsJsonObject = BaseApplication.getGson().toJson(map)
                        val url = String.format("javascript:callback('%s','%s');"
                                , type
                                , RegexUtil.replaceBlank(Base64Utils.encode(jsJsonObject.toByteArray(Charset.forName("UTF-8"))))
                        )
                        webView?.loadUrl(url)
                    }
                } else {
                    NewApi.getInstance().voteSubmit(id, extend, WebNewHttpListener(type))
                }
                return
            }
        }
    }

    /**
     * Decodes a Base64 WebShareBean and opens DialogWebShare. A null url becomes "", while title,
     * content and cover are passed as they are.
     */
    @JavascriptInterface
    fun share(body: String?) {
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(body)) return@runOnUiThread
            val base64 = Base64Utils.decode(body!!)
            val strData = String(base64, Charset.forName("UTF-8"))
            val bean: WebShareBean = AlroLixNewHttpUtils.getBean(strData, WebShareBean::class.java)
                    ?: return@runOnUiThread
            DialogWebShare(activity, bean.url ?: ""
                    , bean.title, bean.content, bean.cover).show()
        }
    }

    /**
     * Changes the cart from the page. A type of "minus" removes via shopCarSub, and any other
     * type, null included, adds via shopCarAdd. In both branches, hasSku == true opens
     * FreshGoodsDetailsAlone instead of calling the API; false or null goes straight to the API.
     */
    @JavascriptInterface
    fun shoppingCartAction(body: String?) {
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(body)) return@runOnUiThread
            val base64 = Base64Utils.decode(body!!)
            val strData = String(base64, Charset.forName("UTF-8"))
            val bean: ShoppingCartAction = AlroLixNewHttpUtils.getBean(strData, ShoppingCartAction::class.java)
                    ?: return@runOnUiThread
            if (TextUtils.equals(bean.type, "minus")) {
                if (bean.hasSku == true) {
                    FreshGoodsDetailsAlone.start(activity, bean.listingId, bean.dealerId)
                } else {
                    // showLoading and dismissLoading must stay paired. Each callback below
                    // dismisses on both success and failure.
                    showLoading()
                    // The dealerId is captured so that notifyShopCarChange can fill in a store the
                    // response leaves null.
                    val currDealerId = bean.dealerId
                    FreshApi.shopCarSub(bean.listingId, currDealerId, object : HttpNewListener<FreshShopCarBean>() {
                        override fun HttpSucceed(data: String, headers: Headers?, nodataBean: FreshShopCarBean?) {
                            // A successful response with a null body posts no event but still
                            // dismisses loading.
                            nodataBean?.let { notifyShopCarChange(it, currDealerId) }
                            dismissLoading()
                        }

                        override fun HttpFail(nodata: ApiException?) {
                            dismissLoading()
                        }
                    })
                }
            } else {
                if (bean.hasSku == true) {
                    FreshGoodsDetailsAlone.start(activity, bean.listingId, bean.dealerId)
                } else {
                    showLoading()
                    val currDealerId = bean.dealerId
                    FreshApi.shopCarAdd(bean.listingId, currDealerId, null, object : HttpNewListener<FreshShopCarBean>() {
                        override fun HttpSucceed(data: String, headers: Headers?, nodataBean: FreshShopCarBean?) {
                            nodataBean?.let { notifyShopCarChange(it, currDealerId) }
                            dismissLoading()
                        }

                        override fun HttpFail(nodata: ApiException?) {
                            dismissLoading()
                        }
                    })
                }
            }
        }
    }

    /**
     * Calls ready() first, so user info and readyListener fire even on the dealer and
     * goods-details hosts, which return before fetching. Elsewhere the cart for the stored uuid is
     * fetched.
     */
    @JavascriptInterface
    fun shoppingCartReady() {
        ready()
        if (activity is FreshDealerDetails || activity is FreshGoodsDetailsAlone) {
            return
        }
        FreshApi.shopCarList(FreshShopCarHelper.getuuid(), object : HttpNewListener<List<FreshShopCarBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, nodataBean: List<FreshShopCarBean>?) {
                // The first item's uuid is saved through updateUUID, and the whole list is then
                // posted as a single cart event. A failure is ignored.
                nodataBean?.firstOrNull()?.apply {
                    FreshShopCarHelper.updateUUID(uuid)
                }
                nodataBean?.let { notifyShopCarChange(it) }
            }

            override fun HttpFail(nodata: ApiException?) {
            }
        })
    }

    /**
     * Opens LookBigImage with the page's image list after null and empty strings are dropped.
     * index is passed as given, so it counts positions in the filtered list: ["", "a", "b"] with
     * index 1 opens "b". curr is not read.
     */
    @JavascriptInterface
    fun viewImages(index: Int, strs: Array<String>?, curr: String?) {
        activity?.runOnUiThread {
            val imgsList = arrayListOf<String>()
            strs?.let {
                for (str in it) {
                    if (!TextUtils.isEmpty(str)) {
                        imgsList.add(str)
                    }
                }
            }
            LookBigImage.start(activity, imgsList, index)
        }
    }

    /**
     * Pushes the stored user data to the page as userInfo('<base64>'), or as userInfo() with no
     * argument when nothing is stored. It then invokes readyListener on the UI thread.
     */
    @JavascriptInterface
    fun ready() {
        activity?.runOnUiThread {
            val userDataJson = UserDataHelper.getUserDataJson()
            if (TextUtils.isEmpty(userDataJson)) {
                webView?.loadUrl("javascript:userInfo();")
            } else {
                val base64 = Base64Utils.encode(userDataJson.toByteArray(Charset.forName("UTF-8")))
                webView?.loadUrl(String.format("javascript:userInfo('%s');", RegexUtil.replaceBlank(base64)))
            }
            readyListener?.invoke()
        }
    }

    /**
     * Maps the decoded result to an EventBus code: "success" gives 69910 and "failure" gives
     * 69911.
     */
    @JavascriptInterface
    fun paySucceed(body: String?) {
        activity?.runOnUiThread {
            val string = String(Base64Utils.decode(body ?: ""), Charset.forName("UTF-8"))

            // "cancel" posts nothing, any other unknown result posts the generic code
            if (TextUtils.equals(string, "success")) {
                EventBus.getDefault().post(MessageEvent<Any>().apply { code = 69910 })
            } else if (TextUtils.equals(string, "failure")) {
                EventBus.getDefault().post(MessageEvent<Any>().apply { code = 69911 })
            } else if (!TextUtils.equals(string, "cancel")) {
                EventBus.getDefault().post(MessageEvent<Any>().apply { code = 69912 })
            }

            // The host closes after any result, "cancel" included, as long as it is a
            // BaseActivity.
            if (activity is BaseActivity) {
                activity.closeActivity()
            }
        }
    }

    /**
     * Called directly on the bridge thread. A host that is not a BaseActivity stays open.
     */
    @JavascriptInterface
    fun closeWindow() {
        if (activity is BaseActivity) {
            activity.closeActivity()
        }
    }

    /**
     * Shows the Base64-decoded UTF-8 text as a toast. An empty body shows nothing.
     */
    @JavascriptInterface
    fun showMessage(body: String?) {
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(body)) return@runOnUiThread
            val base64 = Base64Utils.decode(body!!)
            val string = String(base64, Charset.forName("UTF-8"))
            ToastUtil.show(string)
        }
    }

    /**
     * Posts a single changed cart entry as event 69921, with needUpdate and sync set to true. A
     * missing store is filled with a FreshDealerBean carrying only dealerId, so receivers can
     * still tell the dealer.
     */
    fun notifyShopCarChange(bean: FreshShopCarBean, dealerId: String) {
        val messageEvent = MessageEvent<Any>()
        messageEvent.code = 69921
        if (bean.store == null) {
            bean.store = FreshDealerBean(id = dealerId)
        }
        messageEvent.data = FreshShopCarEvent(mutableListOf(bean), needUpdate = true, sync = true)
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * Same event code and flags as the single-bean overload, but the beans go out as they are,
     * with no store filling.
     */
    private fun notifyShopCarChange(beans: List<FreshShopCarBean>) {
        val messageEvent = MessageEvent<Any>()
        messageEvent.code = 69921
        messageEvent.data = FreshShopCarEvent(beans, needUpdate = true, sync = true)
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * The dealer and goods-details screens use their cart-specific loader, and any other
     * BaseActivity uses the generic one. Other hosts show nothing. dismissLoading must keep the
     * same branch order.
     */
    private fun showLoading() {
        if (activity is FreshDealerDetails) {
            activity.showShopCarLoading()
        } else if (activity is FreshGoodsDetailsAlone) {
            activity.showShopCarLoading()
        } else if (activity is BaseActivity) {
            activity.showLoading()
        }
    }

    private fun dismissLoading() {
        if (activity is FreshDealerDetails) {
            activity.dismissShopCarLoading()
        } else if (activity is FreshGoodsDetailsAlone) {
            activity.dismissShopCarLoading()
        } else if (activity is BaseActivity) {
            activity.dismissLoading()
        }
    }

    /**
     * Forwards a successful HTTP body to the page as response('<type>','<base64 of raw data>').
     * The raw data string is sent, not the parsed nodataBean. A null webView or an empty body
     * sends nothing.
     */
    private inner class WebNewHttpListener(private val type: String) : HttpNewListener<JsonElement>() {

        override fun HttpSucceed(data: String, headers: Headers, nodataBean: JsonElement?) {
            if (webView == null || TextUtils.isEmpty(data)) {
                return
            }
            val jsUrl = String.format("javascript:response('%s','%s');"
                    , type
                    , RegexUtil.replaceBlank(Base64Utils.encode(data.toByteArray(Charset.forName("UTF-8"))))
            )
            // WebView.loadUrl must run on the WebView's UI thread, so the call is posted there.
            activity?.runOnUiThread {
                webView.loadUrl(jsUrl)
            }
        }

        /**
         * Failures send nothing to the page, so it gets no response() call for a failed request.
         */
        override fun HttpFail(nodata: ApiException) {
        }
    }
}
