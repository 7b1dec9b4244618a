/*
 * Calls the cart-add API up to five times for the same goods and spec and checks that the fifth
 * call fails. The failure must reach the listener's HttpFail with code 409. Its Base64-encoded
 * JSON body must carry a non-empty message, and that message must match the latest toast. Answers
 * come back on another thread, so each call is followed by a bounded polling wait, and the outer
 * loop stops at the first failure.
 */
package com.privotia.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Headers;

/** A refusal computed by the backend replacement reaches the app's error path (HttpFail). */
@RunWith(RobolectricTestRunner.class)
public class BackendFailureTest {
    /**
     * Created and launched past the privacy prompt in setUp and closed in tearDown.
     */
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
    public void addingPastThePerPersonLimitFailsWithTheServersMessage() throws Exception {
        // One-element arrays let the anonymous listener write results the test method then reads;
        // failure stays null until HttpFail runs.
        final ApiException[] failure = new ApiException[1];
        final int[] added = new int[1];
        HttpNewListener<Object> listener = new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String result, Headers headers, Object bean) {
                added[0]++;
            }

            @Override
            public void HttpFail(ApiException e) {
                failure[0] = e;
            }
        };
        // At most five adds; with four successes expected, the fifth call is the refused one and
        // the failure check ends the loop there.
        for (int i = 0; i < 5 && failure[0] == null; i++) {
            int before = added[0];
            FreshApi.INSTANCE.shopCarAdd("g5", "s2", null, listener);
            // Each answer arrives on the network thread: wait for it in real time.
            for (int t = 0; t < 200 && added[0] == before && failure[0] == null; t++) {
                // Up to 200 rounds of host.run(50) plus a 20 ms real sleep, so roughly 4 s of real
                // time per answer before the round gives up.
                host.run(50);
                Thread.sleep(20);
            }
        }
        assertEquals(4, added[0]);
        assertNotNull(failure[0]);
        assertEquals(409, failure[0].getCode());
        // getRealMessage holds the response body Base64-encoded; decoded as UTF-8 it is JSON whose
        // message field is the text the app toasts.
        String body = new String(Base64.decode(failure[0].getRealMessage(), Base64.DEFAULT), "UTF-8");
        String message = new JSONObject(body).getString("message");
        assertTrue(message.length() > 0);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
