/*
 * Lets the user set a password on its own, or as the last step of binding an email or a phone, as
 * chosen by a source extra. initView reads the extras, shows a matching tip, wires both password
 * fields to this TextWatcher and installs the click handler. loadData and afterTextChanged call
 * notifyButton, which enables the button only for matching passwords of six or more characters.
 * Each request shows a loading indicator; its reply hides it and, on success, shows a toast.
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
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

//设置密码

public class SetPassActivity extends BaseActivity implements TextWatcher {
    private TextView btn_ok;
    private EditText et_pass_1, et_pass_2;
    /**
     * source selects the flow: 1 binds an email, 2 binds a phone, and 3 or absent only sets the
     * password. code is sent with both binding requests.
     */
    private String source;
    private String code;
    private String phone, countryCode, email;


    /**
     * Puts no extras, so source arrives null, becomes 3 in initView, and the click sends setPass.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, SetPassActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initView(){
        code = getIntent().getStringExtra("code");
        source = getIntent().getStringExtra("source");
        // This default keeps source non-null, so the equals calls below and in the click handler
        // cannot throw.
        if (TextUtils.isEmpty(source)) source = "3";
        if (source.equals("1")) {
            // Email flow: only the email extra is read; phone and countryCode stay null.
            email = getIntent().getStringExtra("email");
            findViewById(R.id.setPass_tv_tips).setVisibility(View.VISIBLE);
            setText(R.id.setPass_tv_tips, BaseApplication.getResString(R.string.bindingPhone_setPass_tips));
        } else if (source.equals("2")) {
            phone = getIntent().getStringExtra("phone");
            countryCode = getIntent().getStringExtra("countryCode");
            findViewById(R.id.setPass_tv_tips).setVisibility(View.VISIBLE);
            setText(R.id.setPass_tv_tips, BaseApplication.getResString(R.string.bindingMail_setPass_tips));
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            findViewById(R.id.setPass_tv_tips).setVisibility(View.INVISIBLE);
        }
        btn_ok = findViewById(R.id.setPass_btn_ok);
        et_pass_1 = findViewById(R.id.setPass_et_pass_1);
        et_pass_2 = findViewById(R.id.setPass_et_pass_2);
        et_pass_1.addTextChangedListener(this);
        et_pass_2.addTextChangedListener(this);
        // The handler reads source and the extras when clicked and takes the first field as the
        // password. notifyButton lets clicks through only when both fields match.
        btn_ok.setOnClickListener(v -> {
            showLoading();
            if (source.equals("1")){
                // On success the screen stays open with a toast; on failure only the loading
                // indicator is hidden, the same as in the two branches below.
                UserApi.getInstance().bindingMail(code, email, et_pass_1.getText().toString(), new HttpNewListener<Object>() {
                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_bindingMail_Successfully);

                    }
                });
            }else if (source.equals("2")){
                UserApi.getInstance().bindingPhone(code, countryCode, phone, et_pass_1.getText().toString(), new HttpNewListener<Object>() {
                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_bindingPhone_Successfully);
                    }
                });
            }else if (source.equals("3")){
                UserApi.getInstance().setPass(et_pass_1.getText().toString(), new HttpNewListener<Object>() {
                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_setPass_Successfully);
                    }
                });
            }
        });
        // setOnClickListener makes a view clickable, so clicks are switched off again here until
        // notifyButton finds a valid pair.
        btn_ok.setClickable(false);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.setPass;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void loadData() {
        // Sets the starting button state from whatever the fields hold when loading.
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

    /**
     * A length under 6, or a mismatch compared as Strings, shows the faded btn_blue_50 background
     * and blocks clicks. Example: abcdef twice enables the button with btn_blue, while abcdef and
     * abcdeg do not.
     */
    private void notifyButton() {
        if (et_pass_1.getText().length() < 6
                || !et_pass_1.getText().toString().equals(et_pass_2.getText().toString())) {
            btn_ok.setBackgroundResource(R.drawable.btn_blue_50);
            btn_ok.setClickable(false);
        } else {
            btn_ok.setClickable(true);
            btn_ok.setBackgroundResource(R.drawable.btn_blue);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pass;
    }
}
