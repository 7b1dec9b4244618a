/*
 * Sets up the app process: it turns on multidex and a per-process WebView data folder at attach
 * time, then on the main process starts the HTTP client, maps, database, chat observer, Flutter,
 * merchant SDK, push, a background message service and activity lifecycle tracking. Heavy setup in
 * initThirdService runs partly on the caller's thread and partly on a new thread, and all of it is
 * skipped while TipsUtils.isPrivacyTips() is true. Resumed activities are kept in a shared stack
 * that the lifecycle callbacks fill and onMessagePush reads to choose where push dialogs go,
 * queuing a push until an activity resumes.
 */
package com.privotia.mall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.privotia.mall.activity.flutter.FlutterRouterUtils;
import com.privotia.mall.activity.push.PushImageDialog;
import com.privotia.mall.activity.push.PushMixtureDialog;
import com.privotia.mall.activity.push.PushTextDialog;
import com.privotia.mall.activity.utils.LookBigImage;
import com.privotia.mall.activity.utils.PhotoSelectorActivity;
import com.privotia.mall.activity.utils.SplashAdActivity;
import com.privotia.mall.activity.utils.WebActivity;
import com.privotia.mall.chat_new.MessagePushBean;
import com.privotia.mall.chat_new.MsgHelper;
import com.privotia.mall.chat_new.listener.OnMessagePushObserver;
import com.privotia.mall.receiver.CampaignInterceptor;
import com.privotia.mall.receiver.AlroLixApiInterceptor;
import com.privotia.mall.receiver.MessageService;
import com.privotia.mall.receiver.NotificationOpenedHandler;
import com.privotia.mall.utils.ImageUtil;
import com.privotia.mall.utils.SplashUtils;
import com.privotia.mall.view.FloatingLiveView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.db.MsgCenterDbUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ProServer;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.MD5Utils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.cache.converter.SerializableDiskConverter;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.exception.ApiException;
import com.alrolix.merchant.MerchantSdk;
import com.mapbox.mapboxsdk.Mapbox;
import com.onesignal.OneSignal;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.FlutterInjector;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Acts as the process-wide singleton through the static instance field and as the observer that
 * MsgHelper notifies of pushed chat messages.
 */
public class MyApplication extends BaseApplication implements OnMessagePushObserver {

