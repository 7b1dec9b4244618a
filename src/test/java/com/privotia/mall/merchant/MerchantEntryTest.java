/*
 * Covers the merchant side of the app: the login form's checks, the main shell's tabs and logging
 * out. Each test builds its own AppHost and goes through MerchantPath helpers, which start or
 * enter the merchant screens and advance the host. Whether the user is logged in is read from the
 * MerchantSdk.INSTANCE singleton, both after a failed login and after logging out.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alrolix.merchant.MerchantSdk;
import com.alrolix.merchant.ui.MerchantFreshLogin;
import com.alrolix.merchant.ui.MerchantFreshMain;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.utils.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merchant login, main shell and log out. */
@RunWith(RobolectricTestRunner.class)
public class MerchantEntryTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // No login happens here; each test reaches the merchant screens its own way through
        // MerchantPath.
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void loginScreenChecksTheFormAndLogsIn() {
        // The returned activity serves only as the context that opens the login screen.
        Activity main = MerchantPath.start(host);
        MerchantFreshLogin.Companion.start(main);
        MerchantPath.run(host, 500);
        Activity login = host.top();
        assertTrue(login instanceof MerchantFreshLogin);
        // host.click returns whether it found and clicked the view, so a missing button fails
        // here.
        assertTrue(host.click("btn_login"));
        MerchantPath.run(host, 300);
        // With an empty email the form shows an email prompt and stays open. The password prompt
        // comes next, once an email is filled in.
        assertTrue(MerchantPath.texts(login.getWindow().getDecorView()).contains("请输入您登录邮箱"));
        ((EditText) login.findViewById(R.id.et_email)).setText("merchant@mall.example");
        MerchantPath.run(host, 2000);
        assertTrue(host.click("btn_login"));
        MerchantPath.run(host, 300);
        assertTrue(MerchantPath.texts(login.getWindow().getDecorView()).contains("请输入密码"));
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-pass");
        MerchantPath.run(host, 2000);
        assertTrue(host.click("btn_login"));
        MerchantPath.run(host, 1500);
        // A wrong password must leave the same login activity on top with the SDK still logged
        // out.
        assertTrue("a wrong password stays on the form", host.top() == login && !MerchantSdk.INSTANCE.isLogin());
        ((EditText) login.findViewById(R.id.et_password)).setText("merchant1234");
        MerchantPath.run(host, 2000);
        assertTrue(host.click("btn_login"));
        MerchantPath.run(host, 2500);
        assertTrue(host.describe(), host.top() instanceof MerchantFreshMain);
        assertTrue(MerchantSdk.INSTANCE.isLogin());
    }

    @Test
    public void businessUserEntersTabsAndLogsOut() {
        // MerchantPath.enter returns the merchant main screen that the later tab and menu checks
        // work on.
        MerchantFreshMain main = MerchantPath.enter(host);
        MerchantPath.run(host, 1500);
        assertNotNull(MerchantPath.shown(main, "MerchantFreshMainHome"));
        assertTrue(MerchantPath.texts(main.getWindow().getDecorView()).contains("鲜果坊"));
        // Each pair is a tab button id and the fragment name that MerchantPath.shown must then
        // find on the main screen.
        String[][] tabs = {{"main_btn_order", "MerchantFreshMainOrder"}, {"main_btn_order_action", "OrderActionFragment"},
                {"main_btn_more", "MerchantFreshMainMore"}};
        for (String[] tab : tabs) {
            assertTrue(host.click(tab[0]));
            MerchantPath.run(host, 1000);
            assertNotNull(tab[1], MerchantPath.shown(main, tab[1]));
        }
        // The More fragment's view is kept here and used again after returning from the web page.
        android.view.View more = MerchantPath.shown(main, "MerchantFreshMainMore").requireView();
        more.findViewById(R.id.btn_order).performClick();
        MerchantPath.run(host, 1000);
        assertTrue("a web management link opens the console page: " + host.describe(), host.top() instanceof WebActivity);
        host.top().finish();
        MerchantPath.run(host, 1000);
        // Logging out clears the SDK's login and returns to the shopper's FreshMain.
        more.findViewById(R.id.btn_exit).performClick();
        MerchantPath.run(host, 1000);
        assertFalse(MerchantSdk.INSTANCE.isLogin());
        assertTrue(host.describe(), host.top() instanceof FreshMain);
    }
}
