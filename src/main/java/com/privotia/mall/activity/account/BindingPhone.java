/*
 * Lets the user bind or change a phone number by picking a country prefix, requesting an SMS code
 * and submitting it. Edits to the phone and code fields run notifyButton, which enables the code
 * and next buttons by field length. The country prefix lives only in the text of the country
 * button: a dialog sets it, and getCountryCode reads it back for each request. The type and isPass
 * extras, read in loadData, decide the next button's label and whether onClick calls bindingPhone
 * here or forwards the data to SetPassActivity.
 */
package com.privotia.mall.activity.account;

import android.app.AlertDialog;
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

public class BindingPhone extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView btn_next;
    private EditText et_phone, et_code;
    private VerificationCodeButton btn_code;
    /**
     * Both are read from the launching Intent in loadData and default to 0. isPass only matters
     * when type is not 1: a nonzero value then forwards to SetPassActivity instead of calling the
     * API here.
     */
    private int type = 0,isPass = 0;//0绑定 1修改

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_phone;
    }

    /**
     * No separate field holds the prefix. Each request sends whatever the country button shows at
     * that moment, which is either the layout's initial text or the last dialog choice.
     */
    private String getCountryCode() {
        return getViewText(R.id.bindingPhone_btn_country);
    }

    /**
     * Only lengths are checked, not format. A phone of at least 6 characters enables the code
     * button. The next button also needs a code of at least 6 characters to be clickable at full
     * alpha; otherwise it is dimmed to 30% and unclickable.
     */
    private void notifyButton() {
        if (et_phone.getText().length() < 6) {
            btn_code.setEnabled(false);
        } else {
            btn_code.setEnabled(true);
        }
        if (et_phone.getText().length() < 6
                || et_code.getText().length() < 6) {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        } else {
            btn_next.setClickable(true);
            btn_next.setAlpha(1f);
        }
    }

    /**
     * A null context is ignored. The extras set here are the ones loadData reads. The animation
     * call needs the caller to be a BaseActivity, because openActivityAnim is declared on that
     * class.
     */
    public static void start(Context context, int type, int isPass) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindingPhone.class);
        intent.putExtra("type", type);
        intent.putExtra("isPass", isPass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if(context instanceof BaseActivity)
            ((BaseActivity)context).openActivityAnim();
    }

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
        btn_next = findViewById(R.id.bindingPhone_btn_next);
        btn_code = findViewById(R.id.bindingPhone_btn_code);
        et_phone = findViewById(R.id.bindingPhone_et_phone);
        et_code = findViewById(R.id.bindingPhone_et_code);
        // The watchers are attached right after the fields are found, so any later edit to either
        // field re-runs notifyButton.
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.bindingPhone;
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
        // Sends the current prefix and phone text. The countdown starts and focus moves to the
        // code field only on success. On failure only the loading indicator is hidden, so the
        // button is ready for another try.
        btn_code.setOnClick(() -> {
            showLoading();
            UserApi.getInstance()
                    .sendCode(getCountryCode(), et_phone.getText().toString(), "1", new HttpNewListener(){
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String url, Headers headers, Object result) {
                            dismissLoading();
                            btn_code.setCountDown();
                            ToastUtil.show(R.string.tips_sms_sendSuccessfully);
                            et_code.requestFocus();
                        }
                    });
        });
        // The next and country buttons both go to onClick, which tells them apart by view id.
        btn_next.setOnClickListener(this);
        findViewById(R.id.bindingPhone_btn_country).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        type = getIntent().getIntExtra("type", 0);
        isPass = getIntent().getIntExtra("isPass", 0);
        // Any type other than 0 is shown as a change: the change-phone title replaces the
        // toolbar's binding title, and the extra tips line is hidden.
        if (type == 0) {
            setToolTitle(BaseApplication.getResString(R.string.bindingPhone));
            findViewById(R.id.bindingPhone_tv_threeTips).setVisibility(View.VISIBLE);
        } else {
            setToolTitle(BaseApplication.getResString(R.string.changePhone));
            findViewById(R.id.bindingPhone_tv_threeTips).setVisibility(View.GONE);
        }
        // The label matches onClick: Confirm when a tap submits directly (type 1, or isPass 0),
        // and Next when it forwards to SetPassActivity.
        if(isPass == 0 || type == 1) btn_next.setText(BaseApplication.getResString(R.string.Confirm));else btn_next.setText(BaseApplication.getResString(R.string.Next));
        // Sets the initial button state, because the watchers only fire on later edits.
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindingPhone_btn_country:
                // Each list entry must contain a '+', and the text after the first '+' (up to any
                // next '+') becomes the prefix. For example, an entry "Name +86" splits into "Name
                // " and "86", which gives "+86". An entry with no '+' has no element at index 1
                // and throws ArrayIndexOutOfBoundsException.
                new AlertDialog.Builder(getContext())
                        .setItems(BaseApplication.getResArrayString(R.array.countryList), (dialog, which) -> {
                            setText(R.id.bindingPhone_btn_country
                                    , "+" + BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[1]);
                        })
                        .show();
                break;
            case R.id.bindingPhone_btn_next: {
                // The change and direct-bind branches make the same bindingPhone call with the
                // code, prefix, number and a null fourth argument. Only the success toast differs,
                // and both then open PersonalData and finish this screen.
                if (type == 1) {
                    //修改手机号
                    showLoading();
                    UserApi.getInstance()
                            .bindingPhone(et_code.getText().toString(), getCountryCode(), et_phone.getText().toString(), null, new HttpNewListener() {
                                @Override
                                public void HttpFail(ApiException e) {
                                    dismissLoading();
                                }

                                @Override
                                public void HttpSucceed(@NotNull String url, Headers headers, Object result) {
                                    dismissLoading();
                                    ToastUtil.show(R.string.tips_changePhone_Successfully);
                                    PersonalData.start(getContext());
                                    dismissLoadingAndFinish();
                                }
                            });
                } else {
                    if(isPass == 0){
                        showLoading();
                        UserApi.getInstance()
                                .bindingPhone(et_code.getText().toString(), getCountryCode(), et_phone.getText().toString(), null, new HttpNewListener() {
                                    @Override
                                    public void HttpFail(ApiException e) {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void HttpSucceed(@NotNull String url, Headers headers, Object result) {
                                        dismissLoading();
                                        ToastUtil.show(R.string.tips_bindingPhone_Successfully);
                                        PersonalData.start(getContext());
                                        dismissLoadingAndFinish();
                                    }
                                });
                    }else {
                        // Forwarding path with source "2": the code, number and prefix go to
                        // SetPassActivity without any request from here. Finish is requested
                        // before startActivity is called.
                        Intent intent = new Intent(getContext(),SetPassActivity.class);
                        intent.putExtra("source","2");
                        intent.putExtra("code",et_code.getText().toString());
                        intent.putExtra("phone",et_phone.getText().toString());
                        intent.putExtra("countryCode", getCountryCode());
                        dismissLoadingAndFinish();
                        startActivity(intent);
                        openActivityAnim();
                    }

                }
                break;
            }
        }
    }
}
