/*
 * Tests that start the app through AppHost, close the notice the main screen opens with, and then
 * browse it by tapping visible texts or view id names while the backend replacement answers. Each
 * test gets its own AppHost, created in setUp and closed in tearDown. The helpers until, see, tap
 * and assertOn step the app with host.run until a condition holds or 10 s of wall clock pass, then
 * assert, so a failure message carries host.describe(). login and claimExpiredCoupon call the API
 * objects directly and wait for their answers. claimExpiredCoupon then edits the server's seeded
 * coupons through reflection.
 */
package com.privotia.mall.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.view.CheckImageView;
import com.alrolix.http.exception.ApiException;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.event.SpecialEventList;
import com.privotia.mall.activity.fresh.FreshDealerDetails;
import com.privotia.mall.activity.fresh.FreshDealerLinkActivity;
import com.privotia.mall.activity.fresh.FreshDealerList;
import com.privotia.mall.activity.fresh.FreshGoodsDetailsAlone;
import com.privotia.mall.activity.fresh.FreshGoodsEvaluateList;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.fresh.FreshSearch;
import com.privotia.mall.activity.fresh.FreshSpecials;
import com.privotia.mall.activity.fresh.anim.AnimShopButton;
import com.privotia.mall.activity.media.LiveDetails;
import com.privotia.mall.activity.fresh.utils.FreshSearchHistoryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Headers;

