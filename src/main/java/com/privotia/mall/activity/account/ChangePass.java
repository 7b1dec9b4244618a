/*
 * Lets a signed-in user change their password. Each edit to any of the three fields runs
 * notifyButton(), which enables the confirm button only when the form passes its length and match
 * rules. A tap sends the old and new password through UserApi. On success it stores the response
 * as user data, shows a toast and closes the screen; on failure it only hides the spinner.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.mall.R;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * @Description :  修改密码
 */
public class ChangePass extends BaseActivity implements TextWatcher {

    private TextView btn_ok;
    private EditText et_oldPass;
    private EditText et_newPass_1;
    private EditText et_newPass_2;

    /**
     * The button is enabled only when the old password has at least 6 characters, the new one has
     * at least 6, and the repeat equals the new one exactly. For example, old "abc123", new
     * "secret1" and repeat "secret1" enable it, while a repeat of "secret" disables it. The repeat
     * needs no length check of its own because equality implies it. Disabled means alpha 0.3 and
     * not clickable.
     */
    private void notifyButton() {
        if (et_oldPass.getText().length() < 6) {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
            return;
        }
        if (et_newPass_1.getText().length() < 6) {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
            return;
        }
        if (!et_newPass_1.getText().toString().equals(et_newPass_2.getText().toString())) {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
            return;
        }
        btn_ok.setClickable(true);
        btn_ok.setAlpha(1f);
    }

    /**
     * A null context is ignored. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance, and the
     * animation runs only when the caller is a BaseActivity.
     */
    public static void start(final Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChangePass.class);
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
        // One watcher serves all three fields, so any edit re-checks the whole form.
        notifyButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {
        btn_ok = findViewById(R.id.changePass_btn_ok);
        et_oldPass = findViewById(R.id.changePass_et_oldPass);
        et_newPass_1 = findViewById(R.id.changePass_et_newPass_1);
        et_newPass_2 = findViewById(R.id.changePass_et_newPass_2);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.changePass;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initData() {
        et_oldPass.addTextChangedListener(this);
        et_newPass_1.addTextChangedListener(this);
        et_newPass_2.addTextChangedListener(this);

        // Only the first new-password field is sent; the tap can only happen once notifyButton()
        // has confirmed the repeat matches.
        btn_ok.setOnClickListener(v -> {
            showLoading();
            UserApi.getInstance().changePass(et_oldPass.getText().toString(),
                    et_newPass_1.getText().toString(),
                    new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String response, Headers headers, Object data) {
                            dismissLoading();
                            // Stores the response body as the current user data before leaving the
                            // screen.
                            ServiceDataUtils.saveUserData(response);
                            ToastUtil.show(R.string.tips_changePass_Successfully);
                            dismissLoadingAndFinish();
                            runCloseAnim();
                        }
                    });
        });
        // setOnClickListener makes a view clickable, so this must come after it to start the
        // button disabled until the fields qualify.
        btn_ok.setClickable(false);
    }

    @Override
    protected void loadData() {
        // Sets the button state before the user has typed anything.
        notifyButton();
    }
}
