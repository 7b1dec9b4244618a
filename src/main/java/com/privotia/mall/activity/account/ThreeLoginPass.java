/*
 * Lets the user set a login password after a phone or email has been bound. start() passes
 * whichever of phone and email is non-empty; loadData shows a confirmation for the phone if one is
 * present and otherwise for the email, and closes with an error if neither arrived. Each edit in
 * either password field re-runs notifyButton. The button sends the trimmed first password through
 * UserApi, then opens the main screen and finishes on success.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class ThreeLoginPass extends BaseActivity implements TextWatcher {
    private TextView btn_ok;
    private EditText et_pass;
    private EditText et_pass_again;
    /**
     * Read from the intent in loadData; either may be null.
     */
    private String phone;
    private String email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_three_login_pass;
    }

    @Override
    protected void initView() {
        btn_ok = findViewById(R.id.login_btn_next);
        et_pass = findViewById(R.id.login_et_pass);
        et_pass_again = findViewById(R.id.login_et_pass_again);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.login_three_binding;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initData() {
        et_pass.addTextChangedListener(this);
        et_pass_again.addTextChangedListener(this);
        // Only the first field is sent, and the match with the second is enforced solely through
        // the clickability that notifyButton sets, which must be applied after this listener is
        // attached.
        btn_ok.setOnClickListener(view -> {
            showLoading();
            UserApi.getInstance().setPass(et_pass.getText().toString().trim(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String json, Headers headers, Object o) {
                    dismissLoading();
                    ToastUtil.show(R.string.tips_succeed);
                    // The main screen opens before this one finishes.
                    FreshMain.Companion.start(getContext());
                    dismissLoadingAndFinish();
                }
            });
        });
    }

    @Override
    protected void loadData() {
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        // Either value is enough; with neither, the screen closes with an error toast.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        // The phone takes precedence when both are present.
        if (!TextUtils.isEmpty(phone)) {
            setText(R.id.three_login_pass_tv_tips, String.format("您已成功绑定手机号 %s", phone));
            setText(R.id.three_login_pass_tv_content, String.format("我们将用此号码为您注册一个登录账号，请设置您的登录密码", phone));
        } else {
            setText(R.id.three_login_pass_tv_tips, String.format("您已成功绑定邮箱 %s", email));
            setText(R.id.three_login_pass_tv_content, String.format("我们将用此邮箱为您注册一个登录账号，请设置您的登录密码", phone));
        }
        notifyButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyButton();
    }

    private void notifyButton() {
        // Needs at least 6 characters after trimming and equal texts in both fields, so "abcdef"
        // typed twice enables it, while "abcde" or two different entries leave it at 30% alpha.
        if (et_pass.getText().toString().trim().length() >= 6
                && TextUtils.equals(et_pass.getText(), et_pass_again.getText())
        ) {
            btn_ok.setAlpha(1.0f);
            btn_ok.setClickable(true);
        } else {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        }
    }

    /**
     * Empty values are left out of the intent, so loadData reads them back as null.
     */
    public static void start(Context context, String phone, String email) {
        if (null == context) return;
        Intent intent = new Intent(context, ThreeLoginPass.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }
}