    /**
     * Created lazily by getWXapi and then reused for the life of the process.
     */
    private static IWXAPI api;
    public static MyApplication instance;
    /**
     * Holds resumed activities with the most recent at index 0, because addActivity inserts at the
     * front and onMessagePush reads get(0).
     */
    private Stack<Activity> currentActivity = new Stack<>();
    public boolean starting = false;
    private final int BASIC_PERMISSION_REQUEST_CODE = 1000;
    private MessageService mService;
    /**
     * mService is only set once the bind started in startMessageService completes, so it stays
     * null until then.
     */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (!(service instanceof MessageService.LocalBinder)) {
                return;
            }
            MessageService.LocalBinder binder = (MessageService.LocalBinder) service;
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };
    /**
     * Millisecond time of the last resume or pause, compared with adTime to decide whether a
     * splash ad is due.
     */
    private long lastUseTime = 0;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes away from the app before a splash ad is
     * shown again.
     */
    private long adTime = 1000 * 60 * 30;
    /**
     * True until the first resume, so the first activity of a launch never triggers a splash ad.
     */
    private boolean adInit = true;
    /**
     * Set when a push arrives while no activity is resumed; lastUnReadBean keeps that push so the
     * next resume can show it.
     */
    private boolean isExistUnReadMessage = false;
    private MessagePushBean lastUnReadBean = null;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Reads the static instance, so it must not be called before onCreate has assigned it; the
     * first call creates and registers the API and later calls return the same object.
     */
    public static IWXAPI getWXapi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(instance, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed before any class from a secondary dex is loaded, and the
        // WebView folder suffix must be set before this process uses a WebView, so both happen
        // here rather than in onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
        initWebViewDataDirectory(this);
    }

    private void addActivity(Activity am) {
        if (currentActivity == null) {
            currentActivity = new Stack<>();
        }
        currentActivity.add(0, am);
    }

    /**
     * Returns the activity's content FrameLayout, or null when the activity is null or reaching
     * its window throws.
     */
    private FrameLayout getActivityRootView(Activity activity) {
        if (activity == null) return null;
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initEasyHttp() {
        // These two guards also sit in initLibrary and the background thread, so on a non-main
        // process or while privacy tips are pending, no library is set up.
        if (!isMainProcess()) {
            return;
        }
        if (TipsUtils.isPrivacyTips()) {
            return;
        }
        EasyHttp.init(this);
        // The base URL is the server host followed by "/api/v4.3.9/", so every relative request
        // path is resolved under that API version. The read timeout is ten times the write and
        // connect timeouts. The cache limit works out to 100 * 1024 * 1024 = 104,857,600, and both
        // interceptors are added to every request.
        EasyHttp.getInstance().setBaseUrl(String.format("%s/api/v%s/",
                UrlsConfig.getBaseServer().getBaseHost(), "4.3.9"))
                .debug("devuser", BuildConfig.DEBUG).
                setReadTimeOut(120 * 1000).//设置读超时时间
                        setWriteTimeOut(12 * 1000)  //设置写超时时间
                .setConnectTimeout(12 * 1000) //设置连接超时时间
                .setRetryCount(3) //设置请求失败重试次数
                .setRetryDelay(250) //设置每次请求重试延迟时间
                .setRetryIncreaseDelay(250)//设置每次请求重试叠加延迟时间
                .setCacheMode(CacheMode.NO_CACHE) //设置缓存模式
                .setCacheTime(-1) //设置缓存过期时间
                .setCacheDiskConverter(new SerializableDiskConverter()) //设置缓存的转换器
                .setCacheMaxSize(100 * 1024 * 1024) //设置缓存的总大小
                .setCacheVersion(1) //设置缓存版本，可以清除之前的所有缓存
                .addInterceptor(new CampaignInterceptor())
                .addInterceptor(new AlroLixApiInterceptor());
    }

    /**
     * Runs on the caller's thread before initThirdService starts its worker, so HTTP, Mapbox,
     * LitePal, the chat observer and the Flutter loader are ready before the later setup on the
     * worker thread.
     */
    public void initLibrary() {
        if (!isMainProcess()) {
            return;
        }
        if (TipsUtils.isPrivacyTips()) {
            return;
        }
        initEasyHttp();
        //mapbox-sdk
        Mapbox.getInstance(MyApplication.getInstance(), getString(R.string.mapbox_access_token));

        // LitePal 数据库框架
        LitePal.initialize(this);
        //忽略RxJava未处理的异常
        RxJavaPlugins.setErrorHandler(throwable -> {
        });
        //接受聊天消息
        MsgHelper.getInstance().observeMessagePush(this, true);
        FlutterInjector.instance().flutterLoader().startInitialization(getApplicationContext());
    }

    /**
     * Called from the worker thread in initThirdService. It enables Firebase auto-init, starts
     * OneSignal with a notification-open handler, and turns off OneSignal in-app messages and
     * location sharing.
     */
    private void initPush() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.initWithContext(this);
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        //one signal
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.pauseInAppMessages(true);
        OneSignal.setLocationShared(false);
    }

    public void initThirdService() {
        initLibrary();
        // Everything after initLibrary runs on a new thread, so callers return at once and this
        // later setup may finish after the first activity is already showing.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!isMainProcess()) {
                    return;
                }
                if (TipsUtils.isPrivacyTips()) {
                    return;
                }

                FirebaseApp.initializeApp(MyApplication.getInstance());
                // The boolean passed in is true only when the base server is ProServer.INSTANCE.
                // The listeners route the SDK's permission requests, image picking, image upload
                // and image preview back into this app.
                MerchantSdk.initialize(MyApplication.getInstance(), UrlsConfig.getBaseServer() == ProServer.INSTANCE, new MerchantSdk.PermissionListener() {
                    @Override
                    public void onRequestPermissionsResult(@NotNull Activity activity, int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
                        MPermission.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                    }

                    @Override
                    public void requestPermission(@NotNull Activity activity, @NotNull String[] permissions) {
                        // Requests use code 1000, so the result reaches onBasicPermissionSuccess
                        // or onBasicPermissionFailed through their annotations.
                        MPermission.with(activity)
                                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                                .permissions(permissions)
                                .request();
                    }
                }, new MerchantSdk.ImagesListener() {
                    @Override
                    public void getImages(@NotNull Activity activity, int remainNum) {
                        PhotoSelectorActivity.start(activity, true, remainNum);
                    }

                    @Override
                    public void uploadImage(String url) {
                        // Each path below reports exactly one succeed or fail for this url to the
                        // SDK's result listener, when one is set: no image bytes, an HTTP failure,
                        // or a reply without a readable "src" field all end in fail.
                        byte[] imgByte = ImageUtil.BitmapToByte(url, 750f);
                        if (imgByte != null && imgByte.length != 0) {
                            // Base64.DEFAULT wraps the encoded output with line breaks, and that
                            // text is what uploadingPic sends.
                            String img_Data = Base64.encodeToString(imgByte, Base64.DEFAULT);
                            FreshApi.INSTANCE.uploadingPic(img_Data, new HttpNewListener<Object>() {
                                @Override
                                public void HttpSucceed(@NotNull String result, Headers headers, Object o) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (MerchantSdk.INSTANCE.getImagesResultListener() != null) {
                                            MerchantSdk.INSTANCE.getImagesResultListener().succeed(url, jsonObject.getString("src"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (MerchantSdk.INSTANCE.getImagesResultListener() != null) {
                                            MerchantSdk.INSTANCE.getImagesResultListener().fail(url);
                                        }
                                    }
                                }

                                @Override
                                public void HttpFail(ApiException ex) {
                                    if (MerchantSdk.INSTANCE.getImagesResultListener() != null) {
                                        MerchantSdk.INSTANCE.getImagesResultListener().fail(url);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.show(R.string.tips_Error);
                            if (MerchantSdk.INSTANCE.getImagesResultListener() != null) {
                                MerchantSdk.INSTANCE.getImagesResultListener().fail(url);
                            }
                        }
                    }
                }, (context, position, url) -> {
                    LookBigImage.start((Context) context, (ArrayList<String>) url, position);
                    return null;
                });
                // The tag "fresh_merchant_goods" opens the Flutter "/goods_manage" route, passing
                // the merchant token and base host. Any other tag opens WebActivity on the cp host
                // with the given title and tag.
                MerchantSdk.INSTANCE.registerWebClick((url, title, tag) -> {
                    if (TextUtils.equals(tag, "fresh_merchant_goods")) {
                        Map<String, String> parameter = new HashMap<>();
                        parameter.put("token", MerchantSdk.INSTANCE.getToken());
                        parameter.put("baseHost", UrlsConfig.getBaseServer().getBaseHost());
                        FlutterRouterUtils.INSTANCE.start(MyApplication.getInstance(), "/goods_manage", parameter);
                    } else {
                        WebActivity.start((Context) MyApplication.getInstance(), UrlsConfig.getBaseServer().getCpHost(), title, tag);
                    }
                    return null;
                });

                // Registering the lifecycle callbacks here means activities resumed before this
                // thread reaches this line are not tracked and cannot trigger a splash ad.
                initPush();
                registerAdListener();
                startMessageService();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    builder.detectFileUriExposure();
                }

                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
        }.start();
    }

    /**
     * Attaches the shared floating live view to a resumed activity only while it is in
     * picture-in-picture mode, and otherwise removes it. Because an activity is paused before the
     * next one resumes, the view is detached from the old root before being added to the new one.
     */
    private void notifyLiveView(Activity activity, boolean inView) {
        try {
            FrameLayout rootView = getActivityRootView(activity);
            if (rootView == null) return;
            if (inView) {
                if (FloatingLiveView.Companion.getInstance().isInPictureInPictureMode()) {
                    rootView.addView(FloatingLiveView.Companion.getInstance());
                    return;
                }
            }
            rootView.removeView(FloatingLiveView.Companion.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting and then binding lets the service keep running after an unbind. The binder arrives
     * later in onServiceConnected, which is why refreshWebSocketHost may call this again while
     * mService is still null.
     */
    private void startMessageService() {
        try {
            Intent intent = new Intent(getInstance(), MessageService.class);
            startService(intent);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cached user info, the message-centre database, local user data and the merchant
     * session, then refreshes the socket host so the service reconnects on the logged-out address.
     */
    @Override
    public void exitLogin() {
        EasyHttp.removeCache(UrlsConfig.URL_GET("user/info"));
        MsgCenterDbUtils.delAll();
        UserDataHelper.exitLogin();
        MerchantSdk.INSTANCE.exitLogin(null);
        refreshWebSocketHost();
    }

    /**
     * With a login and a non-empty ws token the path is "<wsHost>/ws/<token>". Otherwise it is
     * "<wsHost>/ws/android_" plus MD5Utils.generatePassword applied to the device id, so a device
     * keeps the same anonymous address.
     */
    public String getSocketHost() {
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserDataHelper.getUserData().getWs_token())) {
            return String.format("%s/ws/%s",
                    UrlsConfig.getBaseServer().getWebSocketHost(), UserDataHelper.getUserData().getWs_token());
        } else {
            return String.format("%s/ws/android_%s",
                    UrlsConfig.getBaseServer().getWebSocketHost(), MD5Utils.generatePassword(UrlsConfig.getDevice()));
        }
    }

    @Override
    public void notifyPushTag() {
        // Only non-empty tags are added, and "user" is added only when logged in. If the settings
        // hold no tags, an empty object is sent; if a put throws, the tags added before it are
        // still sent.
        JSONObject jObject = new JSONObject();
        UserSettingBean.OnesignalPushTags mTags = UserSetUtils.getUserSetting().getOnesignalPushTags();
        if (mTags != null) {
            try {
                if (mTags.getUser() != null && UserConfig.isLogin() && !TextUtils.isEmpty(mTags.getUser())) {
                    jObject.put("user", mTags.getUser());
                }
                if (!TextUtils.isEmpty(mTags.getDisabled())) {
                    jObject.put("disabled", mTags.getDisabled());
                }
                if (!TextUtils.isEmpty(mTags.getDisabledNews())) {
                    jObject.put("disabled_news", mTags.getDisabledNews());
                }
                if (!TextUtils.isEmpty(mTags.getDisabledChat())) {
                    jObject.put("disabled_chat", mTags.getDisabledChat());
                }
                if (!TextUtils.isEmpty(mTags.getDisabledMarketing())) {
                    jObject.put("disabled_marketing", mTags.getDisabledMarketing());
                }
                if (!TextUtils.isEmpty(mTags.getDisabledDuringNight())) {
                    jObject.put("disabled_during_night", mTags.getDisabledDuringNight());
                }
                if (!TextUtils.isEmpty(mTags.getDisabledSavedSearch())) {
                    jObject.put("disabled_saved_search", mTags.getDisabledSavedSearch());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sending tags never removes an absent key, so the "user" tag is deleted explicitly after
        // logout.
        if (!UserConfig.isLogin()) {
            OneSignal.deleteTag("user");
        }
        OneSignal.sendTags(jObject);
    }

    private void registerAdListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                // For example, with a pause at 1,000,000 and a resume at 2,900,000 the gap is
                // 1,900,000, which reaches adTime, so the splash starts if one is stored. The
                // splash activity's own resume then sees a gap of almost zero, so it cannot
                // trigger itself again.
                long curTime = System.currentTimeMillis();
                if (curTime - lastUseTime >= adTime && SplashUtils.isExistSplash()) {
                    if (!adInit) {
                        SplashAdActivity.start(activity);
                    }
                }
                adInit = false;
                lastUseTime = curTime;
                notifyLiveView(activity, true);
                addActivity(activity);
                // Replays the push that arrived while no activity was resumed, now that this
                // activity is at index 0.
                if (isExistUnReadMessage) {
                    onMessagePush(lastUnReadBean);
                }
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
                // Recording the pause time means the ad gap counts time spent away from the app,
                // not time since the last resume.
                lastUseTime = System.currentTimeMillis();

                notifyLiveView(activity, false);
                removeActivity(activity);
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned once, before the process check, so getInstance works in every
        // process while third-party setup runs only in the main one.
        if (instance == null) {
            instance = this;
        }
        if (!isMainProcess()) {
            return;
        }
        initThirdService();
    }

    @Override
    public void onTerminate() {
        // Releases the binding and stops MsgHelper from delivering pushes to this object.
        unbindService(connection);
        MsgHelper.getInstance().observeMessagePush(this, false);
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void refreshWebSocketHost() {
        super.refreshWebSocketHost();
        if (mService != null) {
            mService.refreshWebSocketHost();
        } else {
            startMessageService();
        }
    }

    private void removeActivity(Activity am) {
        if (currentActivity == null) {
            currentActivity = new Stack<>();
        }
        currentActivity.remove(am);
    }

    /**
     * From Android P, processes of one app may not share a WebView data folder, so any process
     * whose name differs from the package name gets its own suffix.
     */
    public void initWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context, android.os.Process.myPid());
            if (!TextUtils.equals(context.getPackageName(), processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Called by MPermission for request code 1000 when the merchant SDK's permissions are granted,
     * and passed on to the SDK's result listener.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        if (MerchantSdk.INSTANCE.getPermissionResultListener() != null) {
            MerchantSdk.INSTANCE.getPermissionResultListener().succeed();
        }
    }

    /**
     * Both a denial and a "never ask again" end here, so the SDK sees one fail after a toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        ToastUtil.show(R.string.permission_fail);
        if (MerchantSdk.INSTANCE.getPermissionResultListener() != null) {
            MerchantSdk.INSTANCE.getPermissionResultListener().fail();
        }
    }

    @Override
    public void onMessagePush(MessagePushBean bean) {
        // A null bean is dropped, so a replay of a missing pending push does nothing.
        if (bean == null) {
            return;
        }
        if (currentActivity == null) return;
        // When no activity is resumed, for example between one pause and the next resume, the push
        // is saved and the flag set for onActivityResumed to replay.
        if (currentActivity.isEmpty()) {
            isExistUnReadMessage = true;
            lastUnReadBean = bean;
            return;
        }
        Activity mActivity = currentActivity.get(0);
        // If the top activity is finishing, destroyed or not a FragmentActivity, the method
        // returns before clearing the flag, so a saved push stays pending for a later resume.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
        if (!(mActivity instanceof FragmentActivity)) return;
        // Each template id is compared on its own, and an id is a single string, so at most one
        // dialog opens. An unknown id shows nothing but still clears the pending flag.
        if (TextUtils.equals("PUSH_SLIDE", bean.getTemplateId())) {//欢迎弹窗
            PushTextDialog pushTextDialog = PushTextDialog.Companion.newInstance(bean);
            pushTextDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "push_text");
        }
        if (TextUtils.equals("PUSH_QUESTION", bean.getTemplateId())) {//问题弹窗
            PushMixtureDialog pushMixtureDialog = PushMixtureDialog.Companion.newInstance(bean);
            pushMixtureDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "push_mixture");
        }
        if (TextUtils.equals("PUSH_PROMOTE", bean.getTemplateId())) {//活动弹窗
            PushImageDialog pushImageDialog = PushImageDialog.Companion.newInstance(bean);
            pushImageDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "push_image");
        }
        isExistUnReadMessage = false;
    }
}
