/*
 * Shows which social accounts the user has linked and links new ones. The screen gets a
 * UserInfoBean through start(), paints the WeChat and Google entries from it in notifyStatus(),
 * and sends taps to bindingWechat() or bindingGoogle(). Both paths end in bindingSocial(), which
 * posts a type and identifier to UserApi and, on success, writes the value back into the same bean
 * and repaints. The Google path returns through onActivityResult(); the WeChat path may hand off
 * to the WeChat app and continue in onResume() once an openid has been stored. The GoogleApiClient
 * is built on the first Google tap and is then connected and disconnected by the lifecycle
 * methods.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.utils.ShareUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WXapi;
import com.alrolix.baseutils.bean.LoginWeChatUserInfoBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * @Description :  社交 绑定
 */
public class BindingSocial extends BaseActivity implements View.OnClickListener {
    /**
     * 社交 - 微信
     */
    private TextView tv_wechat;
    /**
     * 社交 - google
     */
    private TextView tv_google;
    /**
     * 社交 - linkedin
     */
    private TextView tv_linkedin;

    /**
     * Profile read from the "bean" extra in loadData(), which closes the screen when it is null,
     * so notifyStatus() reads it without a check; bindingSocial() updates it in place after a
     * successful bind.
     */
    private UserInfoBean bean;

    /**
     * Runs Google sign-in only to get an account id to bind. Without the Play services package it
     * toasts and stops. The client is built on the first tap and reused, so later taps only
     * relaunch the sign-in intent. The loading indicator shown here is cleared in
     * googleLoginResult() when the result arrives.
     */
    private void bindingGoogle() {
        if (!ShareUtils.isPkgInstalled("com.google.android.gms")) {
            ToastUtil.show(R.string.tips_googleServices_Error);
            return;
        }
        if (googleApiClient == null) {
            // Asks for email and profile plus one extra scope, but only the account id is used
            // later.
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestEmail()
                    .requestProfile()
                    .build();
            // enableAutoManage ties the client's connection to this activity's lifecycle.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, null)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addConnectionCallbacks(googleListener)
                    .build();
        }
        showLoading();
        // The result comes back through onActivityResult() under request code
        // HouseResultCode.GoogleLogin.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), HouseResultCode.GoogleLogin);
    }

