package com.alrolix.merchant

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.google.gson.Gson
import com.privotia.mall.basecore.BaseApplication
import com.privotia.mall.basecore.HttpConfig
import com.privotia.mall.basecore.helper.PreferHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Entry of the merchant module. The host app calls [initialize] once (with its permission and
 * image pickers), hands over a business token with [login], and gets the web management links
 * back through [registerWebClick].
 *
 * The merchant session lives in PreferHelper: "KEY_TOKEN" and "KEY_TOKEN_TIME" (written here by
 * [login] and by UserRepository.login), "KEY_USER_DATA" (the JSON of the business user) and
 * "KEY_SUPER_ADMIN". A token younger than 30 days counts as logged in (as UserViewModel.autoLogin).
 *
 * [initialize] also sets up basecore's Retrofit stack (HttpConfig, read by RemoteDataSource): the
 * base url is the API of the app's server, UrlsConfig.getBaseServer().getBaseHost() + "/api/v4.3.9/",
 * and every request carries the merchant token as "Authorization: Bearer <token>".
 */
object MerchantSdk {

    private const val KEY_TOKEN = "KEY_TOKEN"
    private const val KEY_TOKEN_TIME = "KEY_TOKEN_TIME"
    private const val KEY_USER_DATA = "KEY_USER_DATA"
    private const val KEY_SUPER_ADMIN = "KEY_SUPER_ADMIN"
    private const val API_VERSION = "4.3.9"

    /** A saved token counts for 30 days (as UserViewModel.autoLogin). */
    private val TOKEN_LIFE = TimeUnit.DAYS.toMillis(30)

    /** True when the host runs against its production server. */
    var isPro = false
        private set

    private var permissionListener: PermissionListener? = null
    private var imagesListener: ImagesListener? = null
    private var permissionResultListener: PermissionResultListener? = null
    private var imagesResultListener: ImagesResultListener? = null
    private var webClickListener: ((url: String, title: String, tag: String) -> Unit)? = null

    /** Opens the big-image viewer of the host: (context, position, urls). */
    var seeImagesListener: ((Context, Int, List<String>) -> Unit)? = null
        private set

    /** The merchant screens now open, finished together by [exitLogin]. */
    private val merchantActivities = mutableListOf<Activity>()
    /** The application whose activities are tracked (a new run of the app brings a new one). */
    private var tracked: Application? = null

    @JvmStatic
    fun initialize(
        application: Application,
        isPro: Boolean,
        permissionListener: PermissionListener,
        imagesListener: ImagesListener,
        seeImages: (Context, Int, List<String>) -> Unit
    ) {
        BaseApplication.instance = application
        this.isPro = isPro
        this.permissionListener = permissionListener
        this.imagesListener = imagesListener
        this.seeImagesListener = seeImages
        initHttp()
        if (tracked !== application) {
            tracked = application
            application.registerActivityLifecycleCallbacks(activityTracker)
        }
    }

    /**
     * basecore's HttpConfig: the base url of the app's server API, an OkHttp client that adds the
     * merchant token, and Retrofit with Gson and RxJava2 (WebServices returns Observables).
     */
    private fun initHttp() {
        val baseUrl = String.format("%s/api/v%s/", UrlsConfig.getBaseServer().baseHost, API_VERSION)
        val client = OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .writeTimeout(12, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                val current = token
                if (!TextUtils.isEmpty(current)) {
                    builder.header("Authorization", "Bearer $current")
                }
                builder.header("Accept-Language", Locale.getDefault().language)
                chain.proceed(builder.build())
            }
            .build()
        HttpConfig.baseUrl = baseUrl
        HttpConfig.okHttpClient = client
        HttpConfig.retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /** A token is kept and younger than 30 days. */
    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(token) &&
                System.currentTimeMillis() - PreferHelper.getLong(KEY_TOKEN_TIME) < TOKEN_LIFE
    }

    /** Keeps the business token handed over by the host; the merchant login screen then enters directly. */
    fun login(token: String) {
        PreferHelper.saveValue(KEY_TOKEN, token)
        PreferHelper.saveValue(KEY_TOKEN_TIME, System.currentTimeMillis())
    }

    /**
     * Forgets the merchant session (token, user data, admin flag) and closes the merchant screens
     * still open. [activity] is finished too when given.
     */
    fun exitLogin(activity: Activity? = null) {
        PreferHelper.remove(KEY_TOKEN)
        PreferHelper.remove(KEY_TOKEN_TIME)
        PreferHelper.remove(KEY_USER_DATA)
        PreferHelper.remove(KEY_SUPER_ADMIN)
        val open = merchantActivities.toList()
        open.forEach { it.finish() }
        activity?.finish()
    }

    /** The merchant token, null when there is none. */
    val token: String?
        get() = PreferHelper.getString(KEY_TOKEN).takeIf { it.isNotEmpty() }

    /** The business user as JSON (MerchantFreshUserBean), "" before the first user info. */
    val userData: String
        get() = PreferHelper.getString(KEY_USER_DATA)

    fun savedUserData(user: MerchantFreshUserBean) {
        PreferHelper.saveValue(KEY_USER_DATA, Gson().toJson(user))
    }

    fun registerWebClick(listener: (url: String, title: String, tag: String) -> Unit) {
        webClickListener = listener
    }

    /** Hands a web management link to the host (see [registerWebClick]). */
    fun onWebClick(url: String, title: String, tag: String) {
        webClickListener?.invoke(url, title, tag)
    }

    // ---- permissions: asked through the host, answered to the PermissionResultListener

    interface PermissionListener {
        fun requestPermission(activity: Activity, permissions: Array<String>)
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }

    interface PermissionResultListener {
        fun succeed()
        fun fail()
    }

    fun setPermissionResultListener(listener: PermissionResultListener?) {
        permissionResultListener = listener
    }

    fun getPermissionResultListener(): PermissionResultListener? = permissionResultListener

    fun requestPermission(activity: Activity, permissions: Array<String>) {
        permissionListener?.requestPermission(activity, permissions)
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("UNCHECKED_CAST")
        permissionListener?.onRequestPermissionsResult(activity, requestCode, permissions as Array<String>, grantResults)
    }

    // ---- images: picked and uploaded by the host, answered to the ImagesResultListener

    interface ImagesListener {
        fun getImages(activity: Activity, remainNum: Int)
        fun uploadImage(path: String)
    }

    interface ImagesResultListener {
        /** [image] is the local path given to [uploadImage], [url] where it now is. */
        fun succeed(image: String, url: String)
        fun fail(image: String)
    }

    fun setImagesResultListener(listener: ImagesResultListener?) {
        imagesResultListener = listener
    }

    fun getImagesResultListener(): ImagesResultListener? = imagesResultListener

    /** Lets the host pick at most [remainNum] images. */
    fun getImage(activity: Activity, remainNum: Int) {
        imagesListener?.getImages(activity, remainNum)
    }

    fun uploadImage(path: String) {
        imagesListener?.uploadImage(path)
    }

    private val activityTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity.javaClass.name.startsWith("com.alrolix.merchant.")) {
                merchantActivities.add(activity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            merchantActivities.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
