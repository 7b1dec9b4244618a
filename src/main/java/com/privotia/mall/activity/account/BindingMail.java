/*
 * Lets the user bind or change an email address by requesting a verification code and then
 * submitting it. Two text watchers feed notifyButton, which enables the code and next buttons
 * based on the address and code. The type and isPass extras, read in loadData, decide both the
 * next button's label and what its click does. That click either calls bindingMail directly and
 * returns to PersonalData, or forwards the code and address to SetPassActivity.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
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

public class BindingMail extends BaseActivity implements TextWatcher {
    private EditText et_code,et_mail;
    private TextView btn_next;
    /**
     * Both are read from the launching Intent in loadData and default to 0. isPass only matters
     * when type is not 1: a nonzero value then sends the user on to SetPassActivity instead of
     * calling the API here.
     */
    private int type = 0,isPass = 0;//0绑定 1修改
    private VerificationCodeButton btn_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_mail;
    }

    private void notifyButton() {
        if (et_mail.getText().length()<6||!et_mail.getText().toString().contains("@")) {
            btn_code.setEnabled(false);
        } else {
            btn_code.setEnabled(true);
        }
        if (et_mail.getText().length()<6
                || !et_mail.getText().toString().contains("@")
                || et_code.getText().length() < 6) {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        } else {
            btn_next.setClickable(true);
            btn_next.setAlpha(1f);
        }
    }

    /**
     * A null context is ignored and nothing starts. With CLEAR_TOP, if a BindingMail is already in
     * the back stack, the activities above it are cleared instead of a second copy being stacked.
     * The transition animation plays only when the caller is a BaseActivity, because
     * openActivityAnim is declared on that class.
     */
    public static void start(Context context, int type, int isPass) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindingMail.class);
        intent.putExtra("type", type);
        intent.putExtra("isPass", isPass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if(context instanceof BaseActivity)
            ((BaseActivity)context).openActivityAnim();

    }

    /**
     * Both et_mail and et_code use this activity as their watcher, so a change in either field
     * re-evaluates both buttons.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void initView() {
        et_mail = findViewById(R.id.binding_mail_et);
        et_code = findViewById(R.id.binding_mail_et_code);
        btn_code = findViewById(R.id.binding_mail_btn_code);
        btn_next = findViewById(R.id.binding_mail_btn_next);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.bindingMail;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initData() {
        // The watchers are attached here, after initView has found the fields, because registering
        // them on null views would fail.
        et_mail.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        // The address is read when the button is tapped, not when it was enabled. The countdown
        // starts only after the server accepts the request. On failure only the loading indicator
        // is hidden, so the button can be tapped again straight away.
        btn_code.setOnClick(() -> {
            showLoading();
            UserApi.getInstance()
                    .sendEmailCode(et_mail.getText().toString(), "1", new HttpNewListener(){
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String url, Headers headers, Object result) {
                            dismissLoading();
                            btn_code.setCountDown();
                            ToastUtil.show(R.string.tips_sms_sendSuccessfully);
                        }
                    });
        });
        // type and isPass are read at click time, so the values set in loadData apply even though
        // this listener is registered earlier. Both API branches send the same code and address
        // with a null third argument and differ only in the success toast.
        btn_next.setOnClickListener(v -> {
            if (type == 1) {
                //修改邮箱
                showLoading();
                UserApi.getInstance()
                        .bindingMail(et_code.getText().toString(), et_mail.getText().toString(), null, new HttpNewListener() {
                            @Override
                            public void HttpFail(ApiException e) {
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(@NotNull String url, Headers headers, Object result) {
                                dismissLoading();
                                ToastUtil.show(R.string.tips_changeMail_Successfully);
                                PersonalData.start(getContext());
                                dismissLoadingAndFinish();
                            }
                        });
            } else {
                if(isPass == 0){
                        showLoading();
                        UserApi.getInstance()
                                .bindingMail(et_code.getText().toString(), et_mail.getText().toString(),null, new HttpNewListener() {
                                    @Override
                                    public void HttpFail(ApiException e) {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void HttpSucceed(@NotNull String url, Headers headers, Object result) {
                                        dismissLoading();
                                        ToastUtil.show(R.string.tips_bindingMail_Successfully);
                                        PersonalData.start(getContext());
                                        dismissLoadingAndFinish();
                                    }
                                });
                    }else {
                    // Forwarding path: no request is made here. The code and address are copied
                    // into the Intent with source "1" for SetPassActivity, and finish is requested
                    // before startActivity is called.
                    Intent intent = new Intent(this,SetPassActivity.class);
                    intent.putExtra("source","1");
                    intent.putExtra("code",et_code.getText().toString());
                    intent.putExtra("email",et_mail.getText().toString());
                    dismissLoadingAndFinish();
                    startActivity(intent);
                    openActivityAnim();
                }

            }
        });
    }

    @Override
    protected void loadData() {
        type = getIntent().getIntExtra("type", 0);
        isPass = getIntent().getIntExtra("isPass", 0);
        // Any type other than 0 is shown as a change: the change-mail title replaces the toolbar's
        // binding title, and the extra tips line is hidden.
        if (type == 0) {
            setToolTitle(BaseApplication.getResString(R.string.bindingMail));
            findViewById(R.id.binding_mail_tv_threeTips).setVisibility(View.VISIBLE);
        } else {
            setToolTitle(BaseApplication.getResString(R.string.changeMail));
            findViewById(R.id.binding_mail_tv_threeTips).setVisibility(View.GONE);
        }
        // The label matches the click handler: Confirm when a tap submits directly (type 1, or
        // isPass 0), and Next when it forwards to SetPassActivity.
        if(isPass == 0 || type == 1) btn_next.setText(BaseApplication.getResString(R.string.Confirm));else btn_next.setText(BaseApplication.getResString(R.string.Next));
        // Sets the initial button state, because the watchers only fire on later edits.
        notifyButton();
    }
}
