/*
 * Settings screen that wires each row button to one onClick switch, plus two ShSwitchView toggles
 * that send phone and email visibility to the server through UserApi. If that request fails, the
 * toggle is put back. start() passes the current user as JSON, and initView parses it to set the
 * toggles' first state. Rows that need a login are hidden when UserConfig.isLogin() is false. The
 * other rows open sub-screens, check for an app update, clear cached data and images, or swap the
 * stored server environment and restart the process.
 */
package com.privotia.mall.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.ChangePass;
import com.privotia.mall.activity.account.PersonalData;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.fresh.utils.FreshShopCarHelper;
import com.privotia.mall.activity.utils.StartActivity;
import com.privotia.mall.activity.utils.WebActivity;
import com.privotia.mall.utils.ShSwitchView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.DevServer;
import com.alrolix.baseutils.model.ProServer;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.APKVersionCodeUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.exception.ApiException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView. On means the phone number is hidden, because it is set from the negation
     * of isMobile_showed(); the email switch below follows the same rule.
     */
    private ShSwitchView shsBtn_phone;
    private ShSwitchView shsBtn_email;


    /**
     * A null context is ignored. The JSON extra is added only when it is non-empty, so initView
     * must cope with it being absent. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the
     * back stack and clears the activities above it. The transition animation runs only when the
     * caller is a BaseActivity.
     */
    public static void start(Context fromClass, String userJson) {
        if (fromClass == null) return;
        Intent menu = new Intent(fromClass, SettingActivity.class);
        if (!TextUtils.isEmpty(userJson)) {
            menu.putExtra("userJson", userJson);
        }
        menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromClass.startActivity(menu);
        if (fromClass instanceof BaseActivity) {
            ((BaseActivity) fromClass).openActivityAnim();
        }
    }

    @Override
    protected void initView() {
        shsBtn_phone = findViewById(R.id.setting_shsBtn_phone);
        shsBtn_email = findViewById(R.id.setting_shsBtn_email);
        findViewById(R.id.setting_btn_exit).setOnClickListener(this);
        findViewById(R.id.setting_btn_version).setOnClickListener(this);
        findViewById(R.id.setting_btn_cache).setOnClickListener(this);
        findViewById(R.id.setting_btn_language).setOnClickListener(this);
        findViewById(R.id.setting_btn_push).setOnClickListener(this);
        findViewById(R.id.setting_btn_privacy).setOnClickListener(this);
        findViewById(R.id.setting_btn_user_profile).setOnClickListener(this);
        findViewById(R.id.setting_btn_account_security).setOnClickListener(this);
        findViewById(R.id.setting_btn_environmentChange).setOnClickListener(this);

        String userJSON = getIntent().getStringExtra("userJson");
        if (!TextUtils.isEmpty(userJSON)) {
            try {
                // A parse failure is caught and only logged, which leaves both switches in their
                // layout default state.
                UserInfoBean bean = AlroLixNewHttpUtils.getBean(userJSON, UserInfoBean.class);
                // The switch state is the reverse of the bean: a number that is shown gives a
                // switch that is off.
                shsBtn_phone.setOn(!bean.isMobile_showed());
                shsBtn_email.setOn(!bean.isEmail_showed());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logout, profile and account-security rows apply only to a signed-in user, so they are
        // hidden otherwise.
        if (UserConfig.isLogin()) {
            findViewById(R.id.setting_btn_exit).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_btn_user_profile).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_btn_account_security).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.setting_btn_exit).setVisibility(View.GONE);
            findViewById(R.id.setting_btn_user_profile).setVisibility(View.GONE);
            findViewById(R.id.setting_btn_account_security).setVisibility(View.GONE);
        }
        // The new state is sent as "0" when on and "1" when off. On failure the switch is flipped
        // back so it matches the server again: turning it on and then failing leaves it off.
        shsBtn_phone.setOnSwitchStateChangeListener(on -> {
            UserApi.getInstance().setShowPhone(on ? "0" : "1",
                    new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                            shsBtn_phone.setOn(!shsBtn_phone.isOn());
                        }

                        @Override
                        public void HttpSucceed(@NotNull String requestCode,
                                                Headers headers, Object object) {
                            dismissLoading();
                        }
                    });
        });
        // Same protocol as the phone switch, applied to email visibility.
        shsBtn_email.setOnSwitchStateChangeListener(on -> {
            UserApi.getInstance().setShowEmail(on ? "0" : "1",
                    new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                            shsBtn_email.setOn(!shsBtn_email.isOn());
                        }

                        @Override
                        public void HttpSucceed(@NotNull String requestCode,
                                                Headers headers, Object object) {
                            dismissLoading();
                        }
                    });
        });
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.setting;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initData() {
        // The environment-switch row is hidden here, even though loadData still fills in its
        // label.
        setVisibility(R.id.setting_btn_environmentChange, View.GONE);
    }

    @Override
    protected void loadData() {
        // The label names the environment that a tap would move to. It uses the first word when
        // the current base server is a ProServer and the second word otherwise.
        setText(R.id.setting_btn_environmentChange, String.format("切换到%s环境", UrlsConfig.getBaseServer() instanceof ProServer ? "测试" : "正式"));
        setText(R.id.setting_tv_version, getResources().getString(R.string.version) + APKVersionCodeUtils.getVerName(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Only the ids registered in initView reach this switch.
        switch (v.getId()) {
            case R.id.setting_btn_exit:
                // Clears the login first, then returns to the main screen.
                MyApplication.getInstance().exitLogin();
                FreshMain.Companion.start(getContext());
                break;
            case R.id.setting_btn_user_profile:
                PersonalData.start(getContext());
                break;
            case R.id.setting_btn_account_security:
                ChangePass.start(getContext());
                break;
            case R.id.setting_btn_version:
                // The loading indicator is dismissed in both callbacks. When UrlsConfig.isUpdate
                // returns false for this package, the R.string.updata_newTips toast is shown
                // instead.
                showLoading();
                UserApi.getInstance().appUpdate(new HttpNewListener<VersionBean>() {
                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String requestCode,
                                            Headers headers, VersionBean bean) {
                        dismissLoading();
                        if (!UrlsConfig.isUpdate(bean, getContext(), "com.privotia.mall")) {
                            ToastUtil.show(R.string.updata_newTips);
                        }
                    }
                });
                break;
            case R.id.setting_btn_push:
                PushSetting.start(getContext());
                break;
            case R.id.setting_btn_environmentChange: {
                // The steps run in order because killProcess on the last line ends this process.
                // The cart uuid is cleared and the other server's tag is saved under "BaseServer"
                // first. Then comes logout. StartActivity, launched in a new task, is what the
                // user sees next, running in a fresh process.
                FreshShopCarHelper.INSTANCE.clearuuid();
                // Toggles between the two servers: from ProServer it stores DevServer's tag, and
                // from anything else it stores ProServer's tag.
                ConfigManager.getInstance().putString("BaseServer",
                        UrlsConfig.getBaseServer() instanceof ProServer ? DevServer.INSTANCE.getTag() : ProServer.INSTANCE.getTag());
                MyApplication.getInstance().exitLogin();
                Intent mStartActivity = new Intent(getContext(), StartActivity.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mStartActivity);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            break;
            case R.id.setting_btn_cache: {
                // Nothing is cleared unless the user confirms. After confirmation the three named
                // ACache stores are emptied, and clearCache then handles Glide's image caches.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(BaseApplication.getResString(R.string.warn));
                alert.setMessage(BaseApplication.getResString(R.string.cache_content));
                alert.setPositiveButton(BaseApplication.getResString(R.string.Confirm),
                        (dialog, which) -> {
                            ACache.get("District").clear();//ACache缓存
                            ACache.get("Category").clear();
                            ACache.get("JSON").clear();
                            clearCache();
                        });
                alert.setNegativeButton(BaseApplication.getResString(R.string.Cancel), null);
                alert.show();
                break;
            }
            case R.id.setting_btn_language:
                ChangeLanguage.start(getContext());
                break;
            case R.id.setting_btn_privacy:
                // Opens the protocol page from the WAP base URL inside WebActivity, using a
                // localized title.
                WebActivity.start(getContext(), UrlsConfig.URL_WAP("h5/protocol"), BaseApplication.getResString(R.string.protocol_2));
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Glide's disk cache is cleared on an io thread and its memory cache on the main thread,
        // because Glide requires each of those threads. count only ever holds 0; it serves as the
        // single emitted value that triggers the memory clear.
        final int[] count = {0};
        Flowable<Integer> opObservable = Flowable.create(e -> {
            Glide.get(MyApplication.getInstance()).clearDiskCache();
            e.onNext(count[0]);
            e.onComplete();
        }, BackpressureStrategy.BUFFER);

        opObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Unbounded demand, so the one buffered item is delivered as soon as it is
                        // emitted.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Runs on the main thread because of observeOn, and only after the disk
                        // clear has finished.
                        Glide.get(MyApplication.getInstance()).clearMemory();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                        // Shown only after both clears finish. If clearDiskCache throws, the error
                        // goes to onError and no toast appears.
                        ToastUtil.show(R.string.tips_clearCache_Successfully);
                    }
                });
    }

}