    /**
     * Posts a type/value pair to the server. An empty type or value returns at once with no
     * spinner. Failure only hides the spinner. On success the matching bean field is set: type
     * "google" with value "123" sets the google field to "123", and then notifyStatus() repaints.
     * A type other than "qq", "google" or "wechat" is still posted but changes nothing locally.
     */
    private void bindingSocial(final String type, final String value) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return;
        }
        showLoading();
        UserApi.getInstance().bindingSocial(type, value, new HttpNewListener<Object>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String response, Headers headers, Object data) {
                dismissLoading();
                // Without a profile there is nothing to update, and notifyStatus() would
                // dereference null.
                if (bean == null) {
                    return;
                }
                if (TextUtils.equals(type, "qq")) {
                    bean.setQq(value);
                }
                if (TextUtils.equals(type, "google")) {
                    bean.setGoogle(value);
                }
                if (TextUtils.equals(type, "wechat")) {
                    bean.setWechat(value);
                }
                notifyStatus();
            }
        });
    }

    /**
     * Set when a WeChat auth request leaves this screen. onResume() clears it on the next resume,
     * so the follow-up bind is tried once per request.
     */
    private boolean isBindingWechat = false;

    /**
     * Chooses between authorising and binding. If no "openid" is stored, it sends an auth request
     * to the WeChat app and raises isBindingWechat; onResume() calls this method again if an
     * openid has been saved by then. If an openid is already stored, it goes straight to
     * getWxUserInfo().
     */
    private void bindingWechat() {
        if (!MyApplication.getWXapi().isWXAppInstalled()) {
            ToastUtil.show(R.string.tips_wxServices_Error);
            return;
        }
        String openid = ConfigManager.getInstance().loadString("openid");
        if (TextUtils.isEmpty(openid)) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The SDK returns this state value with the auth response, so a handler can tell this
            // binding request apart from other auth requests.
            req.state = "delite_wechat_binding";
            isBindingWechat = true;
            MyApplication.getWXapi().sendReq(req);
        } else {
            getWxUserInfo();
        }
    }

    /**
     * Needs both "openid" and "access_token" in ConfigManager, or it shows an error toast. It
     * fetches the WeChat profile and binds its unionid, not the openid. A response that fails to
     * parse ends silently after the spinner is hidden.
     */
    private void getWxUserInfo() {
        String openId = ConfigManager.getInstance().loadString("openid");
        String access_token = ConfigManager.getInstance().loadString("access_token");
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(access_token)) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        showLoading();

        WXapi.getInstance().getUserInfo(access_token, openId, new HttpNewListener<Object>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String response, Headers headers, Object data) {
                dismissLoading();
                LoginWeChatUserInfoBean bean = AlroLixNewHttpUtils.getBean(response, LoginWeChatUserInfoBean.class);
                if (bean == null) {
                    return;
                }
                // A null or empty unionid makes bindingSocial() return without a request.
                bindingSocial("wechat", bean.getUnionid());
            }
        });
    }

    /**
     * Null until the first Google tap and set back to null in onDestroy(); onStart(), onStop() and
     * onResume() skip their client work while it is null.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Only a suspension is handled, by reconnecting the existing client.
     */
    private GoogleApiClient.ConnectionCallbacks googleListener = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(@Nullable Bundle bundle) {

        }

        @Override
        public void onConnectionSuspended(int i) {
            if (googleApiClient == null) {
                return;
            }
            googleApiClient.connect();
        }
    };

    /**
     * Ends the Google flow. It hides the spinner first, so every outcome, including a null result,
     * clears it. A successful result with an account binds account.getId(), and a failed one
     * toasts an error. A null result or null account returns before the revoke step. The bind
     * request is asynchronous, so the revoke below runs right after the request is posted, not
     * after the server answers.
     */
    private void googleLoginResult(GoogleSignInResult result) {
        dismissLoading();
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            if (account == null) {
                return;
            }
            bindingSocial("google", account.getId());
        } else {
            ToastUtil.show(R.string.tips_googleLogin_Error);
        }
        // revoke google access for the current session
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(null);
        }
    }

    /***
     * 设置控件状态
     **/
    private void notifyStatus() {

        // A non-empty value means the account is bound: red text, the "yes" string and the
        // coloured icon. Otherwise the entry gets gray text, the "no" string and the gray icon.
        // The icon goes in the top drawable slot, and the 0 arguments clear the other slots. Only
        // the WeChat and Google entries are repainted here.
        if (!TextUtils.isEmpty(bean.getWechat())) {
            tv_wechat.setTextColor(BaseApplication.getResColor(R.color.colorRedFresh));
            tv_wechat.setText(BaseApplication.getResString(R.string.social_binding_wechat_yes));
            tv_wechat.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_wechat, 0, 0);
        } else {
            tv_wechat.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            tv_wechat.setText(BaseApplication.getResString(R.string.social_binding_wechat_no));
            tv_wechat.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_wechat_gray, 0, 0);
        }

        if (!TextUtils.isEmpty(bean.getGoogle())) {
            tv_google.setTextColor(BaseApplication.getResColor(R.color.colorRedFresh));
            tv_google.setText(BaseApplication.getResString(R.string.social_binding_google_yes));
            tv_google.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_google, 0, 0);
        } else {
            tv_google.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            tv_google.setText(BaseApplication.getResString(R.string.social_binding_google_no));
            tv_google.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_google_gray, 0, 0);
        }
    }

    /**
     * A null context is ignored. A null bean is left out of the extras, which makes loadData()
     * close the screen with an error toast. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
     * forward by clearing the activities above it. The transition animation runs only when the
     * caller is a BaseActivity.
     */
    public static void start(final Context context, UserInfoBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindingSocial.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initView() {
        tv_wechat = findViewById(R.id.binding_social_tv_wechat);
        tv_google = findViewById(R.id.binding_social_tv_google);
        tv_linkedin = findViewById(R.id.binding_social_tv_linkedin);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.social_binding_title;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_social;
    }

    @Override
    protected void initData() {
        tv_wechat.setOnClickListener(this);
        tv_google.setOnClickListener(this);
        tv_linkedin.setOnClickListener(this);
    }

    /**
     * If no profile was passed, it shows a toast, closes with the close animation and does nothing
     * more; otherwise it paints the initial bound state.
     */
    @Override
    protected void loadData() {
        bean = (UserInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        notifyStatus();
    }

    /**
     * Only the Google request code is handled here. googleLoginResult() accepts a null result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HouseResultCode.GoogleLogin) {
            //google登录，可以获取GoogleSignInAccount，name,email,id,token等
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLoginResult(result);
        }
    }

    /**
     * Dispatches by view id. Ids not listed here, including the LinkedIn entry's, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_social_tv_google: {
                bindingGoogle();
                break;
            }
            case R.id.binding_social_tv_wechat: {
                bindingWechat();
                break;
            }
        }
    }

    /**
     * Clearing the reference after super.onDestroy() makes every later null check treat the client
     * as gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.registerListener(googleListener);
        }
        googleApiClient = null;
    }

    /**
     * After a WeChat auth hand-off, the flag is cleared before anything else so this runs once.
     * bindingWechat() is retried only if an openid was stored meanwhile; otherwise the attempt
     * ends silently.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.connect();
            }
        }

        if (isBindingWechat) {
            isBindingWechat = false;
            String openid = ConfigManager.getInstance().loadString("openid");
            if (TextUtils.isEmpty(openid)) {
                return;
            }
            bindingWechat();
        }
    }

    /**
     * Connects only a client that bindingGoogle() has already built.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * Pairs with onStart(): a connected client is dropped while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }
}
