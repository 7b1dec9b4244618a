/*
 * Runs account flows end to end through the UI against the test server in host.server. The flows
 * are email and SMS login, registration, third-party sign-in with binding, password reset, change
 * and first set, profile edits with an avatar upload, settings, and logout. Views are found by id
 * name, first in the top activity's newest dialog and then in the activity. Taps are spaced by
 * real sleeps for the app's click throttle and followed by app time. Verification codes are read
 * from the server state with sentCode. Results are checked through toasts, the top activity's
 * class, the stored user data and the server's recent requests.
 */
package com.privotia.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.CodeBean;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.http.exception.ApiException;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.privotia.mall.activity.account.RegisterPassActivity;
import com.privotia.mall.utils.ShSwitchView;
import com.privotia.mall.wheel.WheelView;

import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.fresh.FreshMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/** Log in, register, passwords, profile, bindings, settings and log out, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The seed account that loginTester uses; its password at the start of each test is test1234.
     */
    private static final String EMAIL = "tester@mall.example";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        // Each test starts on FreshMain with no user logged in.
        assertTrue(host.describe(), host.top() instanceof FreshMain);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private static int id(String name) {
        // Resolves an id from its resource name at run time so helpers can take names; an unknown
        // name gives 0.
        return AppHost.app().getResources().getIdentifier(name, "id", AppHost.app().getPackageName());
    }

    private static String str(int res) {
        return AppHost.app().getString(res);
    }

    /** A view of the top activity's newest dialog that has it, else of the activity. */
    private View view(String name) {
        // Dialogs are scanned newest first, and only those whose owner is the top activity count,
        // so a dialog of a screen below is not searched.
        List<Dialog> ds = AppHost.dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            View v = owner(ds.get(i)) == top() ? ds.get(i).findViewById(id(name)) : null;
            if (v != null) return v;
        }
        // Falls back to the activity and fails with a description of the screen when neither holds
        // the view.
        View v = top().findViewById(id(name));
        assertNotNull(name + " in " + host.describe(), v);
        return v;
    }

    /** The top activity's newest dialog. */
    private Dialog dialog() {
        List<Dialog> ds = AppHost.dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (owner(ds.get(i)) == top()) return ds.get(i);
        }
        throw new AssertionError("no dialog: " + host.describe());
    }

    private static Activity owner(Dialog d) {
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity is reached;
        // returns null when the chain ends without one.
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The view of a fragment of the top activity, by the fragment's tag. */
    private View fragment(String tag) {
        // Throws when no fragment has the tag or its view is not created yet.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static void type(View root, String name, String text) {
        ((TextView) root.findViewById(id(name))).setText(text);
    }

    /** Taps a view as a user does (a view that is not clickable takes no tap); 400 ms apart, as the app's click throttle wants. */
    private void tap(View v) {
        // A view set unclickable fails here instead of receiving a performClick a user could not
        // make.
        assertTrue("clickable", v.isClickable());
        try {
            // A 420 ms real sleep keeps successive taps past the 400 ms throttle; 900 ms of app
            // time then lets the result appear.
            Thread.sleep(420);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
        host.run(900);
    }

    private void tap(View root, String name) {
        // Searching under the given root, such as a form fragment's view, avoids picking a
        // same-named view elsewhere.
        tap(root.findViewById(id(name)));
    }

    private void tap(String name) {
        tap(view(name));
    }

    /** Picks an item of the list dialog on top. */
    private void pick(int index) {
        Dialog d = dialog();
        // The list dialog may be the AndroidX or the platform AlertDialog; any other type fails
        // the cast.
        ListView items = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        // A null view with the index as both position and id, then 800 ms for the chosen screen to
        // open.
        items.performItemClick(null, index, index);
        host.run(800);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Activity top() {
        return host.top();
    }

    /** Whether the language list on screen marks the entry at this position as chosen. */
    private boolean chosen(int position) {
        RecyclerView list = (RecyclerView) view("change_language_recyclerView");
        // Measuring and laying out by hand makes the RecyclerView create its rows; getChildAt then
        // addresses rows by position while they all fit in 2000 pixels.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position).findViewById(id("changeRegion_item_isSelect")).getVisibility() == View.VISIBLE;
    }

    /** FreshMain's "my" tab, then its login button. */
    private LoginActivity openLogin() {
        // The more tab's login button starts LoginActivity.
        tap("main_btn_more");
        tap("mainMyInfo_btn_login");
        assertTrue(host.describe(), top() instanceof LoginActivity);
        return (LoginActivity) top();
    }

    /** Logs in on the email form; returns the form. */
    private View loginByEmail(String email, String password) {
        // The email tab is tapped only while its button is visible, so a form that is already
        // showing email is left as it is.
        if (view("btn_email").getVisibility() == View.VISIBLE) tap("btn_email");
        View form = fragment("LoginFragmentEmail");
        type(form, "et_email", email);
        type(form, "et_password", password);
        // Tapped only when unchecked, since each tap toggles the agreement box.
        if (!((CheckedTextView) view("btn_protocol")).isChecked()) tap("btn_protocol");
        tap(form, "btn_confirm");
        return form;
    }

    private void loginTester() {
        // Logs the seed account in and requires the login screens to have returned to FreshMain.
        openLogin();
        loginByEmail(EMAIL, "test1234");
        assertTrue(host.describe(), top() instanceof FreshMain);
    }

    private void logOut() {
        // Logs out through the settings screen; callers then expect FreshMain on top.
        tap("main_btn_more");
        tap("btn_setting");
        tap("setting_btn_exit");
    }

    @Test
    public void logInWithEmailAndPassword() {
        openLogin();
        tap("btn_email");
        View form = fragment("LoginFragmentEmail");
        type(form, "et_email", EMAIL);
        type(form, "et_password", "test1");
        // An under-length password leaves the confirm button unclickable, which tap would reject,
        // so the flag is checked directly.
        assertFalse("a 5-character password cannot be sent", form.findViewById(id("btn_confirm")).isClickable());
        type(form, "et_password", "wrong-pass");
        // Unchecks the agreement so the next confirm is refused on the device with the agreement
        // prompt.
        if (((CheckedTextView) view("btn_protocol")).isChecked()) tap("btn_protocol");
        tap(form, "btn_confirm");
        assertEquals("请先阅读并同意《示例商城使用协议》", toast());
        tap("btn_protocol");
        tap(form, "btn_confirm");
        // With the agreement given, the wrong password is refused and no login is stored.
        assertEquals("账号或密码错误", toast());
        assertFalse(UserConfig.isLogin());

        type(form, "et_password", "test1234");
        tap(form, "btn_confirm");
        assertTrue(host.describe(), top() instanceof FreshMain);
        assertTrue(ShadowToast.showedToast(str(R.string.tips_login_Successfully)));
        // 1001 is the seed account's id, and its nickname shows in the main screen's texts.
        assertEquals("1001", UserDataHelper.getUserData().getId());
        assertTrue(host.describe(), AppHost.texts(top().getWindow().getDecorView()).contains("测试用户"));
    }

    @Test
    public void logInWithPhoneAndSmsCode() {
        openLogin();
        // The phone form is the one shown first, so no tab tap precedes typing.
        View form = fragment("LoginFragmentPhone");
        type(form, "et_phone", "211234567");
        tap(form, "btn_code");
        assertEquals(str(R.string.tips_sms_sendSuccessfully), toast());
        // The server keeps each sent code under a country prefix and number; it never reaches the
        // device.
        String code = host.server.state().sentCode("+64", "211234567");
        assertNotNull(code);
        // A wrong code is built by picking 111111 or 000000, whichever differs from the real one.
        type(form, "et_code", code.equals("000000") ? "111111" : "000000");
        if (!((CheckedTextView) view("btn_protocol")).isChecked()) tap("btn_protocol");
        tap(form, "btn_confirm");
        // The refusal toast comes from the server and the login screen stays.
        assertEquals("验证码错误或已过期", toast());
        assertTrue(top() instanceof LoginActivity);

        type(form, "et_code", code);
        tap(form, "btn_confirm");
        assertTrue(host.describe(), top() instanceof FreshMain);
        assertEquals("1001", UserDataHelper.getUserData().getId());
    }

    @Test
    public void registerByPhoneThenByEmail() {
        openLogin();
        // The toolbar's right text opens the register form.
        tap("toolbar_common_tv_right");
        View form = fragment("LoginFragmentRegister");
        type(form, "et_phone", "211234567");
        tap(form, "btn_code");
        // The seed account already uses 211234567, so its code request is refused; 219876543 is
        // free.
        assertEquals("该手机号已注册", toast());
        type(form, "et_phone", "219876543");
        tap(form, "btn_code");
        String code = host.server.state().sentCode("+64", "219876543");
        // the code is checked by the server when the account is made, not on the device
        type(form, "et_code", code.equals("000000") ? "111111" : "000000");
        if (!((CheckedTextView) view("btn_protocol")).isChecked()) tap("btn_protocol");
        tap(form, "btn_confirm");
        // The form accepts any code and opens the password step; the check comes later.
        assertEquals(host.describe(), "RegisterPassActivity", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "register_et_pass_1", "abc123");
        type(top().getWindow().getDecorView(), "register_et_pass_2", "abc123");
        if (!((CheckedTextView) view("register_btn_protocol")).isChecked()) tap("register_btn_protocol");
        tap("btn_ok");
        // Only here is the wrong code refused; the password step is closed and the form is retried
        // with the real code.
        assertEquals("验证码错误或已过期", toast());
        assertFalse(UserConfig.isLogin());
        top().finish();
        host.run(500);
        type(form, "et_code", code);
        tap(form, "btn_confirm");
        assertEquals(host.describe(), "RegisterPassActivity", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "register_et_pass_1", "abc12");
        type(top().getWindow().getDecorView(), "register_et_pass_2", "abc12");
        // Five characters keep the confirm button unclickable.
        assertFalse("a 5-character password cannot be sent", view("btn_ok").isClickable());
        type(top().getWindow().getDecorView(), "register_et_pass_1", "abc123");
        type(top().getWindow().getDecorView(), "register_et_pass_2", "abc123");
        if (!((CheckedTextView) view("register_btn_protocol")).isChecked()) tap("register_btn_protocol");
        tap("btn_ok");
        assertTrue(host.describe(), top() instanceof FreshMain);
        assertTrue(ShadowToast.showedToast(str(R.string.tips_register_Successfully)));
        // After registering, the new account is logged in with the registered number.
        assertEquals("219876543", UserDataHelper.getUserData().getMobile_number());
        logOut();

        // By email: RegisterPassActivity's email start (no screen of the first commit calls it),
        // with the code that pre-register-email sends.
        String[] sent = new String[1];
        // Asks the server for an email registration code; the listener records any code in the
        // reply body.
        UserApi.getInstance().sendEmailCodeRegister("new@mall.example", new HttpNewListener<CodeBean>() {
            @Override
            public void HttpSucceed(String result, Headers headers, CodeBean bean) {
                sent[0] = bean.getCode();
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
        host.run(800);
        assertNull("the code reaches only the mailbox, not the app", sent[0]);
        // Starts the password step directly with the address and the code stored under a null
        // prefix, the way mail codes are kept.
        RegisterPassActivity.start(top(), "new@mall.example", host.server.state().sentCode(null, "new@mall.example"));
        host.run(1000);
        type(top().getWindow().getDecorView(), "register_et_pass_1", "mail1234");
        type(top().getWindow().getDecorView(), "register_et_pass_2", "mail1234");
        if (!((CheckedTextView) view("register_btn_protocol")).isChecked()) tap("register_btn_protocol");
        tap("btn_ok");
        assertTrue(host.describe(), top() instanceof FreshMain);
        assertEquals("new@mall.example", UserDataHelper.getUserData().getEmail());
        logOut();
        openLogin();
        // Logging out and in again by email shows the password set at registration is stored on
        // the server.
        loginByEmail("new@mall.example", "mail1234");
        assertTrue(host.describe(), UserConfig.isLogin());
        assertEquals("new@mall.example", UserDataHelper.getUserData().getEmail());
    }

    @Test
    public void thirdPartySignInIsNotSignedInAndABoundAccountLogsIn() {
        openLogin();
        // Unchecks the agreement so the first third-party tap is refused with the agreement
        // prompt.
        if (((CheckedTextView) view("btn_protocol")).isChecked()) tap("btn_protocol");
        tap("btn_wechat");
        assertEquals("请先阅读并同意" + str(R.string.protocol_2), toast());
        tap("btn_protocol");
        tap("btn_wechat");
        assertTrue("WeChat gives no answer", top() instanceof LoginActivity);
        tap("btn_google");
        // This provider's sign-in stops at its services check with that toast, and nobody is
        // logged in.
        assertEquals(str(R.string.tips_googleServices_Error), toast());
        assertFalse(UserConfig.isLogin());

        // What a Google answer would bring: unknown to the server, so the account is bound first.
        ThreeLoginBean bean = new ThreeLoginBean();
        bean.setSource("3");
        bean.setOpenId("google-42");
        bean.setNickname("Kiwi");
        bean.setGender("3");
        // Starting LoginActivity with a bean for an open id the server does not know leads to the
        // binding screen.
        LoginActivity.Companion.start(top(), bean);
        host.run(1500);
        assertEquals(host.describe(), "ThreeLoginBinding", top().getClass().getSimpleName());
        tap("layout_tab_phone");
        tap("login_tv_country");
        // The first country in the list is picked; the code is then found under "+64".
        pick(0);
        type(top().getWindow().getDecorView(), "login_et_phone", "219990001");
        tap("login_btn_code");
        type(top().getWindow().getDecorView(), "login_et_code", host.server.state().sentCode("+64", "219990001"));
        tap("login_btn_next");
        assertEquals(host.describe(), "ThreeLoginPass", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "login_et_pass", "kiwi1234");
        type(top().getWindow().getDecorView(), "login_et_pass_again", "kiwi1234");
        // Setting the password completes the binding, logs in and stores both the number and the
        // open id.
        tap("login_btn_next");
        assertTrue(host.describe(), top() instanceof FreshMain);
        assertEquals("219990001", UserDataHelper.getUserData().getMobile_number());
        assertEquals("google-42", UserDataHelper.getUserData().getGoogle());

        // The bound Google account now logs in at once.
        logOut();
        // A bean with only source and open id now logs in directly, because the server knows the
        // open id.
        LoginActivity.Companion.start(top(), new ThreeLoginBean() {{
            setSource("3");
            setOpenId("google-42");
        }});
        host.run(1500);
        assertTrue(UserConfig.isLogin());
        assertEquals("219990001", UserDataHelper.getUserData().getMobile_number());
    }

    @Test
    public void forgottenPasswordIsResetByPhoneAndByMail() {
        openLogin();
        tap("btn_email");
        // The forget link opens a list dialog; index 0 leads to reset by phone and index 1 to
        // reset by mail.
        tap(fragment("LoginFragmentEmail"), "btn_forget");
        pick(0);
        assertEquals(host.describe(), "ForgetPassPhone1", top().getClass().getSimpleName());
        // the country starts as the login forms' "+64": no pick is needed before the code is sent
        type(top().getWindow().getDecorView(), "forgetPass_et_phone", "211234567");
        tap("forgetPass_btn_code");
        String code = host.server.state().sentCode("+64", "211234567");
        // a wrong code is refused by the server with the new password
        type(top().getWindow().getDecorView(), "forgetPass_et_code", code.equals("000000") ? "111111" : "000000");
        tap("forgetPass_btn_next");
        assertEquals(host.describe(), "ForgetPassPhone2", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "forgetPass_et_pass_1", "phone999");
        type(top().getWindow().getDecorView(), "forgetPass_et_pass_2", "phone999");
        tap("forgetPass_btn_ok");
        assertEquals("验证码错误或已过期", toast());
        // Finishing the second step returns to the first, which is left too so the flow restarts
        // from the login form with the real code.
        top().finish();
        host.run(500);
        tap(fragment("LoginFragmentEmail"), "btn_forget");
        pick(0);
        type(top().getWindow().getDecorView(), "forgetPass_et_phone", "211234567");
        type(top().getWindow().getDecorView(), "forgetPass_et_code", code);
        tap("forgetPass_btn_next");
        assertEquals(host.describe(), "ForgetPassPhone2", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "forgetPass_et_pass_1", "phone999");
        type(top().getWindow().getDecorView(), "forgetPass_et_pass_2", "phone999");
        tap("forgetPass_btn_ok");
        assertEquals(str(R.string.tips_forgetPass_Successfully), toast());
        assertTrue(host.describe(), top() instanceof LoginActivity);
        loginByEmail(EMAIL, "test1234");
        assertEquals("账号或密码错误", toast());
        // The old password is refused after the reset and the new one logs in.
        loginByEmail(EMAIL, "phone999");
        assertTrue(UserConfig.isLogin());
        // Login may leave screens above FreshMain; finishing the top one until FreshMain is on top
        // gets back to the main screen.
        while (!(top() instanceof FreshMain)) {
            top().finish();
            host.run(300);
        }
        logOut();

        openLogin();
        tap("btn_email");
        tap(fragment("LoginFragmentEmail"), "btn_forget");
        pick(1);
        assertEquals(host.describe(), "ForgetPassMail1", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "forgetPass_et_mail", EMAIL);
        tap("forgetPass_btn_code");
        // Mail codes are read with a null prefix and the address.
        type(top().getWindow().getDecorView(), "forgetPass_et_code", host.server.state().sentCode(null, EMAIL));
        tap("forgetPass_btn_next");
        assertEquals(host.describe(), "ForgetPassMail2", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "forgetPass_et_pass_1", "mail9999");
        type(top().getWindow().getDecorView(), "forgetPass_et_pass_2", "mail9999");
        tap("forgetPass_btn_ok");
        loginByEmail(EMAIL, "mail9999");
        assertTrue(UserConfig.isLogin());
    }

    @Test
    public void passwordIsChanged() {
        loginTester();
        tap("btn_setting");
        tap("setting_btn_account_security");
        assertEquals(host.describe(), "ChangePass", top().getClass().getSimpleName());
        View screen = top().getWindow().getDecorView();
        type(screen, "changePass_et_oldPass", "not-mine");
        // A 4-character new password keeps the button unclickable.
        type(screen, "changePass_et_newPass_1", "new1");
        type(screen, "changePass_et_newPass_2", "new1");
        assertFalse("a 4-character password cannot be sent", view("changePass_btn_ok").isClickable());
        type(screen, "changePass_et_newPass_1", "better123");
        type(screen, "changePass_et_newPass_2", "better123");
        tap("changePass_btn_ok");
        // The server refuses the wrong old password and the screen stays for a retry with the
        // right one.
        assertEquals("原密码错误", toast());
        type(screen, "changePass_et_oldPass", "test1234");
        tap("changePass_btn_ok");
        assertEquals(str(R.string.tips_changePass_Successfully), toast());
        // On success the change screen returns to settings and the session is kept.
        assertEquals(host.describe(), "SettingActivity", top().getClass().getSimpleName());
        assertTrue(UserConfig.isLogin());
        // Logging out and in again shows the old password no longer works.
        tap("setting_btn_exit");
        openLogin();
        loginByEmail(EMAIL, "test1234");
        assertEquals("账号或密码错误", toast());
        loginByEmail(EMAIL, "better123");
        assertTrue(UserConfig.isLogin());
    }

    @Test
    public void anAccountWithoutAPasswordSetsOne() {
        // A Google account bound to a new number, its password step left with Back.
        LoginActivity.Companion.start(top(), new ThreeLoginBean() {{
            setSource("3");
            setOpenId("google-77");
        }});
        // The binding runs up to the password step, which is then left by finishing screens; the
        // account ends logged in with no password set.
        host.run(1500);
        tap("layout_tab_phone");
        tap("login_tv_country");
        pick(0);
        type(top().getWindow().getDecorView(), "login_et_phone", "219990003");
        tap("login_btn_code");
        type(top().getWindow().getDecorView(), "login_et_code", host.server.state().sentCode("+64", "219990003"));
        tap("login_btn_next");
        assertEquals(host.describe(), "ThreeLoginPass", top().getClass().getSimpleName());
        while (!(top() instanceof FreshMain)) {
            top().finish();
            host.run(300);
        }
        assertTrue(UserConfig.isLogin());

        tap("main_btn_more");
        tap("mainMore_icon");
        tap("personalData_btn_pass");
        // The profile's password row leads to SetPassActivity for this account.
        assertEquals(host.describe(), "SetPassActivity", top().getClass().getSimpleName());
        View screen = top().getWindow().getDecorView();
        type(screen, "setPass_et_pass_1", "fresh1");
        type(screen, "setPass_et_pass_2", "fresh2");
        // Differing entries keep the button unclickable until both match.
        assertFalse("entries that differ cannot be sent", view("setPass_btn_ok").isClickable());
        type(screen, "setPass_et_pass_2", "fresh1");
        tap("setPass_btn_ok");
        assertEquals(str(R.string.tips_setPass_Successfully), toast());
        while (!(top() instanceof FreshMain)) {
            top().finish();
            host.run(300);
        }
        logOut();
        openLogin();
        // A phone number typed into the email field logs in with the new password.
        loginByEmail("219990003", "fresh1");
        assertTrue(host.describe(), UserConfig.isLogin());
        // The third-party binding is kept after the password is set.
        assertEquals("google-77", UserDataHelper.getUserData().getGoogle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode: the picked photo is decoded under it
    public void profileIsEditedAndPhoneAndMailAreBound() throws Exception {
        // Native graphics mode is set so the JPEG written below decodes to real pixels when
        // picked.
        loginTester();
        tap("mainMore_icon");
        assertEquals(host.describe(), "PersonalData", top().getClass().getSimpleName());
        Activity personal = top();
        List<String> texts = AppHost.texts(personal.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("测试用户") && texts.contains("Male"));

        tap("personalData_btn_name");
        // The name editor is an AlertDialog: its text field is filled and the positive button
        // saves.
        AlertDialog nameDialog = (AlertDialog) dialog();
        ((TextView) nameDialog.findViewById(id("editView_et"))).setText("新名字");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
        tap("personalData_btn_sex");
        ((WheelView) view("dialog_wheel_wheel")).setCurrentItem(1);
        // Wheel index 1 is chosen before OK; the gender label must then read Female.
        tap("dialog_wheel_btn_ok");
        assertEquals("the saved gender shows at once", "Female", ((TextView) view("personalData_tv_sex")).getText().toString());

        // Avatar: the gallery answers with the test's picture, the crop with its square copy.
        tap("personalData_btn_icon");
        assertEquals(host.describe(), "PictureSelectorActivity", top().getClass().getSimpleName());
        // A 200 by 200 JPEG of one colour goes to the cache; that colour is checked at the
        // avatar's centre at the end.
        File picture = new File(AppHost.app().getCacheDir(), "picture.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // The app registers its callback in PictureSelectionConfig.listener; its this$0 field
        // gives the enclosing selector activity, whose started request and result the test needs.
        OnResultCallbackListener<LocalMedia> gallery = PictureSelectionConfig.listener;
        Field outer = gallery.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        Activity selector = (Activity) outer.get(gallery);
        assertEquals("PhotoSelectorActivity", selector.getClass().getSimpleName());
        // Delivers the picked media to the callback, then finishes the picture screen on top.
        gallery.onResult(Collections.singletonList(media));
        top().finish();
        host.run(500);
        ShadowActivity shadow = shadowOf(personal);
        Intent selectorIntent;
        do {
            selectorIntent = shadow.getNextStartedActivityForResult().intent;
        } while (selectorIntent.getComponent() == null || !selectorIntent.getComponent().getClassName().equals(selector.getClass().getName()));
        shadow.receiveResult(selectorIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        host.run(500);
        Intent crop;
        do {
            crop = shadow.getNextStartedActivityForResult().intent;
        } while (!crop.hasExtra(MediaStore.EXTRA_OUTPUT));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the picture to the crop output itself; Files.copy throws if that file
        // already exists.
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        Activity cropper = top();
        assertEquals("CropImageActivity", cropper.getClass().getSimpleName());
        // Returns RESULT_OK with the same output uri, then closes the crop screen and gives the
        // upload 1500 ms.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        cropper.finish();
        host.run(1500);
        // recentRequests entries hold method, path and status, so the avatar upload must appear as
        // a POST ending in 200.
        assertTrue(host.server.recentRequests().toString(), host.server.recentRequests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("/user/avatar -> 200")));

        // Phone: a number of another account is refused; a free one is bound.
        tap("personalData_btn_phone");
        assertEquals(host.describe(), "BindingPhone", top().getClass().getSimpleName());
        // 210000001 belongs to another account; the code is still sent and entered, and the
        // refusal comes at the next step.
        type(top().getWindow().getDecorView(), "bindingPhone_et_phone", "210000001");
        tap("bindingPhone_btn_code");
        type(top().getWindow().getDecorView(), "bindingPhone_et_code", host.server.state().sentCode("+64", "210000001"));
        tap("bindingPhone_btn_next");
        assertEquals("该手机号已被其他账号绑定", toast());
        type(top().getWindow().getDecorView(), "bindingPhone_et_phone", "219990002");
        // Moves the main looper 61 s ahead before the second number's code is requested, so a
        // countdown started by the first request has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap("bindingPhone_btn_code");
        type(top().getWindow().getDecorView(), "bindingPhone_et_code", host.server.state().sentCode("+64", "219990002"));
        tap("bindingPhone_btn_next");
        assertEquals(str(R.string.tips_changePhone_Successfully), toast());
        tap("personalData_btn_email");
        assertEquals(host.describe(), "BindingMail", top().getClass().getSimpleName());
        type(top().getWindow().getDecorView(), "binding_mail_et", "mine@mall.example");
        tap("binding_mail_btn_code");
        type(top().getWindow().getDecorView(), "binding_mail_et_code", host.server.state().sentCode(null, "mine@mall.example"));
        tap("binding_mail_btn_next");
        assertEquals(str(R.string.tips_changeMail_Successfully), toast());

        // A reload shows it all from the server.
        assertEquals(host.describe(), "PersonalData", top().getClass().getSimpleName());
        texts = AppHost.texts(top().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("新名字", "Female", "219990002", "mine@mall.example")));
        // The avatar is the picture sent, as the server gives it back (not a placeholder square).
        AppHost.assertCentreColour(((ImageView) view("personalData_icon")).getDrawable(), Color.rgb(200, 120, 40));
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        loginTester();
        tap("btn_setting");
        assertEquals(View.GONE, view("setting_btn_environmentChange").getVisibility());
        ShSwitchView showPhone = (ShSwitchView) view("setting_shsBtn_phone");
        // The phone switch starts on; one tap sends PUT /user/info, found in recentRequests.
        assertTrue("the phone is hidden", showPhone.isOn());
        tap(showPhone);
        assertTrue(host.server.recentRequests().toString(), host.server.recentRequests().stream().anyMatch(r -> r.startsWith("PUT") && r.contains("/user/info -> 200")));
        tap("setting_btn_version");
        assertEquals(str(R.string.updata_newTips), toast());
        // Clearing the cache asks for confirmation; the dialog's positive button is pressed and
        // 1500 ms allowed.
        tap("setting_btn_cache");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1500);
        assertEquals(str(R.string.tips_clearCache_Successfully), toast());

        tap("setting_btn_push");
        ShSwitchView push = (ShSwitchView) view("setting_shsBtn_push");
        // Push is switched on first if off, so the sub-switches are unfolded.
        if (!push.isOn()) tap(push);
        assertEquals(View.VISIBLE, view("layout_push_expand").getVisibility());
        // Switching the master off folds the sub-switches; switching it on again restores them
        // before the screen is left.
        tap(push);
        assertFalse("folded with the master switch", view("setting_shsBtn_chat").isShown());
        tap(push);
        // Leaving and reopening the push screen reloads the switches from the server's answer.
        host.top().finish();
        host.run(500);
        tap("setting_btn_push");
        ShSwitchView chat = (ShSwitchView) view("setting_shsBtn_chat");
        assertTrue("read back from the server's answer", chat.isOn());
        tap(chat);
        host.top().finish();
        host.run(500);
        tap("setting_btn_push");
        assertFalse(((ShSwitchView) view("setting_shsBtn_chat")).isOn());
        assertTrue(((ShSwitchView) view("setting_shsBtn_push")).isOn());
        host.top().finish();
        host.run(500);

        // Language: English is saved; FreshMain comes back and, with notifications off, the tips.
        shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        tap("setting_btn_language");
        RecyclerView list = (RecyclerView) view("change_language_recyclerView");
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row index 2 is the entry that saves "en" under the language key.
        list.getChildAt(2).performClick();
        host.run(300);
        tap("toolbar_common_tv_right");
        assertEquals("en", ConfigManager.getInstance().loadString("language"));
        assertEquals(host.describe(), "NotificationTips", top().getClass().getSimpleName());
        // Skip leads back to FreshMain.
        tap("btn_skip");
        assertTrue(host.describe(), top() instanceof FreshMain);
        tap("main_btn_more");
        tap("btn_setting");
        tap("setting_btn_language");
        // On reopening the list, row 2 is marked; the screen's texts make the failure message.
        assertTrue(AppHost.texts(top().getWindow().getDecorView()).toString(), chosen(2));
    }

    @Test
    public void logOutClearsTheUser() {
        loginTester();
        assertTrue(UserConfig.isLogin());
        logOut();
        assertTrue(host.describe(), top() instanceof FreshMain);
        assertFalse(UserConfig.isLogin());
        // The stored user JSON is null or empty after logout.
        assertTrue(UserDataHelper.getUserDataJson() == null || UserDataHelper.getUserDataJson().isEmpty());
        tap("main_btn_more");
        // The more tab offers the login button again.
        assertEquals(View.VISIBLE, view("mainMyInfo_btn_login").getVisibility());
    }
}
