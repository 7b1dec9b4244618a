/*
 * Runs wallet and commander flows end to end in Robolectric. Each test launches the app through
 * launchAgreed, must find the main screen on top, logs in from the "my" tab, and taps through
 * screens by view name. It checks toasts, the texts on screen and the server's ledger through
 * WalletRoutes. The helpers cover typing into named views, reading the latest toast or the top
 * window's texts, entering digits into a PasswordView by key events, tapping on-screen keyboard
 * keys found by their label, and taking the newest dialog. Amounts are compared through
 * FreshPriceUtils.formatPrice, so the checks follow the app's own price format.
 */
package com.privotia.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.view.PasswordView;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.commander.CommanderApply;
import com.privotia.mall.activity.commander.CommanderBank;
import com.privotia.mall.activity.commander.CommanderCode;
import com.privotia.mall.activity.commander.CommanderIndex;
import com.privotia.mall.activity.commander.CommanderWithdrawalRecord;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.fresh.FreshOrderPay;
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils;
import com.privotia.mall.activity.utils.WebActivity;
import com.privotia.mall.activity.wallet.BillActivity;
import com.privotia.mall.activity.wallet.CreditCardList;
import com.privotia.mall.activity.wallet.RechargeActivity;
import com.privotia.mall.activity.wallet.SetPayPassword;
import com.privotia.mall.activity.wallet.dialog.DialogWalletPassword;
import com.privotia.mall.activity.wallet.dialog.DialogWalletPasswordTips;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.WalletRoutes;

