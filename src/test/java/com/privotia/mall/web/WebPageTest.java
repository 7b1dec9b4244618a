/*
 * Robolectric tests of web pages inside the app: the privacy page reached through settings, a
 * campaign page, a share page, and a store's landing page inside the store screen. WebPage acts as
 * the page's script. Each test opens a page, loads it through WebPage, then reads what the app
 * sent back with WebPage.lastScript, which is the last url the WebView was told to load. A sign-in
 * through UserApi in the middle of the campaign test changes what the page gets on its second
 * load. Menus and dialogs are checked as the last entry of AppHost.dialogs().
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.http.exception.ApiException;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.fresh.FreshDealerDetails;
import com.privotia.mall.activity.utils.WebActivity;
import com.privotia.mall.dialog.DialogWebMore;
import com.privotia.mall.dialog.DialogWebShare;
import com.privotia.mall.utils.AdIntentUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Headers;

/** A web page with its title, its bridge call and the app's answer, its more and share menus. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void privacyPageFromSettingsTalksToTheAppAndOpensItsMenus() throws Exception {
        // Opens the main screen's more menu, where the settings button lives. The click's result
        // is not checked here.
        host.click("main_btn_more");
        host.run(1200);
        assertTrue(host.click("btn_setting"));
        host.run(500);
        assertTrue(host.click("setting_btn_privacy"));
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof WebActivity);
        WebActivity web = (WebActivity) host.top();
        // The title from R.string.protocol_2 is already in the window before the page itself is
        // loaded.
        assertTrue(AppHost.texts(web.getWindow().getDecorView()).contains(web.getString(R.string.protocol_2)));

        WebView view = web.findViewById(R.id.web_webView);
        // load fetches the page from its url and reports the title and the finished load. It then
        // replays the page's bridge calls, such as ready().
        String html = WebPage.load(view);
        assertTrue(html.contains("callBackFormJs.ready()"));
        // The app answers ready() by sending userInfo() to the page.
        assertEquals("javascript:userInfo();", WebPage.lastScript(view));

        assertTrue(host.click("toolbar_common_img_right"));
        host.run(300);
        // The newest dialog is the last entry of AppHost.dialogs().
        assertTrue(AppHost.dialogs().get(AppHost.dialogs().size() - 1) instanceof DialogWebMore);
        assertTrue(host.click("dialog_webMore_btn_share"));
        host.run(300);
        assertTrue(host.describe(), AppHost.dialogs().get(AppHost.dialogs().size() - 1) instanceof DialogWebShare);
        // the page's picture downloads in the background
        for (int i = 0; i < 50 && host.screen().findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) host.run(200);
        // Reached once the share dialog's progress bar is gone, or after the loop's 50 rounds.
        assertTrue(host.click("btn_wechat"));
        host.run(300);
        // This toast is the share button's answer while the app it shares through is not installed
        // on the test device.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a page as a banner of type "web" does (AdIntentUtils). */
    private WebView open(String path) {
        // No target and no title: only the page url goes to adIntent.
        AdIntentUtils.adIntent(host.top(), "web", null, host.server.url() + path, null, null);
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof WebActivity);
        return host.top().findViewById(R.id.web_webView);
    }

    private String decode(String script, String function) {
        assertTrue(script, script.startsWith("javascript:" + function + "('"));
        // Takes the text between the first and the last single quote and Base64-decodes it. For
        // javascript:f('YWJj') that gives abc.
        return new String(Base64.decode(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')), Base64.DEFAULT));
    }

    @Test
    public void campaignPageGetsTheTokenOnlyWhenSignedInAndSharePageOpensItsCard() throws Exception {
        WebView view = open("/h5/campaign");
        // Recorded before the load, so the check below can tell whether the app sent the page
        // anything.
        String url = WebPage.lastScript(view);
        WebPage.load(view);
        assertTrue(AppHost.texts(host.top().getWindow().getDecorView()).contains("会员活动"));
        // Signed out, the page's token call starts LoginActivity, which is the next intent in the
        // shadow application's queue.
        Intent login = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("signed out, the token call asks for a login", LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("and the page gets nothing", url, WebPage.lastScript(view));

        // Signs in as the test account. Saving the answer with saveUserData is what makes the app
        // count as signed in. A failure is ignored here and shows up as the token assertions below
        // failing.
        UserApi.getInstance().login("tester@mall.example", "test1234", new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String result, Headers headers, Object bean) {
                ServiceDataUtils.saveUserData(result);
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
        host.run(500);
        WebPage.load(view);
        // On the page's second load the app sends sendToken('…') with a JSON object. The regex
        // strips that wrapper, with (?s) letting it span line breaks, and the token field is read.
        String token = new JSONObject(WebPage.lastScript(view).replaceAll("(?s)^javascript:sendToken\\('(.*)'\\);$", "$1")).getString("token");
        // The token goes as the Authorization header of a plain request to the user info API on
        // the test server.
        HttpURLConnection info = (HttpURLConnection) new URL(host.server.url() + "/api/v4.3.9/user/info").openConnection();
        info.setRequestProperty("Authorization", token);
        assertEquals("the page can call the server with it", 200, info.getResponseCode());

        // Loading the share page runs its bridge call, which opens the share dialog with the
        // page's title and url.
        WebPage.load(open("/h5/share"));
        host.run(300);
        DialogWebShare share = (DialogWebShare) AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        assertEquals("邀请好友", share.getShareTitle());
        assertEquals(host.server.url() + "/h5/share", share.getShareUrl());
    }

    @Test
    public void storeLandingPageAddsToTheCartAndGetsTheCartBack() throws Exception {
        // as a landing-page banner of a store opens it
        AdIntentUtils.adIntent(host.top(), "landing-page", "s1", host.server.url() + "/h5/landing/s1", null, null);
        host.run(800);
        assertTrue(host.describe(), host.top() instanceof FreshDealerDetails);
        Fragment landing = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("FreshLandingPage");
        // The landing fragment's WebView is the first child of its container.
        WebView view = (WebView) ((FrameLayout) landing.getView().findViewById(R.id.container)).getChildAt(0);
        String html = WebPage.load(view);
        // The fragment's title shows the store name once the page has loaded.
        assertEquals("鲜果坊", ((TextView) landing.getView().findViewById(R.id.title)).getText().toString());

        // the first goods' add button (apples)
        String add = html.replaceAll("(?s).*?callBackFormJs\\.shoppingCartAction\\('([^']*)'\\).*", "$1");
        // The argument is the one of the first shoppingCartAction call in the HTML, because the
        // lazy .*? stops at the first match. It is passed the way the page's button would pass it.
        WebPage.call(WebPage.bridge(view), "shoppingCartAction", add);
        host.run(500);
        // A second tap on the same goods.
        WebPage.call(WebPage.bridge(view), "shoppingCartAction", add);
        host.run(500);
        // The app answers with shoppingCartListing('…'), whose argument is Base64-encoded JSON,
        // decoded here into the cart's lines.
        JSONArray lines = new JSONArray(decode(WebPage.lastScript(view), "shoppingCartListing"));
        assertEquals(1, lines.length());
        assertEquals("g1", lines.getJSONObject(0).getString("listingId"));
        assertEquals("s1", lines.getJSONObject(0).getString("dealerId"));
        // Both taps land on one line for goods g1 of store s1, with a count of 2.
        assertEquals(2, lines.getJSONObject(0).getInt("count"));
    }
}
