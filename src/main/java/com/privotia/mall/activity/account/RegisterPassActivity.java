/*
 * Collects and confirms a new password to finish creating an account, using either a phone number
 * with its country code or an email address, plus a phoneCode passed in through the launching
 * Intent. loadData reads and checks those extras. Every edit to either field rechecks through
 * notifyButton whether the confirm button is enabled, and a click on it sends one of two UserApi
 * registration requests. A successful reply is saved as the user data, the main screen is opened
 * and this screen finishes.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

//注册新账号

public class RegisterPassActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText et_pass_1, et_pass_2;
    private TextView btn_ok;
    /**
     * Filled from Intent extras in loadData: either phoneNumber with countryCode, or email, is
     * expected, and phoneCode is required in both cases.
     */
    private String countryCode;
    private String phoneNumber;
    private String phoneCode;
    private CheckedTextView btn_protocol;
    private String email;


    /**
     * Phone variant: no email extra is put, so onClick takes the register branch. A null context
     * is ignored.
     */
    public static void start(Context context, String countryCode, String phoneNumber, String phoneCode) {
        if (context == null) return;
        Intent intent = new Intent(context, RegisterPassActivity.class);
        // With CLEAR_TOP, if an instance of this screen is already in the task, the activities
        // above it are cleared rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("phoneCode", phoneCode);
        context.startActivity(intent);
        // The opening animation plays only when the caller is a BaseActivity; a plain Context just
        // starts the screen.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Email variant: no phoneNumber or countryCode extras are put, so the check in loadData passes
     * on the email, and onClick sends registerFromEmail.
     */
    public static void start(Context context, String email, String phoneCode) {
        if (context == null) return;
        Intent intent = new Intent(context, RegisterPassActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("email", email);
        intent.putExtra("phoneCode", phoneCode);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initView(){
        // Binds the views that the later callbacks dereference; they would throw
        // NullPointerException if these fields were still unset.
        btn_ok = findViewById(R.id.btn_ok);
        et_pass_1 = findViewById(R.id.register_et_pass_1);
        et_pass_2 = findViewById(R.id.register_et_pass_2);
        btn_protocol = findViewById(R.id.register_btn_protocol);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.navigateId = R.mipmap.icon_back_gray;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.toolBarBackgroundColor = R.color.colorTransparent;
        return config;
    }

    @Override
    protected void initData() {
        et_pass_1.addTextChangedListener(this);
        et_pass_2.addTextChangedListener(this);
        btn_ok.setOnClickListener(this);
        findViewById(R.id.register_btn_protocol).setOnClickListener(this);
        // LinkMovementMethod is what lets the ClickableSpan below receive taps inside the
        // CheckedTextView.
        btn_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder =new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(BaseApplication.getResString(R.string.protocol_2));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Calls TipsUtils.updateProtocolTips, whose state loadData reads through
                // isProtocolTips. It then opens the protocol page in WebActivity, titled with the
                // same text as the link.
                TipsUtils.updateProtocolTips();
                WebActivity.start(getContext(), UrlsConfig.URL_WAP("h5/protocol"),
                        BaseApplication.getResString(R.string.protocol_2));
            }
        };
        // Both spans cover only the protocol string, and EXCLUSIVE_EXCLUSIVE keeps them from
        // growing over text inserted at either edge, so the plain prefix appended before it stays
        // unclickable and uncoloured.
        spannableString.setSpan(clickableSpan,0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(R.color.colorRedFresh)),
                0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("已阅读并同意");
        spannableStringBuilder.append(spannableString);
        btn_protocol.setText(spannableStringBuilder);
    }

    @Override
    protected void loadData() {
        email = getIntent().getStringExtra("email");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        phoneCode = getIntent().getStringExtra("phoneCode");
        // Precedence groups this as ((no phone or no country code) and no email) or no phoneCode.
        // Example: with an email, no phone extras and a phoneCode, this gives (true && false) ||
        // false = false, so setup continues. A missing phoneCode fails whatever the rest holds.
        if ((TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode))
                && TextUtils.isEmpty(email)
                || TextUtils.isEmpty(phoneCode)) {
            // error() handles the failure, and the return skips the button and checkbox setup.
            error();
            return;
        }
        notifyButton();
        // The checkbox starts checked only when TipsUtils.isProtocolTips() reports false.
        btn_protocol.setChecked(!TipsUtils.isProtocolTips());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_pass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                hideSoftInput();
                // Returns quietly on an empty first field, before the loading indicator is shown.
                if (TextUtils.isEmpty(et_pass_1.getText().toString()))return;
                // The protocol box must be ticked; otherwise a toast asks the user to accept the
                // agreement and no request is sent.
                if (!btn_protocol.isChecked()){
                    ToastUtil.show("请先阅读并同意《生鲜达使用协议》");
                    return;
                }
                showLoading();
                // A non-empty email selects the email request even if phone extras were also
                // passed; otherwise the phone request is used.
                if (!TextUtils.isEmpty(email)){
                    // email fills both of the first two arguments, and the first password field
                    // supplies the password. A failure only hides the loading indicator, leaving
                    // the screen open for another try.
                    UserApi.getInstance().registerFromEmail(email, email, et_pass_1.getText().toString(), phoneCode, new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(String s, Headers headers, Object o) {
                            registerSucceed(s);
                        }
                    });
                }else {
                    // phoneNumber fills both the second and third arguments, matching the way
                    // email is passed twice above.
                    UserApi.getInstance().register(countryCode, phoneNumber, phoneNumber, et_pass_1.getText().toString(), phoneCode, new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                            registerSucceed(s);
                        }
                    });
                    // The sign-up event is logged as soon as the request is issued, without
                    // waiting for its reply, and only on the phone path.
                    GoogleAnalyticsUtils.logSignUp("mobile");
                }
                break;
            case R.id.register_btn_protocol:
                // A tap on the row flips the check state by hand.
                btn_protocol.setChecked(!btn_protocol.isChecked());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so an edit in either one rechecks the button.
        notifyButton();
    }

    /**
     * Enables the button only when the first password has at least 6 characters and matches the
     * second as text (TextUtils.equals). Example: abc123 twice gives alpha 1 and clickable; abc12
     * twice fails the length test, leaving alpha 0.3 and not clickable.
     */
    private void notifyButton() {
        if (et_pass_1.getText().length() < 6
                || !TextUtils.equals(et_pass_1.getText(), et_pass_2.getText())){
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        } else {
            btn_ok.setAlpha(1f);
            btn_ok.setClickable(true);
        }
    }

    /**
     * Runs on a successful reply from either request: it stores the raw response string s with
     * ServiceDataUtils.saveUserData, starts FreshMain, then finishes this screen.
     */
    private void registerSucceed(String s) {
        dismissLoading();
        ServiceDataUtils.saveUserData(s);
        ToastUtil.show(R.string.tips_register_Successfully);
        FreshMain.Companion.start(this);
        dismissLoadingAndFinish();
    }
}
