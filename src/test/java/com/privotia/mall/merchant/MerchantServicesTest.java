/*
 * Runs the merchant's "more" tab through UI tests on Robolectric: coupon redeeming, a group
 * buying's detail, an after-sale approval, and how the tab and the after-sale detail are laid out.
 * Each test gets a new AppHost, already logged in as the business user with the merchant main
 * screen's "more" tab open. Screens are reached by clicking views by their id names and then
 * letting the app run for some real time through MerchantPath.run, because server answers come on
 * other threads. Checks read the top activity and the joined texts of its window. The after-sale
 * test also reads the same record back through the API as the buyer, so what the merchant's
 * screens wrote is checked on the server side as well.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.merchant.ui.AfterSaleActivity;
import com.alrolix.merchant.ui.AfterSaleDetailActivity;
import com.alrolix.merchant.ui.CouponDetailActivity;
import com.alrolix.merchant.ui.CouponListActivity;
import com.alrolix.merchant.ui.CouponScanActivity;
import com.alrolix.merchant.ui.CouponVerifiedActivity;
import com.alrolix.merchant.ui.GroupBuyingActivity;
import com.alrolix.merchant.ui.GroupBuyingDetailActivity;
import com.alrolix.merchant.ui.MerchantFreshMain;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Coupon redeem, group buying and after-sale approval, from the "more" tab. */
@RunWith(RobolectricTestRunner.class)
public class MerchantServicesTest {
    /**
     * A new host is made in setUp and closed in tearDown, so no test sees another test's
     * activities or dialogs.
     */
    private AppHost host;
    /**
     * Kept so that the layout test can look up the "more" tab's fragment on the merchant main
     * screen.
     */
    private MerchantFreshMain main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        main = MerchantPath.enter(host);
        // This click is on the merchant main screen, not on the app's own main screen that enter
        // clicked earlier; the 1000 ms let the tab's fragment show before any test looks for its
        // views.
        assertTrue(host.click("main_btn_more"));
        MerchantPath.run(host, 1000);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * All texts of the top window are joined with "|", so a check can test for a substring and
     * print the whole screen when it fails.
     */
    private String screen() {
        return MerchantPath.texts(host.top().getWindow().getDecorView());
    }

    /**
     * Needs a screen with "tv_scan_coupon" on top. The code is typed into the scanner's
     * manual-input dialog, so no camera is involved, and the 2000 ms let the server's answer
     * arrive.
     */
    private void typeCode(String code) {
        assertTrue(host.click("tv_scan_coupon"));
        MerchantPath.run(host, 1000);
        assertTrue(host.describe(), host.top() instanceof CouponScanActivity);
        assertTrue(host.click("tv_input_coupon"));
        MerchantPath.run(host, 500);
        // The newest dialog is taken as the input dialog, since it was opened just before.
        Dialog input = AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        ((EditText) input.findViewById(R.id.et_coupon)).setText(code);
        input.findViewById(R.id.tv_confirm).performClick();
        MerchantPath.run(host, 2000);
    }

