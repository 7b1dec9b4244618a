/*
 * Drives FreshMain after the start path and checks which tab fragment each tab button shows. It
 * also covers the login guide layer, the cart count badge, the order lists after the seed buyer
 * logs in, and the back key's go-home and double-press exit. A tab counts as shown only when its
 * fragment, found by tag, is added and not hidden. Server answers arrive on a network thread, so
 * several tests poll: give the app some time, sleep in real time, check again, with a bounded
 * number of rounds.
 */
package com.privotia.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.bean.MessageEvent;
import com.privotia.mall.activity.fresh.FreshMain;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The main screen's tabs, badges and back key, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FreshMainTest {
    private AppHost host;
    /**
     * The activity on top right after launchAgreed; views, fragments and key events in these tests
     * go through it.
     */
    private FreshMain main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        main = (FreshMain) host.top();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Returns null both when no fragment has the tag and when one exists but is detached or
     * hidden, so callers can assert on a single value.
     */
    private Fragment shown(String tag) {
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    @Test
    public void eachTabButtonOpensItsTab() {
        assertNotNull(shown("FreshMainHome"));
        // Pairs of tab button id name and the fragment tag it should show; home comes last, so the
        // loop ends on the tab it started from.
        String[][] tabs = {{"main_btn_category", "FreshMainCategory"}, {"main_btn_car", "FreshMainShopCarIndex"},
                {"main_btn_order", "FreshMainOrder"}, {"main_btn_life", "FreshMainLife"},
                {"main_btn_im", "MainMessage"}, {"main_btn_more", "FreshMainMore"}, {"main_btn_home", "FreshMainHome"}};
        for (String[] tab : tabs) {
            assertTrue(tab[0], host.click(tab[0]));
            // 1200 ms of app time after each click lets the fragment switch settle before the
            // check.
            host.run(1200);
            assertNotNull(tab[1] + " shown", shown(tab[1]));
        }
    }

    @Test
    public void loginGuideShowsOnceAndOneTapTakesItAway() {
        // Each return to the main screen asks for the guide again.
        host.away(1000);
        // After two trips away and back, exactly one guide layer sits above the screen's own
        // content child.
        host.away(1000);
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals("the screen and one guide layer", 2, content.getChildCount());
        // Tapping the guide layer removes it, leaving the single content child.
        content.getChildAt(1).performClick();
        host.run(300);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void cartBadgeShowsWhatTheServerCountedAfterLinesAreAdded() {
        TextView badge = main.findViewById(R.id.tv_shopCar_count);
        assertTrue(badge.getVisibility() != View.VISIBLE);
        // Two adds of the same goods and spec with no listener; the badge must end at 2, the count
        // the server reports, not a local tally.
        FreshApi.INSTANCE.shopCarAdd("g1", "s1", null, null);
        host.run(300);
        FreshApi.INSTANCE.shopCarAdd("g1", "s1", null, null);
        host.run(300);
        // The adds and the count answer on the network thread: ask again until the count is in.
        for (int t = 0; t < 50 && !"2".equals(badge.getText().toString()); t++) {
            // Reposts the event each round, then 200 ms of app time and a 100 ms real sleep; at
            // most 50 rounds, about 5 s of real time.
            EventBus.getDefault().post(new MessageEvent<>(69921, null));
            host.run(200);
            sleep(100);
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    /** The buyer (seed user 1004) logs in on the email form the more tab's login button opens; back on the main screen. */
    private void loginBuyerFromMoreTab() {
        host.tap("main_btn_more");
        host.tap("mainMyInfo_btn_login");
        host.tap("btn_email");
        Activity login = host.top();
        ((TextView) login.findViewById(R.id.et_email)).setText("buyer@mall.example");
        ((TextView) login.findViewById(R.id.et_password)).setText("buyer1234");
        CheckedTextView protocol = login.findViewById(R.id.btn_protocol);
        // Tapped only when unchecked, because each tap toggles the agreement box and a second tap
        // would clear it.
        if (!protocol.isChecked()) host.tap(protocol);
        // The confirm button is searched under the email field's parent, so the email form's
        // button is used and not another with the same id.
        host.tap(((View) login.findViewById(R.id.et_email).getParent()).findViewById(R.id.btn_confirm));
        // Login counts as done when the same FreshMain instance is back on top; describe supplies
        // the failure message.
        assertTrue(host.describe(), host.top() == main);
    }

    /** The texts of the rows of the tab's order list, laid out tall enough for all of them. */
    private java.util.List<String> orderRows(String tab) {
        // A fixed 1080 by 20000 pixel layout lets the RecyclerView bind as many rows as that
        // height holds, so texts can read them.
        RecyclerView list = shown(tab).requireView().findViewById(R.id.pullToRefresh_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return AppHost.texts(list);
    }

    /** Lets the app run until the tab's order list shows the text (answers come in real time). */
    private void awaitRow(String tab, String text) {
        // Up to 50 rounds of 200 ms app time and 50 ms real sleep, about 2.5 s of real time; each
        // check lays the list out again.
        for (int t = 0; t < 50 && !orderRows(tab).contains(text); t++) {
            host.run(200);
            sleep(50);
        }
        assertTrue(text + " not in " + orderRows(tab), orderRows(tab).contains(text));
    }

    @Test
    public void ordersTabListsTheBuyersOrdersWithTheVoucherOrder() {
        loginBuyerFromMoreTab();
        host.tap("main_btn_order");
        // The row appears only after the login and the order list request have both answered.
        awaitRow("FreshMainOrder", "鲜果坊30元代金券");
    }

    @Test
    public void moreTabListsTheOrdersRightAfterLoggingIn() {
        loginBuyerFromMoreTab();
        // No tab tap is needed: the more tab is already on screen when login returns to FreshMain.
        awaitRow("FreshMainMore", "三文鱼柳");
    }

    /**
     * Restores the interrupt flag instead of throwing, so the test methods keep a plain signature.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesHomeFromOtherTabsAndTwiceOnHomeExits() {
        host.click("main_btn_car");
        host.run(1200);
        // The tab buttons take one click per 400 ms of real time; back clicks the home tab.
        sleep(450);
        // The first back on a non-home tab selects the home tab and leaves the activity running.
        back();
        host.run(1200);
        assertNotNull(shown("FreshMainHome"));
        assertFalse(main.isFinishing());

        back();
        // On home, a first back only toasts the close prompt and does not finish.
        assertEquals(main.getString(R.string.close_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press within 2 s finishes and ends the process (System.exit), kept from
        // ending the test's JVM here.
        SecurityManager before = System.getSecurityManager();
        // This manager turns exit into a SecurityException carrying the status and allows every
        // other permission check, so back() returns through the exception instead of stopping the
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            back();
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Put back in finally so later tests in the same JVM do not keep the replacement.
            System.setSecurityManager(before);
        }
        // Exit threw before anything after it could run, so finish must already have been called
        // by then.
        assertTrue(main.isFinishing());
    }
}
