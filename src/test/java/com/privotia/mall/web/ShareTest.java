/*
 * Opens DialogShare over the main screen with a title, text, a server image and a link, and waits
 * for the sheet's pager to show. The WeChat button reports that WeChat is missing and closes the
 * sheet. The feed button shows the app's error text and leaves the sheet open. The link button
 * copies the link to the clipboard and closes the sheet. share() is called twice because the first
 * sheet closes.
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.dialog.DialogShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share sheet; WeChat is not installed here, so the app says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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

    private Dialog share(String link) {
        // The main screen is taken as the sheet's owner before any dialog opens.
        Activity main = host.top();
        // as a video's share button opens it (FeedVideoDetails)
        new DialogShare(main, "富士苹果", "脆甜多汁", host.server.url() + "/images/goods-g1.png", link, null).show();
        host.run(300);
        // The newest dialog is taken as the share sheet just opened.
        Dialog dialog = AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        // the picture downloads in the background
        for (int i = 0; i < 50 && dialog.findViewById(R.id.dialog_share_viewPager).getVisibility() != View.VISIBLE; i++) host.run(200);
        return dialog;
    }

    @Test
    public void shareToWeChatWithoutWeChatSaysSoAndTheLinkCanBeCopied() {
        String link = host.server.url() + "/h5/share";
        Dialog dialog = share(link);
        assertEquals("the buttons show once the picture is in", View.VISIBLE, dialog.findViewById(R.id.dialog_share_viewPager).getVisibility());
        assertTrue(host.click("dialog_share_btn_wechat"));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        dialog = share(link);
        assertTrue(host.click("dialog_share_btn_feed"));
        // The feed button's toast is the app's tips_Error string, read through the resources.
        assertEquals(host.top().getString(R.string.tips_Error), ShadowToast.getTextOfLatestToast());
        assertTrue("no feed card to repost: the sheet stays", dialog.isShowing());
        assertTrue(host.click("dialog_share_btn_url"));
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be exactly the link given to the sheet.
        assertEquals(link, clipboard.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
