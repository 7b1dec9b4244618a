/*
 * Checks how links reach DynamicLinksActivity and where it sends them. A browsable store link on
 * the app's web host must resolve to that activity through the manifest alone. A store path opens
 * the dealer's store screen, with the dealer id taken from the path: "fruit-s1" gives "s1". Other
 * links on the test server open WebActivity with the link unchanged. open() names the link
 * activity directly, skipping resolution.
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alrolix.baseutils.model.ProServer;
import com.privotia.mall.AppHost;
import com.privotia.mall.activity.fresh.FreshDealerDetails;
import com.privotia.mall.activity.utils.DynamicLinksActivity;
import com.privotia.mall.activity.utils.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A link into the app opens the screen its path names. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLinkTest {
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

    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setClass makes the intent explicit, so it reaches the link screen without going through
        // intent resolution.
        intent.setClass(AppHost.app(), DynamicLinksActivity.class);
        host.start(intent);
        host.run(500);
    }

    @Test
    public void storeLinkOpensTheStoreAndPageLinksOpenTheWebPage() {
        // A store link of the app's web host resolves to the link screen, as the system's link service finds it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ProServer.INSTANCE.getWapHost() + "/shopping/store/fruit-s1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // queryIntentActivities matches the intent against the manifest's filters; exactly one
        // match is required, so no chooser would appear.
        List<ResolveInfo> found = AppHost.app().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        assertEquals(DynamicLinksActivity.class.getName(), found.get(0).activityInfo.name);
        // Started with the class that resolution found, just as the system would start it.
        host.start(link.setClassName(AppHost.app(), found.get(0).activityInfo.name));
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof FreshDealerDetails);
        assertEquals("s1", host.top().getIntent().getStringExtra("dealerId"));

        // The page carries a query string, and the "url" extra must keep it unchanged.
        String page = host.server.url() + "/h5/campaign?from=link";
        open(page);
        assertTrue(host.describe(), host.top() instanceof WebActivity);
        assertEquals(page, host.top().getIntent().getStringExtra("url"));

        // The bare server root must also open the web page, with the URL passed unchanged.
        open(host.server.url());
        assertTrue(host.describe(), host.top() instanceof WebActivity);
        assertEquals(host.server.url(), host.top().getIntent().getStringExtra("url"));
    }
}