    @Test
    public void couponCodeIsRedeemedOnceThenInvalid() {
        assertTrue(host.click("iv_coupon"));
        MerchantPath.run(host, 1500);
        // Kept so that later checks can compare identity: the same list instance must come back on
        // top, not a new one.
        Activity list = host.top();
        assertTrue(host.describe(), list instanceof CouponListActivity);
        assertTrue(screen(), screen().contains("鲜果坊30元代金券"));
        typeCode("836201457");
        assertTrue(host.describe(), host.top() instanceof CouponVerifiedActivity);
        assertTrue(screen(), screen().contains("鲜果坊30元代金券") && screen().contains("鲜果坊"));
        // Confirming on the verified screen redeems the code; it should then close back to the
        // list with a toast.
        assertTrue(host.click("tv_confirm"));
        MerchantPath.run(host, 1500);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == list);
        // The same code a second time must not open the verified screen; a refusal dialog shows
        // over the list instead.
        typeCode("836201457");
        assertTrue(host.top() == list);
        String dialog = MerchantPath.texts(AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("券码无效"));
        // The refusal dialog is closed first, so the list is on top again when its row is clicked.
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(R.id.tv_confirm).performClick();
        MerchantPath.run(host, 300);
        // Clicks the first coupon's tv_detail child; the detail's used-code list must show both
        // codes.
        MerchantPath.clickRow(list.getWindow().getDecorView(), R.id.rv_coupons, 0, R.id.tv_detail);
        MerchantPath.run(host, 1500);
        assertTrue(host.describe(), host.top() instanceof CouponDetailActivity);
        String used = MerchantPath.rows(host.top().getWindow().getDecorView(), R.id.rv_user);
        assertTrue(used, used.contains("836201457") && used.contains("836201458"));
    }

    @Test
    public void groupBuyingIsOpened() {
        assertTrue(host.click("iv_group_buying"));
        MerchantPath.run(host, 1500);
        Activity list = host.top();
        assertTrue(host.describe(), list instanceof GroupBuyingActivity);
        String rows = MerchantPath.rows(list.getWindow().getDecorView(), R.id.rv_group_buying);
        assertTrue(rows, rows.contains("满10份成团，成团后次日配送") && rows.contains("已成团"));
        MerchantPath.clickRow(list.getWindow().getDecorView(), R.id.rv_group_buying, 0, 0);
        MerchantPath.run(host, 1500);
        assertTrue(host.describe(), host.top() instanceof GroupBuyingDetailActivity);
        assertTrue(screen(), screen().contains("未生效") && screen().contains("满10份成团，成团后次日配送"));
    }

    @Test
    public void afterSaleIsOpenedAndApproved() throws Exception {
        assertTrue(host.click("btn_refund"));
        MerchantPath.run(host, 1500);
        Activity list = host.top();
        assertTrue(host.describe(), list instanceof AfterSaleActivity);
        assertTrue(screen(), screen().contains("FO5004"));
        MerchantPath.clickRow(list.getWindow().getDecorView(), R.id.rv_after_sale, 0, 0);
        MerchantPath.run(host, 1500);
        assertTrue(host.describe(), host.top() instanceof AfterSaleDetailActivity);
        assertTrue(screen(), screen().contains("待审核") && screen().contains("胡萝卜有破损"));
        assertTrue(host.click("tv_confirm"));
        MerchantPath.run(host, 1500);
        assertTrue(screen(), screen().contains("买家已退货，待退款"));
        assertTrue(host.click("tv_confirm_refund"));
        MerchantPath.run(host, 1500);
        assertTrue(screen(), screen().contains("已完成"));

        // The buyer of FO5004 (seed user 1004) reads the same record in the after-sale list: done there too.
        String answer = MerchantPath.asBuyer(host, l -> FreshApi.INSTANCE.afterSaleList(1, l));
        // The raw answer is the failure message. Page 1 of the buyer's after-sale list must hold
        // this record first, with status "done".
        assertEquals(answer, "done", new JSONArray(answer).getJSONObject(0).getString("status"));
    }

    /** The entries of the "more" tab show an icon above their label; the after-sale buttons have words, its labels stand before their values. */
    @Test
    public void moreEntriesAndAfterSaleDetailAreReadable() {
        // shown gives null when the tab's fragment is not added or is hidden, so requireView would
        // then fail with a NullPointerException.
        View more = MerchantPath.shown(main, "MerchantFreshMainMore").requireView();
        // Each pair holds an icon id and then the id of its label. The label must be the sibling
        // placed right after the icon in the same parent.
        int[][] entries = {{R.id.iv_task, R.id.btn_task}, {R.id.iv_coupon, R.id.btn_coupon}, {R.id.iv_group_buying, R.id.btn_activity}};
        for (int[] entry : entries) {
            ImageView icon = more.findViewById(entry[0]);
            assertNotNull(icon.getDrawable());
            assertEquals(more.findViewById(entry[1]), next(icon));
        }
        assertTrue(host.click("btn_refund"));
        MerchantPath.run(host, 1500);
        MerchantPath.clickRow(host.top().getWindow().getDecorView(), R.id.rv_after_sale, 0, 0);
        MerchantPath.run(host, 1500);
        Activity detail = host.top();
        assertTrue(host.describe(), detail instanceof AfterSaleDetailActivity);
        // Each of the three action buttons must carry visible, non-blank text, not an image alone.
        for (int id : new int[]{R.id.tv_refuse, R.id.tv_confirm_receipt, R.id.tv_confirm_refund}) {
            assertFalse(((TextView) detail.findViewById(id)).getText().toString().trim().isEmpty());
        }
        assertEquals(detail.findViewById(R.id.tv_address), next(detail.findViewById(R.id.label_address)));
    }

    /**
     * Returns the sibling after v in its parent; this is null when v is the last child. v must
     * have a ViewGroup parent.
     */
    private static View next(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        return parent.getChildAt(parent.indexOfChild(v) + 1);
    }
}
