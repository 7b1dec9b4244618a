/*
 * Hosts a web page in a fragment and pushes shopping-cart data into it through JavaScript. The
 * WebView is set up in setupViews, attached in initView, loaded in initData, and torn down in
 * onDestroy. A FreshShopCarEvent arrives over EventBus, and syncShopCar sends it to the page. If
 * the page's JavaScript bridge has not yet called back, the latest event is held in initEvent and
 * replayed once the bridge reports ready.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshShopCarEvent
import com.privotia.mall.activity.fresh.utils.AlrolixJavascriptInterface
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.utils.LollipopFixedWebView
import com.privotia.mall.utils.RegexUtil
import com.privotia.mall.view.StatusBar
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.utils.UrlsConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreshLandingPage : BaseFragment() {
    /**
     * Because of lazy creation this instance outlives any one view hierarchy. It is built with the
     * application context rather than the activity.
     */
    private val webView: LollipopFixedWebView by lazy { LollipopFixedWebView(MyApplication.getInstance()) }
    /**
     * Set only by the bridge's ready callback. Until it is set, cart events are held rather than
     * sent.
     */
    private var isWebReady = false
    /**
     * Holds only the most recent cart event that arrived before the page was ready; a newer event
     * replaces an older one.
     */
    private var initEvent: FreshShopCarEvent? = null

    companion object {
        fun newInstance(webUrl: String, dealerId: String) = FreshLandingPage().apply {
            arguments = Bundle().apply {
                putString("webUrl", webUrl)
                putString("dealerId", dealerId)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_fresh_landing_page

    override fun initView() {
        (findViewById(R.id.title) as TextView?)?.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
        (findViewById(R.id.title_layout) as View?)?.setBackgroundResource(R.drawable.line_bottom_white)
        (findViewById(R.id.back) as ImageView?)?.apply {
            setImageResource(R.mipmap.icon_back_gray)
            debounceClick {
                (activity as? BaseActivity)?.closeActivity()
            }
        }
        (webView.parent as? ViewGroup)?.removeView(webView)
        requireView().findViewById<FrameLayout>(R.id.container).addView(webView)
    }

    override fun initData() {
        val url = arguments?.getString("webUrl").orEmpty()
        // A missing or empty webUrl argument calls the activity's error() instead of loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            (activity as? BaseActivity)?.error()
        } else {
            webView.loadUrl(url)
        }
    }

    override fun setupViews() {
        requireView().findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        val webSettings = webView.settings
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true //开启本地DOM存储
        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许通过js打开新窗口
        webSettings.databaseEnabled = true //启用数据库
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setAppCacheEnabled(true)
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowFileAccess = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webView.setScrollBarSize(0)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val progressBar = this@FreshLandingPage.view?.findViewById<ProgressBar>(R.id.progress_bar) ?: return
                // The progress bar is shown and updated for any value below 100 and hidden once
                // loading reaches 100.
                if (newProgress != 100) {
                    progressBar.progress = newProgress
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                (findViewById(R.id.title) as TextView?)?.text = title
            }
        }
        // This callback marks the page ready and immediately sends any cart event that was held
        // while waiting.
        val brigeJs = AlrolixJavascriptInterface(activity, webView, null) {
            isWebReady = true
            initEvent?.apply {
                syncShopCar(this)
            }
        }
        // Registering the bridge with the fragment's lifecycle lets it receive lifecycle events.
        // The page reaches it under the name "callBackFormJs".
        lifecycle.addObserver(brigeJs)
        webView.addJavascriptInterface(brigeJs, "callBackFormJs")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        (webView.parent as? ViewGroup)?.removeAllViews()
        webView.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // Only events with code 69921 whose data is a FreshShopCarEvent are handled; all others
        // are ignored.
        when (event.code) {
            69921 -> {
                event.data?.let {
                    if (it is FreshShopCarEvent) {
                        if (isWebReady) {
                            syncShopCar(it)
                        } else {
                            initEvent = it
                        }
                    }
                }
            }
        }
    }

    private fun syncCookie() {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            removeAllCookies { }
            setCookie(UrlsConfig.getBaseServer().wapHost, "ganbadie_alrolix=1") { }
        }
    }

    private fun syncShopCar(event: FreshShopCarEvent) {
        // Carts are flattened into one map per line item with listingId, count, and the dealerId
        // of that cart's store. For example, a store with two lines plus a store with one line
        // gives three entries. A null store or product puts null into the map.
        val list: MutableList<Map<String, Any?>> = mutableListOf()
        event.carts.forEach { shopCarBean ->
            val store = shopCarBean.store
            val dealerId = store?.id
            shopCarBean.lines?.forEach { bean ->
                list.add(linkedMapOf<String, Any?>().apply {
                    val product = bean.product
                    put("listingId", product?.id)
                    put("dealerId", dealerId)
                    put("count", bean.quantity)
                })
            }
        }

        // The list is turned into JSON with Gson, Base64-encoded, passed through
        // RegexUtil.replaceBlank, and placed inside a single-quoted JavaScript string argument to
        // shoppingCartListing.
        webView.loadUrl(
                "javascript:shoppingCartListing('${
                    RegexUtil.replaceBlank(
                            Base64Utils.encode(BaseApplication.getGson().toJson(list).toByteArray()))
                }');"
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check matters because EventBus throws if the same subscriber is registered twice,
        // and onViewCreated can run again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