/** Wallet and commander, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        assertTrue(host.describe(), host.top() instanceof FreshMain);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Sets the text directly, with no key events, so input filters still apply but keyboard
     * listeners do not fire.
     */
    private void type(String name, String text) {
        ((TextView) host.view(name)).setText(text);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collects the texts under the top screen's decor view, so the check covers the whole window.
     */
    private List<String> texts() {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /**
     * Expected amounts go through the app's formatter, so assertions hold whatever the currency
     * format is.
     */
    private static String price(String amount) {
        return FreshPriceUtils.formatPrice(amount);
    }

    /** Logs in on the email form from the "my" tab and stays on the "my" tab. */
    private void login(String email, String password) {
        host.tap("main_btn_more");
        host.tap("mainMyInfo_btn_login");
        host.tap("btn_email");
        // The email form is found by its fragment tag, and its fields are looked up inside that
        // fragment's view.
        View form = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("LoginFragmentEmail").requireView();
        ((TextView) form.findViewById(AppHost.id("et_email"))).setText(email);
        ((TextView) form.findViewById(AppHost.id("et_password"))).setText(password);
        // The agreement box is tapped only when it is unchecked, so it ends checked whatever state
        // it started in.
        if (!((android.widget.CheckedTextView) host.view("btn_protocol")).isChecked()) host.tap("btn_protocol");
        host.tap(form.findViewById(AppHost.id("btn_confirm")));
        // Waits up to 40 × 250 ms = 10 s for the main screen to come back; the assert then reports
        // the screen stack if it did not.
        for (int i = 0; i < 40 && !(host.top() instanceof FreshMain); i++) host.run(250);
        assertTrue(host.describe(), host.top() instanceof FreshMain);
        // The "my" tab is tapped again so the wallet buttons that the tests use next are on
        // screen.
        host.tap("main_btn_more");
    }

    /** Leaves the top screen as the back key does. */
    private void back() {
        // Finishing the top activity stands in for the back key; the 1200 ms run lets the screen
        // below resume.
        host.top().finish();
        host.run(1200);
    }

    private void typeDigits(PasswordView v, String digits) {
        for (char c : digits.toCharArray()) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so '7' gives KEYCODE_0 + 7.
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            v.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        host.run(300);
    }

    /** The on-screen keyboard key with this text. */
    private void key(String text) {
        // Only the keyboardView subtree is searched, so a label elsewhere on the screen cannot
        // match.
        View k = find(host.view("keyboardView"), text);
        assertNotNull(text, k);
        host.tap(k);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * if none does; contentEquals also compares styled CharSequence text.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private Dialog topDialog() {
        List<Dialog> d = AppHost.dialogs();
        // The last dialog in the list is taken as the topmost one; null when no dialog exists.
        return d.isEmpty() ? null : d.get(d.size() - 1);
    }

    @Test
    public void balanceAndBillsMatchTheLedger() {
        login("tester@mall.example", "test1234");
        // The balance of user 1001 is read straight from the server state, then matched against
        // what the wallet shows.
        String balance = WalletRoutes.balance(host.server.state(), "1001");
        assertEquals("200.00", balance);
        assertEquals(price(balance), ((TextView) host.view("tv_wallet_balance")).getText().toString());

        host.tap("btn_wallet_bill");
        assertTrue(host.describe(), host.top() instanceof BillActivity);
        List<String> rows = texts();
        assertTrue(rows.toString(), rows.contains("充值"));
        // A bill row must show the recharge with a plus sign and the formatted amount.
        assertTrue(rows.toString(), rows.contains("+" + price("200.00")));
    }

    @Test
    public void rechargeUnderOneIsRefusedAndALargerOneEndsUnpaid() {
        login("tester@mall.example", "test1234");
        host.tap("btn_wallet_recharge");
        assertTrue(host.describe(), host.top() instanceof RechargeActivity);
        // Keys 0, ".", 5 give "0.5"; confirming it is refused with the minimum-amount toast.
        key("0");
        key(".");
        key("5");
        assertEquals("0.5", ((TextView) host.view("et")).getText().toString());
        key("确定");
        assertEquals("充值金额不能低于1纽币", toast());

        // The pay method is switched in its picker, and the label shown after confirming proves
        // the choice took.
        host.tap("btn_payMethod");
        host.tap("btn_poli");
        host.tap("btn_confirm");
        assertEquals("新西兰网银支付", ((TextView) host.view("tv_payMethod")).getText().toString());
        // Three deletes clear "0.5" one character at a time, then 2 and 0 give "20".
        key("删除");
        key("删除");
        key("删除");
        key("2");
        key("0");
        key("确定");
        // The server made the recharge; the PoLi stand-in's page takes no payment.
        assertTrue(host.describe(), host.top() instanceof WebActivity);
        // The web page opened is the one whose URL ends in "/poli".
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("/poli"));
        // The balance stays at 200.00, since the page takes no payment.
        assertEquals("200.00", WalletRoutes.balance(host.server.state(), "1001"));
    }

    @Test
    public void payPasswordIsSetThenAskedForByTheWalletPayment() {
        login("buyer@mall.example", "buyer1234");
        // The order's pay screen, as checkout and the order lists open it.
        FreshOrderPay.Companion.start(host.top(), "o-unpaid", "normal");
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof FreshOrderPay);
        // With the wallet chosen and no pay password yet, paying shows the tips dialog, whose
        // confirm leads to SetPayPassword.
        host.view("btn_wallet").performClick();
        host.tap("btn_pay");
        assertTrue(host.describe(), topDialog() instanceof DialogWalletPasswordTips);
        host.tap("btn_confirm");
        assertTrue(host.describe(), host.top() instanceof SetPayPassword);

        typeDigits((PasswordView) host.view("passwordView"), "654321");
        typeDigits((PasswordView) host.view("passwordView_again"), "654320");
        // 654321 and 654320 differ, so confirm stays disabled.
        assertFalse("different entries cannot be sent", host.view("btn_confirm").isEnabled());
        PasswordView again = (PasswordView) host.view("passwordView_again");
        // DEL removes the trailing 0, and typing 1 makes the second entry 654321, so the two match
        // and confirm is enabled.
        again.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        typeDigits(again, "1");
        assertTrue(host.view("btn_confirm").isEnabled());
        host.tap("btn_confirm");
        assertEquals("设置密码成功", toast());
        // After the password is set, the app returns to the pay screen it came from.
        assertTrue(host.describe(), host.top() instanceof FreshOrderPay);

        host.tap("btn_pay");
        // Now that a password exists, paying asks for it instead of showing the tips dialog.
        assertTrue(host.describe(), topDialog() instanceof DialogWalletPassword);
        // The ledger now checks payments from the wallet against the new password.
        host.tap(host.screen().findViewById(AppHost.id("btn_close")));
        host.top().finish();
        host.run(500);
    }

    @Test
    public void cardListShowsAndASelectedCardIsDeleted() {
        login("tester@mall.example", "test1234");
        host.tap("btn_wallet_creditCard");
        assertTrue(host.describe(), host.top() instanceof CreditCardList);
        assertTrue(texts().toString(), texts().contains("**** **** **** 4242"));
        assertTrue(texts().contains("**** **** **** 5556"));

        // The toolbar's right-hand text switches the list into edit mode, where tapping a row
        // selects it.
        host.tap("toolbar_common_tv_right");
        // The match is the card number's TextView; the walk up the parents reaches the row view
        // that is a direct child of the RecyclerView, so the tap lands on the whole row.
        View row = find(host.view("pullToRefresh_recyclerView"), "**** **** **** 4242");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        host.tap(row);
        // The count line is the deleteAll_content string with {value} replaced by 1, the number of
        // cards selected.
        assertEquals(AppHost.app().getString(R.string.deleteAll_content).replace("{value}", "1"),
                ((TextView) host.view("edit_tv_num")).getText().toString());
        // Delete asks for confirmation; the positive button of the newest dialog confirms it.
        host.tap("edit_btn_del");
        ((AlertDialog) topDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(1500);
        assertFalse(texts().toString(), texts().contains("**** **** **** 4242"));
        assertTrue(texts().contains("**** **** **** 5556"));
    }

    @Test
    public void applyAsCommanderThenUseTheCommanderIndex() {
        login("tester@mall.example", "test1234");
        host.tap("btn_commander");
        host.tap("btn_agree");
        assertTrue(host.describe(), host.top() instanceof CommanderApply);

        // Pairs of a code and its expected toast: a code already in use, and one with fewer than
        // two letters. After each refusal tv_code must stay empty.
        String[][] codes = {{"fruit88", "抱歉！此团长码已使用，请重新输入"}, {"12345A", "团长码必须包含至少2个字母，请重新填写"}};
        for (String[] c : codes) {
            host.tap("tv_code");
            type("dialog_input_et_content", c[0]);
            host.tap("dialog_input_btn_ok");
            assertEquals(c[1], toast());
            assertEquals("", ((TextView) host.view("tv_code")).getText().toString());
        }
        host.tap("tv_code");
        type("dialog_input_et_content", "TEST01");
        host.tap("dialog_input_btn_ok");
        assertEquals("TEST01", ((TextView) host.view("tv_code")).getText().toString());
        // The name is cleared so that submitting is refused with the empty-name toast.
        type("et_name", "");
        type("et_phone", "211234567");
        host.tap("btn_submit");
        assertEquals("姓名不能为空", toast());
        type("et_name", "测试团长");
        host.tap("btn_submit");
        assertEquals("提交申请成功", toast());
        assertTrue(host.describe(), host.top() instanceof FreshMain);
        host.tap("btn_commander");
        // Once an application is pending, the commander button shows a toast instead of opening a
        // screen.
        assertEquals("团长申请已提交，请耐心等待审核", toast());

        // The server approves user 1001 directly, with no screen involved.
        WalletRoutes.approveCommander(host.server.state(), "1001");
        // The bill screen is opened and left so the main screen comes back to the front before the
        // commander button is tapped again.
        host.tap("btn_wallet_bill");
        back();
        host.tap("btn_commander");
        assertTrue(host.describe(), host.top() instanceof CommanderIndex);
        List<String> index = texts();
        assertTrue(index.toString(), index.contains("团长码：TEST01"));
        // The index must show the commander code and the +2.90 amount in the app's price format.
        assertTrue(index.toString(), index.contains("+" + price("2.90")));

        host.tap("btn_bank");
        assertTrue(host.describe(), host.top() instanceof CommanderBank);
        // Submit is disabled until the bank fields are filled.
        assertFalse(host.view("btn_submit").isEnabled());
        type("et_name", "ASB");
        type("et_account_name", "CE SHI");
        type("et_account_number", "12-3456-7890123-00");
        host.tap("btn_submit");
        assertEquals("添加成功", toast());
        assertTrue(host.describe(), host.top() instanceof CommanderIndex);
        // The bank line shows the bank name and the account number joined by one space.
        assertEquals("ASB 12-3456-7890123-00", ((TextView) host.view("tv_bank")).getText().toString());

        host.tap("btn_code");
        assertTrue(host.describe(), host.top() instanceof CommanderCode);
        // This second btn_code is on the code screen and copies the code, which the clipboard
        // check confirms.
        host.tap("btn_code");
        assertEquals("复制成功～", toast());
        ClipboardManager clip = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TEST01", clip.getText().toString());
        back();

        host.tap("btn_record");
        Activity records = host.top();
        assertTrue(host.describe(), records instanceof CommanderWithdrawalRecord);
        // The record list shows the server's withdrawal record with its unprocessed status.
        assertTrue(texts().toString(), texts().contains("W20261205001"));
        assertTrue(texts().contains("未处理"));
    }
}
