/*
 * First step of resetting a password by phone: the user picks a country code, enters a phone
 * number, requests an SMS code through UserApi and types it in, then all three values go to
 * ForgetPassPhone2 and this screen closes. Both input fields share one TextWatcher, so every edit
 * re-runs notifyButton, which enables the send-code and next buttons by input length. The country
 * code is held only as the text of the country view: the picker dialog writes it and
 * getCountryCode reads it back.
 */
package com.privotia.mall.activity.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.mall.R;
import com.privotia.mall.utils.VerificationCodeButton;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class ForgetPassPhone1 extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView btn_next;
    private VerificationCodeButton btn_code;
    private EditText et_phone;
    private EditText et_code;


    /**
     * Ignores a null context. With CLEAR_TOP, if this screen is already in the task, the screens
     * above it are closed. The open animation runs only when the caller is a BaseActivity.
     */
    public static void start(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, ForgetPassPhone1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }

    private String getCountryCode() {
        return getViewText(R.id.forgetPass_tv_country);
    }

    /**
     * Checks input before calling the server: an empty phone shows a hint toast, while an empty
     * country code returns with no message. Loading is shown only after both checks pass, so an
     * early return never leaves it on screen.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.show(R.string.login_shortcut_phone_hit);
            return;
        }

        String countryCode = getCountryCode();
        if (TextUtils.isEmpty(countryCode))
            return;

        showLoading();
        UserApi.getInstance().sendCode(countryCode, et_phone.getText().toString(), "0",
                new HttpNewListener<Object>() {
                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String response, Headers headers, Object result) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_sms_sendSuccessfully);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send does not start it.
                        btn_code.setCountDown();
                    }
                });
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
     * The code button needs at least 6 characters in the phone field, and next needs 6 in both the
     * phone and code fields to become clickable at full opacity. For example, a 9-digit phone with
     * a 4-character code enables sending but leaves next at 0.3 alpha and not clickable.
     */
    private void notifyButton() {
        if (et_phone.getText().length() < 6)
            btn_code.setEnabled(false);
        else
            btn_code.setEnabled(true);
        if (et_phone.getText().length() < 6
                || et_code.getText().length() < 6) {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        } else {
            btn_next.setClickable(true);
            btn_next.setAlpha(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpass_phone_1;
    }

    @Override
    protected void initView() {
        btn_next = findViewById(R.id.forgetPass_btn_next);
        btn_code = findViewById(R.id.forgetPass_btn_code);
        et_phone = findViewById(R.id.forgetPass_et_phone);
        et_code = findViewById(R.id.forgetPass_et_code);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.toolBarBackgroundColor = R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initData() {
        btn_next.setOnClickListener(this);
        findViewById(R.id.forgetPass_tv_country).setOnClickListener(this);
        et_code.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        btn_code.setOnClick(this::sendCode);
    }

    @Override
    protected void loadData() {
        // The watchers fire only on edits, so this call sets the starting state; with both fields
        // empty, both buttons start disabled.
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetPass_btn_next:
                String countryCode = getCountryCode();
                // Only non-emptiness is checked here; the length rules hold because notifyButton
                // keeps next unclickable until they are met.
                if (!TextUtils.isEmpty(countryCode) &&
                        !TextUtils.isEmpty(et_phone.getText()) &&
                        !TextUtils.isEmpty(et_code.getText())) {
                    ForgetPassPhone2.start(this, countryCode, et_phone.getText().toString(), et_code.getText().toString());
                    // This screen finishes after step two opens, so going back from step two does
                    // not return here.
                    dismissLoadingAndFinish();
                }
                break;
            case R.id.forgetPass_tv_country:
                // Each countryList entry is split on '+' and the text after the first '+' is shown
                // with a '+' in front, so an entry written as 'Name +44' shows '+44'; every entry
                // has to contain a '+'.
                new AlertDialog.Builder(this)
                        .setItems(
                                BaseApplication.getResArrayString(R.array.countryList),
                                (dialog, which) ->
                                        setText(R.id.forgetPass_tv_country,
                                                "+" + BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[1]))
                        .show();
                break;
            default:
                break;
        }

    }
}
