/*
 * Binds a third-party login account to a phone number or an email before login continues. A
 * ThreeLoginBean travels in through start(), and loadData reads it back to build the prompt texts
 * from its source and nickname; if the bean is missing, the screen closes at once. Two tabs switch
 * between a phone form and an email form. Every edit re-runs notifyButton, so the next button is
 * clickable only when the visible form has enough input. The send-code buttons request a code
 * through UserApi, and the next button copies the entered values into the bean and hands it to
 * LoginActivity.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privotia.mall.R;
import com.privotia.mall.utils.VerificationCodeButton;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class ThreeLoginBinding extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView btn_ok;
    private VerificationCodeButton btn_code;
    private EditText et_code, et_phone;
    private EditText et_email;
    private VerificationCodeButton btn_code_email;

    /**
     * Third-party login data read from the intent in loadData; the next button refuses to proceed
     * while it is null.
     */
    private ThreeLoginBean bean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_three_login_binding;
    }

    @Override
    protected void initView() {
        et_email = findViewById(R.id.et_email);
        btn_ok = findViewById(R.id.login_btn_next);
        btn_code = findViewById(R.id.login_btn_code);
        btn_code_email = findViewById(R.id.btn_code_email);
        et_code = findViewById(R.id.login_et_code);
        et_phone = findViewById(R.id.login_et_phone);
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
        // 5 dp in pixels, so each code button gets 5 dp of left padding, 15 dp top and bottom, and
        // no right padding.
        int pading = ScreenUtil.getPxByDp(5);
        btn_code.setPadding(pading, pading * 3, 0, pading * 3);
        btn_code_email.setPadding(pading, pading * 3, 0, pading * 3);
        // setOnClickListener marks the view clickable, so notifyButton has to run after this to
        // put the disabled state back.
        btn_ok.setOnClickListener(this);
        // phone / email tab switches
        findViewById(2131296622).setOnClickListener(this);
        findViewById(2131296532).setOnClickListener(this);
        findViewById(R.id.login_tv_country).setOnClickListener(this);
        // All three inputs share this watcher, so an edit in any of them re-evaluates the next
        // button through afterTextChanged.
        et_code.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_email.addTextChangedListener(this);
        // The code buttons use their own click callbacks instead of this activity's onClick.
        btn_code.setOnClick(() -> registerSendCode());
        btn_code_email.setOnClick(() -> registerSendEmailCode());
    }

    @Override
    protected void loadData() {
        // Put there by start(); it is absent when start() received a null bean.
        bean = (ThreeLoginBean) getIntent().getSerializableExtra("bean");
        // Without a bean there is nothing to show or submit, so the screen closes with an error
        // toast.
        if (null == bean) {
            dismissLoadingAndFinish();
            runCloseAnim();
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        StringBuilder message = new StringBuilder();
        String source = bean.getSource();
        String source_out = "";
        // Source codes "1" to "4" each map to an account-type label; any other source leaves the
        // label empty, and only the nickname is shown.
        if (TextUtils.equals(source, "2")) {
            source_out = "QQ账号";
        }
        if (TextUtils.equals(source, "1")) {
            source_out = "微信账号";
        }
        if (TextUtils.equals(source, "3")) {
            source_out = "Google账号";
        }
        if (TextUtils.equals(source, "4")) {
            source_out = "Facebook账号";
        }
        if (!TextUtils.isEmpty(source_out)) {
            message.append(source_out);
        }
        // With a known source and nickname N, message becomes the label, then " N "; the spaces
        // pad the value where it replaces {value} in the tips string.
        message.append(" ").append(bean.getNickname()).append(" ");
        setText(R.id.three_login_binding_tv_tips, BaseApplication.getResString(R.string.login_three_binding_content).replace("{value}", message));
        // The label minus its trailing account word fills the %s of the HTML hint; with an unknown
        // source the placeholder becomes empty.
        setText(R.id.three_login_binding_tv_content, Html.fromHtml(String.format("为了给您提供更全面的服务，请绑定<font color='#3292CF'>手机</font>或<font color='#3292CF'>邮箱</font>。绑定手机或邮箱后，您可以通过%s或者手机或邮箱登录生鲜达。", source_out.replace("账号", ""))));
        // Sets the initial button state from whichever form the layout shows at start.
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_next:
                if (null == bean) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                // The visible layout decides which channel is submitted, and the email layout is
                // checked first.
                if (getVisibility(R.id.layout_email) == View.VISIBLE) {
                    bean.setEmail(et_email.getText().toString().trim());
                    bean.setCode(et_code.getText().toString());
                } else if (getVisibility(R.id.layout_phone) == View.VISIBLE) {
                    // The click is ignored without a message when the country code, the phone or
                    // the code is empty.
                    if (TextUtils.isEmpty(getCountryCode())
                            || TextUtils.isEmpty(et_phone.getText())
                            || TextUtils.isEmpty(et_code.getText())) return;
                    bean.setCode(et_code.getText().toString());
                    bean.setPhone(et_phone.getText().toString());
                    bean.setCountryCode(getCountryCode());
                } else {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                // Passes the filled bean on to login and closes this screen.
                LoginActivity.Companion.start(getContext(), bean);
                dismissLoadingAndFinish();
                break;
            case R.id.login_tv_country://国家区号
                new AlertDialog.Builder(this)
                        .setItems(BaseApplication.getResArrayString(R.array.countryList), (dialogInterface, i) -> {
                            // Keeps the text between the first and second '+' and adds the sign
                            // back, so an entry "Name +86" shows "+86"; an entry without '+'
                            // throws an index exception here.
                            setText(R.id.login_tv_country, "+" + BaseApplication.getResArrayString(R.array.countryList)[i].split("\\+")[1]);
                        }).show();
                break;
            case 2131296622: {
                checkPhone(true);
                break;
            }
            case 2131296532: {
                checkPhone(false);
                break;
            }
            default:
                break;
        }
    }

    // switches between the phone and the email binding form
    private void checkPhone(boolean isCheckPhone) {
        // The selected tab gets its highlight background and check icon and the other tab gets 0.
        // Only the matching form layout stays visible, then the button is re-evaluated against
        // that form.
        setBackgroundRes(2131296622, isCheckPhone ? R.drawable.drawable_login_binding_left : 0);
        setBackgroundRes(2131296532, isCheckPhone ? 0 : R.drawable.drawable_login_binding_right);
        setTextDrawableLeft(R.id.tv_phone, isCheckPhone ? R.mipmap.icon_login_binding_check : 0);
        setTextDrawableLeft(R.id.tv_email, isCheckPhone ? 0 : R.mipmap.icon_login_binding_check);
        setVisibility(R.id.layout_phone, isCheckPhone ? View.VISIBLE : View.GONE);
        setVisibility(R.id.layout_email, isCheckPhone ? View.GONE : View.VISIBLE);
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
        // Runs after each edit in any watched field; the other two watcher callbacks do nothing.
        notifyButton();
    }

    private String getCountryCode() {
        // Returns the displayed text, including the leading '+' written by the country dialog.
        return getViewText(R.id.login_tv_country);
    }

    private void notifyButton() {
        // Enabled only when the code has at least 5 characters and the visible form's identifier
        // is long enough: an email of at least 4 characters or a phone of at least 6. Code "12345"
        // with phone "138001" enables it, while code "1234" keeps it at 30% alpha.
        if (et_code.getText().length() > 4 &&
                ((getVisibility(R.id.layout_email) == View.VISIBLE && et_email.getText().length() >= 4)
                        || (getVisibility(R.id.layout_phone) == View.VISIBLE && et_phone.getText().length() >= 6))
        ) {
            btn_ok.setAlpha(1.0f);
            btn_ok.setClickable(true);
        } else {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        }
    }

    private void registerSendCode() {
        // An empty phone gets a hint toast, but an empty country code returns without one.
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.show(R.string.login_shortcut_phone_hit);
            return;
        }
        String code = getCountryCode();
        if (TextUtils.isEmpty(code)) return;
        showLoading();
        // The countdown starts only on success, so after a failed request the button can be
        // pressed again at once.
        UserApi.getInstance().sendCode(code, et_phone.getText().toString(), "1", new HttpNewListener<Object>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String json, Headers headers, Object o) {
                dismissLoading();
                btn_code.setCountDown();
                ToastUtil.show(R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    /**
     * Mirrors registerSendCode for email, and on success also moves focus to the code field that
     * both forms share.
     */
    private void registerSendEmailCode() {
        if (TextUtils.isEmpty(et_email.getText())) {
            ToastUtil.show("请输入您的邮箱");
            return;
        }
        showLoading();
        UserApi.getInstance().sendEmailCode(et_email.getText().toString(), "1", new HttpNewListener() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(String json, Headers headers, Object o) {
                dismissLoading();
                btn_code_email.setCountDown();
                et_code.requestFocus();
                ToastUtil.show(R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    /**
     * A null bean still launches the screen, which then closes itself in loadData.
     */
    public static void start(Context context, ThreeLoginBean bean) {
        if (null == context) return;
        Intent intent = new Intent(context, ThreeLoginBinding.class);
        final Bundle bundle = new Bundle();
        if (null != bean) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
        // CLEAR_TOP closes any activities above an existing instance of this screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Only BaseActivity callers get the opening transition.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }
}
