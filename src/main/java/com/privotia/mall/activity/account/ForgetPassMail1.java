/*
 * First step of resetting a password by email. The user enters an address, asks for a code to be
 * mailed, types the code, and Next passes the code and address to ForgetPassMail2 before this
 * screen finishes. The code is not checked here; step two sends it to the server with the new
 * password. notifyButton() runs on every edit and gates both the code button and Next.
 */
package com.privotia.mall.activity.account;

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
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * @Description :  通过邮箱找回密码 步骤1
 */
public class ForgetPassMail1 extends BaseActivity implements TextWatcher {

    private TextView btn_next;
    private VerificationCodeButton btn_code;
    private EditText et_mail;
    private EditText et_code;

    private void notifyButton() {
        if (et_mail.getText().length() < 6 || !et_mail.getText().toString().contains("@")) {
            btn_code.setEnabled(false);
        } else {
            btn_code.setEnabled(true);
        }

        if (et_mail.getText().length() < 6 ||
                !et_mail.getText().toString().contains("@") ||
                et_code.getText().length() < 6) {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        } else {
            btn_next.setClickable(true);
            btn_next.setAlpha(1f);
        }
    }

    /**
     * An empty address gives a toast and no request. The second argument "0" is passed as it
     * stands. The countdown starts only after a successful send, so a failure leaves the button
     * ready to try again.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(et_mail.getText())) {
            ToastUtil.show(R.string.importEmail);
            return;
        }
        showLoading();
        UserApi.getInstance().sendEmailCode(et_mail.getText().toString(), "0", new HttpNewListener<Object>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String response, Headers headers, Object data) {
                dismissLoading();
                btn_code.setCountDown();
                ToastUtil.show(R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    /**
     * A null context is ignored. The animation runs only when the caller is a BaseActivity.
     */
    public static void start(final Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ForgetPassMail1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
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
        // One watcher serves both fields, so any edit re-checks both buttons.
        notifyButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpass_mail_1;
    }

    @Override
    protected void initView() {
        btn_next = findViewById(R.id.forgetPass_btn_next);
        et_mail = findViewById(R.id.forgetPass_et_mail);
        et_code = findViewById(R.id.forgetPass_et_code);
        btn_code = findViewById(R.id.forgetPass_btn_code);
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
        et_mail.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

        // Uses VerificationCodeButton's own click interface rather than a View listener.
        btn_code.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                sendCode();
            }
        });

        // Checks only for empty fields; the length and "@" rules are already enforced by the
        // clickable state that notifyButton() sets. The code goes before the address, matching the
        // parameter order of ForgetPassMail2.start(context, code, mail). This screen finishes
        // after launching step two.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_mail.getText()) ||
                        TextUtils.isEmpty(et_code.getText())) {
                    return;
                }
                ForgetPassMail2.start(ForgetPassMail1.this,
                        et_code.getText().toString(),
                        et_mail.getText().toString());
                dismissLoadingAndFinish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Sets the initial button states before any typing.
        notifyButton();
    }
}
