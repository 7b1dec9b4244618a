/*
 * Second step of the phone password reset: it gets the country code, phone number and SMS code
 * from ForgetPassPhone1 as intent extras, has the user type a new password twice, and sends
 * everything in one forgetPassToPhone call. loadData reads the extras into fields and closes the
 * screen if any of them is empty; the shared TextWatcher re-runs notifyButton after each edit. On
 * success a toast is shown, the login screen opens and this screen finishes.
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
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class ForgetPassPhone2 extends BaseActivity implements TextWatcher {
    private TextView btn_ok;
    private EditText et_pass_1;
    private EditText et_pass_2;
    private String code;
    private String phone;
    private String countryCode;


    /**
     * The extra keys written here must match the ones loadData reads. A null context is ignored.
     */
    public static void start(Context context, String countryCode, String phone, String code) {
        if (context == null) return;
        Intent intent = new Intent(context, ForgetPassPhone2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }


    /**
     * Runs after the server accepts the new password: the user is sent to the login screen to sign
     * in with it, and this screen closes.
     */
    private void forgetPassSucceed() {
        dismissLoading();
        ToastUtil.show(R.string.tips_forgetPass_Successfully);
        LoginActivity.Companion.start(getContext(), null);
        dismissLoadingAndFinish();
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

    /**
     * The OK button is clickable only when the first password has at least 6 characters and both
     * fields match exactly. For example, 'abc12' in both stays disabled, 'abc123' with 'abc124'
     * stays disabled, and 'abc123' in both enables it.
     */
    private void notifyButton() {
        if (et_pass_1.getText().length() < 6 ||
                !et_pass_1.getText().toString().equals(et_pass_2.getText().toString())) {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        } else {
            btn_ok.setClickable(true);
            btn_ok.setAlpha(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpass_set;
    }

    @Override
    protected void initView() {
        btn_ok = findViewById(R.id.forgetPass_btn_ok);
        et_pass_1 = findViewById(R.id.forgetPass_et_pass_1);
        et_pass_2 = findViewById(R.id.forgetPass_et_pass_2);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.toolBarBackgroundColor = R.color.colorBg;
        toolBarConfig.backgroundDrawableResource = R.color.colorBg;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorBg;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initData() {
        et_pass_1.addTextChangedListener(this);
        et_pass_2.addTextChangedListener(this);
        // Only the first field is sent; notifyButton has already required it to equal the second.
        // On failure only the loading indicator is cleared, and the user stays on this screen to
        // try again.
        btn_ok.setOnClickListener(v -> {
            showLoading();
            UserApi.getInstance().forgetPassToPhone(code, countryCode, phone, et_pass_1.getText().toString(),
                    new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String response, Headers headers, Object result) {
                            forgetPassSucceed();
                        }
                    });
        });
    }

    @Override
    protected void loadData() {
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");

        // If any extra is missing, for example when the screen is opened without start, an error
        // toast is shown and the screen closes.
        if (TextUtils.isEmpty(code) ||
                TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(countryCode)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
        }
        // Sets the starting state; with both password fields empty, the button starts disabled.
        notifyButton();
    }
}