/** Browsing the shop from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Owns the app under test and the server it talks to; replaced for every test, so no state
     * carries over between tests.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The notice dialog only exists once the main screen has started, so it is read after the
        // launch.
        host.launchAgreed();
        readNotice();
    }

    /** The main screen shows the seeded notice each time it starts; it is read and closed. */
    private void readNotice() {
        // Each open dialog is cast to AlertDialog and its positive button clicked; the short run
        // afterwards lets the dismissals take effect before the test looks at the screen.
        for (Dialog d : AppHost.dialogs()) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** Logs in as the seeded tester the way the login screen does (its answer saved as the session). */
    private void login() {
        // A one-element array so the anonymous listener can set a flag that the effectively-final
        // lambda passed to until can read.
        final boolean[] in = new boolean[1];
        UserApi.getInstance().login("tester@mall.example", "test1234", new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String data, Headers headers, Object bean) {
                // The raw answer body is stored as the session data, which later authenticated
                // calls depend on.
                ServiceDataUtils.saveUserData(data);
                in[0] = true;
            }

            @Override
            public void HttpFail(ApiException e) {
                // A failed login is raised as an AssertionError carrying the ApiException.
                throw new AssertionError(e);
            }
        });
        // until does not assert, so if the answer never comes this returns after 10 s and the test
        // fails at its next check.
        until(() -> in[0]);
    }

    /** The tester claims a store coupon; the seed has none expired, so its end on the server is moved to the past. */
    private void claimExpiredCoupon() throws Exception {
        final boolean[] done = new boolean[1];
        // The same coupon id is looked up below; the two strings must stay in step.
        FreshApi.INSTANCE.receiveCoupon("cp2", "s2", new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String data, Headers headers, Object bean) {
                done[0] = true;
            }

            @Override
            public void HttpFail(ApiException e) {
                throw new AssertionError(e);
            }
        });
        until(() -> done[0]);
        // Reaches into the server state through its private fields seed and coupons, so renaming
        // either field on the server breaks this helper.
        for (Object c : (List<?>) field(field(host.server.state(), "seed"), "coupons")) {
            if (!"cp2".equals(field(c, "id"))) continue;
            Field expiry = c.getClass().getDeclaredField("expiry");
            expiry.setAccessible(true);
            // setLong needs expiry to be a primitive long field; an expiry of 0 ends the coupon,
            // which the coupon list then marks as expired.
            expiry.setLong(c, 0L);
        }
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Lets the app run until the condition holds (answers come from the server's threads), 10 s at most. */
    private void until(BooleanSupplier done) {
        // The deadline is wall-clock time. The condition is checked before each 100 ms step, so a
        // condition that already holds returns at once without running the app.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) host.run(100);
    }

    /** Waits for all these texts on screen and returns what the screen shows. */
    private List<String> see(String... wanted) {
        // Waits first and asserts afterwards. The returned snapshot lets callers also check that
        // other texts are absent.
        until(() -> texts().containsAll(Arrays.asList(wanted)));
        List<String> t = texts();
        assertTrue(host.describe(), t.containsAll(Arrays.asList(wanted)));
        return t;
    }

    private List<String> texts() {
        return AppHost.texts(host.screen());
    }

    private static TextView find(View v, String text) {
        // INVISIBLE and GONE views prune their whole subtree, so text hidden inside a hidden
        // parent is never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is exact after trimming, and the first hit in depth-first child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: the nearest view around it that takes clicks. */
    private void tap(String text) {
        see(text);
        View v = find(host.screen(), text);
        assertNotNull(text + " not on screen: " + host.describe(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The loop above climbs from the matched text to the nearest view with a click listener.
        // If none has one, it stops at the topmost View and performClick calls no listener.
        v.performClick();
        // Gives the next screen time to open and to load its server data before the caller looks
        // at it.
        host.run(1500);
    }

    private void assertOn(Class<? extends Activity> screen) {
        // The comparison is by exact class, so a subclass of the expected screen does not count.
        until(() -> host.top().getClass() == screen);
        assertEquals(host.describe(), screen, host.top().getClass());
    }

    @Test
    public void homeTabShowsStoresSpecialsAndGoodsFromTheServer() {
        see("鲜果坊", "富士苹果");
        tap("热卖商品");
        see("胡萝卜");
        tap("附近店铺");
        tap("每日新到的本地水果蔬菜");
        assertOn(FreshDealerDetails.class);
        see("鲜果坊");
        // A guest's follow asks for the login first.
        host.click("btn_link");
        host.run(1000);
        assertOn(LoginActivity.class);
    }

    @Test
    public void categoryLeadsToItsGoods() throws Exception {
        // host.click looks a view up by its id name.
        host.click("main_btn_category");
        host.run(1500);
        tap("海鲜");
        tap("贝类");
        assertOn(FreshDealerList.class);
        List<String> goods = see("青口贝");
        // Goods from other categories must not leak into the shellfish list.
        assertFalse(goods.toString(), goods.contains("三文鱼柳") || goods.contains("富士苹果"));
        // The grid switch opens checked (grid) and its image changes when it is switched to the list.
        CheckImageView grid = host.top().findViewById(R.id.btn_grid);
        // Keeps the drawable currently shown by the switch, so the one shown after the switch can
        // be compared with it by identity.
        Drawable gridMark = grid.getDrawable().getCurrent();
        // Sleeps on the wall clock, not through host.run, before the click.
        Thread.sleep(450);
        host.click("btn_grid");
        host.run(300);
        assertFalse(grid.isChecked());
        // getCurrent returns the state drawable now displayed; a different object means the image
        // followed the unchecked state.
        assertNotSame(gridMark, grid.getDrawable().getCurrent());
    }

    @Test
    public void searchFindsGoodsByKeywordAndKeepsItInHistory() {
        // click returns whether a view with that id name was found and clicked.
        assertTrue(host.click("layout_search"));
        host.run(1000);
        assertOn(FreshSearch.class);
        ((EditText) host.top().findViewById(R.id.et_search)).setText("苹果");
        host.click("btn_search");
        host.run(1500);
        assertOn(FreshDealerList.class);
        assertFalse(see("富士苹果").contains("芒果"));
        // Index 0 of the saved search history holds the keyword just searched.
        assertEquals("苹果", FreshSearchHistoryHelper.getSearchHistory().get(0).getKeyword());
        // Closing the results goes back to the search screen, where the history list must now show
        // the keyword.
        host.top().finish();
        host.run(1000);
        assertOn(FreshSearch.class);
        see("苹果");
    }

    @Test
    public void storePageShowsCategoriesAndGoodsAndFollowShowsInFollowedStores() {
        // Following a store needs a session, so the test logs in before the follow.
        login();
        tap("每日新到的本地水果蔬菜");
        assertOn(FreshDealerDetails.class);
        see("鲜果坊");
        host.click("btn_goods");
        host.run(500);
        see("水果", "蔬菜", "富士苹果");
        host.click("btn_link");
        // The follow label changes only after the server answers, so the test polls the label
        // text.
        until(() -> "已关注".equals(((TextView) host.top().findViewById(R.id.dealer_detail_title_follow)).getText().toString()));
        assertEquals("已关注", ((TextView) host.top().findViewById(R.id.dealer_detail_title_follow)).getText().toString());
        // Search in the store: its own goods only.
        host.click("toolbar_common_title");
        host.run(1000);
        assertOn(FreshSearch.class);
        ((EditText) host.top().findViewById(R.id.et_search)).setText("菠菜");
        host.click("btn_search");
        host.run(1000);
        assertFalse(see("有机菠菜").contains("富士苹果"));
        // The test closes two screens, the search results and the search, before the main tabs are
        // used.
        host.top().finish();
        host.run(800);
        host.top().finish();
        host.run(1000);
        host.click("main_btn_more");
        host.run(1500);
        assertTrue(host.click("btn_link"));
        host.run(1500);
        assertOn(FreshDealerLinkActivity.class);
        // Only the followed store appears in the followed-stores list.
        assertFalse(see("鲜果坊").contains("海鲜码头"));
    }

    @Test
    public void goodsDetailsShowPriceAndReviewsALikeAndAnAddWithASpecCountedInTheCart() {
        login();
        tap("每日新到的本地水果蔬菜");
        see("鲜果坊");
        host.click("btn_goods");
        host.run(500);
        tap("芒果");
        see("芒果很甜，包装也好。");
        List<String> details = AppHost.texts(host.top().findViewById(R.id.container_details));
        // The details container must hold both the price line and the first review, so the check
        // is scoped to that container rather than the whole screen.
        assertTrue(details.toString(), details.contains("$9.90/盒 $12.00") && details.contains("芒果很甜，包装也好。"));
        // The details tab scrolls to its section, whose head names it.
        tap("详情");
        // Only requires that the heading is not empty after the tab scrolls to it.
        assertTrue(host.describe(), ((TextView) host.top().findViewById(R.id.tv_details_title)).getText().length() > 0);
        host.click("btn_evaluate");
        host.run(1500);
        assertOn(FreshGoodsEvaluateList.class);
        see("芒果很甜，包装也好。");
        host.click("item_btn_thumb");
        // The thumb count shown on the review becomes 1 once the like is accepted.
        until(() -> "1".equals(((TextView) host.top().findViewById(R.id.item_btn_thumb)).getText().toString()));
        assertEquals("1", ((TextView) host.top().findViewById(R.id.item_btn_thumb)).getText().toString());
        host.top().finish();
        host.run(1000);

        ((AnimShopButton) host.top().findViewById(R.id.btn_shopCar_add)).onAddClick();
        // onAddClick is called directly instead of a click; it opens the spec chooser, where the
        // 1kg spec is then picked and confirmed.
        host.run(1500);
        tap("1kg");
        host.click("btn_ok");
        TextView count = host.top().findViewById(R.id.tv_count);
        // The cart badge reaches 1 only after the add with the spec succeeds.
        until(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());

        tap("胡萝卜");
        AnimShopButton add = host.top().findViewById(R.id.btn_shopCar_add);
        // The check waits until the carrot's price is shown and its add button allows 0, so the
        // add below meets the sold-out case and not a page still loading.
        until(() -> AppHost.texts(host.top().findViewById(R.id.container_details)).contains("$2.50/1kg") && add.getMaxCount() == 0);
        add.onAddClick();
        until(() -> "该商品已售罄".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
        host.run(500);
        // count is the badge view read earlier; it stays at 1 because the sold-out add changed
        // nothing.
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void specialsLinkListsTheRunningSessionsGoodsAtTheSpecialPrice() {
        // A pushed link to a special sale opens it through the main screen.
        FreshMain.Companion.start(host.top(), "special-sale", "sp2", null);
        // Starting through the main screen brings the notice back, so it is read again before the
        // special-sale screen is checked.
        host.run(2000);
        readNotice();
        assertOn(FreshSpecials.class);
        see("青口贝", "$6.50/1kg $9.50", "马上抢");
        // Goods of the other session (sp1) must not be listed.
        assertFalse("sp1's goods", texts().contains("富士苹果"));
        tap("马上抢");
        assertOn(FreshGoodsDetailsAlone.class);
    }

    @Test
    public void specialEventLinkShowsItsTabsOfLivesAndACardOpensItsLive() {
        FreshMain.Companion.start(host.top(), "special-event", "se1", null);
        host.run(2000);
        readNotice();
        assertOn(SpecialEventList.class);
        see("直播美食节", "正在直播", "今日鲜果直播", "去看看", "芒果专场回放", "已结束");
        tap("直播预告");
        // Switching to the preview tab removes the live that is running now.
        assertFalse(texts().contains("今日鲜果直播"));
        tap("周末烘焙直播");
        assertOn(LiveDetails.class);
        // The card passes the live's event id to the details screen.
        assertEquals("e3", host.top().getIntent().getStringExtra("eventId"));

        // An event the server does not know closes its page.
        FreshMain.Companion.start(host.top(), "special-event", "se404", null);
        host.run(2000);
        readNotice();
        // For an unknown id the event screen must not remain on top.
        assertFalse(host.describe(), host.top() instanceof SpecialEventList);
    }

    private boolean requested(String path) {
        for (String r : host.server.recentRequests()) {
            // Matching "/path?" or "/path " keeps a longer path from counting; for example,
            // "/fresh/videos?page=1" matches fresh/videos, while "/fresh/videos/7" does not.
            if (r.contains("/" + path + "?") || r.contains("/" + path + " ")) return true;
        }
        return false;
    }

    @Test
    public void lifeTabAsksForRecipesAndVideos() {
        host.click("main_btn_life");
        // Only checks that the requests were sent, not what the tab renders.
        until(() -> requested("feeds/recipes/list"));
        assertTrue(requested("feeds/recipes/list"));
        host.click("btn_video");
        until(() -> requested("fresh/videos"));
        assertTrue(requested("fresh/videos"));
    }

    @Test
    public void myTabShowsTheUserAndItsShortcutsOpenTheirScreens() throws Exception {
        login();
        // Runs before the more tab is opened, so the coupon list already holds an expired coupon.
        claimExpiredCoupon();
        host.click("main_btn_more");
        host.run(1500);
        see("测试用户");
        // Each pair is an id name and the simple class name of the screen it should open; names
        // are compared as strings.
        String[][] shortcuts = {{"btn_link", "FreshDealerLinkActivity"}, {"btn_address", "FreshAddressList"},
                {"btn_coupon", "FreshUserCouponList"}, {"btn_evaluate", "FreshMyEvaluate"},
                {"btn_afterSale", "FreshAfterSaleList"}, {"btn_wallet_bill", "BillActivity"}, {"btn_setting", "SettingActivity"}};
        for (String[] s : shortcuts) {
            assertTrue(s[0], host.click(s[0]));
            // s is effectively final inside the loop body, so the lambda can capture it.
            until(() -> host.top().getClass().getSimpleName().equals(s[1]));
            assertEquals(s[0], s[1], host.top().getClass().getSimpleName());
            if (s[1].equals("FreshUserCouponList")) {
                // The expired coupon carries its mark, in words.
                until(() -> host.top().findViewById(R.id.tips_ticket_expired) != null);
                TextView expired = host.top().findViewById(R.id.tips_ticket_expired);
                assertTrue(host.describe(), expired.isShown() && expired.getText().length() > 0);
            }
            // Closing the opened screen returns to the more tab for the next shortcut.
            host.top().finish();
            host.run(800);
        }
    }
}
