/*
 * Robolectric tests of the stored splash ad and of the screens an ad link opens. Each test gets
 * its own AppHost, started with the agreement accepted and closed afterwards. The first test waits
 * until the server's splash picture is stored, steps the host clock through two absences, and taps
 * the ad. The second test calls AdIntentUtils.adIntent once per link type and reads the requested
 * screen from the shadow application's queue of started intents, checking the component and the
 * extras. The category link's intent is also started, to see the tab it opens.
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privotia.mall.AppHost;
import com.privotia.mall.activity.fresh.FreshDealerDetails;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.utils.SplashAdActivity;
import com.privotia.mall.utils.AdIntentUtils;
import com.privotia.mall.utils.SplashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stored splash ad after 30 minutes away, and where the ad's link types lead. */
@RunWith(RobolectricTestRunner.class)
// The app's clock is the host's clock (which the test moves on) also where MyApplication reads it.
@Config(instrumentedPackages = "com.privotia.mall.MyApplication")
public class SplashAdTest {
    private AppHost host;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        // The first screen after launch. route passes it to adIntent as the context that starts
        // the linked screen.
        main = host.top();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void storedAdShowsAfterThirtyMinutesAwayAndItsTapOpensItsStore() {
        // the ad's picture downloads in the background
        for (int i = 0; i < 50 && !SplashUtils.isExistSplash(); i++) host.run(200);
        // Fails when the picture is still missing after the loop's 50 rounds of host.run(200).
        assertTrue("the server's splash ad is stored", SplashUtils.isExistSplash());
        // An absence of 29 × 60 000 = 1 740 000 ms is one minute short of thirty, so the app comes
        // back to FreshMain with no ad.
        host.away(29 * 60_000L);
        assertTrue(host.describe(), host.top() instanceof FreshMain);
        // 30 × 60 000 = 1 800 000 ms is the full thirty minutes, which brings the ad screen on
        // top.
        host.away(30 * 60_000L);
        assertTrue(host.describe(), host.top() instanceof SplashAdActivity);

        assertTrue(host.click("splash_ad_pic"));
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof FreshDealerDetails);
        // The stored ad links to store s1, so that dealer id reaches the store screen.
        assertEquals("s1", host.top().getIntent().getStringExtra("dealerId"));
    }

    /** The screen a link of this type asks for, or null when it asks for none. */
    private Intent route(String type, String target, String url) {
        AdIntentUtils.adIntent(main, type, target, url, "标题", null);
        // Taking the next started intent also removes it from the queue. Each call therefore sees
        // only what its own adIntent started, and null when it started nothing.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private void assertOpens(String screen, Intent intent) {
        // Matches only the end of the class name, so the screen's package does not matter. A null
        // intent fails with the message instead of throwing.
        assertTrue(screen + " expected, got " + intent, intent != null && intent.getComponent().getClassName().endsWith("." + screen));
    }

    @Test
    public void eachLinkTypeOpensItsScreen() {
        String page = host.server.url() + "/h5/campaign";
        assertOpens("VoucherIndex", route("voucher-list", null, null));
        assertOpens("FreshMain", route("groceries-index", null, null));
        assertOpens("FreshShopCar", route("groceries-cart", null, null));
        assertOpens("RecipeDetails", route("recipe", "r1", null));
        assertOpens("ChatDetails", route("conversation", "c1", null));
        assertOpens("LiveDetails", route("event", "e1", null));
        assertOpens("FeedVideoDetails", route("feed", "f1", null));
        assertOpens("FeedUserDetails", route("agent", "u1", null));
        assertOpens("SpecialEventList", route("special-event", "se1", null));
        assertOpens("FreshSpecials", route("special-sale", "sp1", null));
        Intent web = route("web", null, page);
        assertOpens("WebActivity", web);
        assertEquals(page, web.getStringExtra("url"));
        assertEquals("标题", web.getStringExtra("title"));

        Intent dealer = route("groceries-dealer", "s1", null);
        assertOpens("FreshDealerDetails", dealer);
        assertEquals("s1", dealer.getStringExtra("dealerId"));
        // A goods target is the store id, a dash, then the goods id: "s1-g1" gives dealer s1 and
        // goods g1.
        Intent goods = route("groceries-listing", "s1-g1", null);
        assertEquals("s1", goods.getStringExtra("dealerId"));
        assertEquals("g1", goods.getStringExtra("goodsId"));
        assertNull("a bare goods id opens nothing outside its store", route("groceries-listing", "g1", null));
        // Voucher targets also put the store first: "s2-v7" gives dealer s2 and voucher v7.
        Intent voucher = route("groceries-voucher", "s2-v7", null);
        assertOpens("VoucherDetails", voucher);
        assertEquals("v7", voucher.getStringExtra("voucherId"));
        assertEquals("s2", voucher.getStringExtra("dealerId"));
        Intent coupon = route("groceries-dealer-coupon", "s1-cp1", null);
        assertEquals("s1", coupon.getStringExtra("dealerId"));
        // The coupon's part of the target travels as the taskExtension extra.
        assertEquals("cp1", coupon.getStringExtra("taskExtension"));
        assertOpens("FreshDealerDetails", route("groceries-dealer-coupons", "s1", null));
        Intent landing = route("landing-page", "s1", page);
        assertEquals(page, landing.getStringExtra("url"));
        // An empty target makes the landing link open WebActivity. The target s1 above instead
        // keeps the page url in its intent.
        assertOpens("WebActivity", route("landing-page", "", page));
        Intent category = route("groceries-category-first", "c1", null);
        assertOpens("FreshMain", category);
        assertEquals("category", category.getStringExtra("linkType"));
        // Starting the intent checks what FreshMain does with linkType "category", beyond the
        // intent's extras.
        host.start(category);
        host.run(1200);
        Fragment tab = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("FreshMainCategory");
        assertTrue("the category link opens the category tab", tab != null && tab.isVisible());
        // The link's target reaches the tab as its linkId argument.
        assertEquals("c1", tab.getArguments().getString("linkId"));

        // Signed out, the coupon list and the campaign page ask for a login first.
        assertOpens("LoginActivity", route("user-coupons", null, null));
        assertOpens("LoginActivity", route("social-campaign", null, page));
        // An unknown type starts nothing, so route gives null.
        assertNull(route("no-such-type", "x", null));
    }
}
