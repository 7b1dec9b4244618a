/*
 * Tests the picking of paid orders and holds steps that other tests reuse. pickAndOpen makes a
 * picking from the first two paid orders and opens it. chooseAddress fills an address field from
 * its suggestions, and lastDialog returns the newest dialog. The test itself labels both parcels,
 * then cuts a pick quantity after first trying an empty one, and opens the shortage list. The
 * static helpers keep no state: they work on the host they are given and on AppHost's static
 * dialog list.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.PickDetailActivity;
import com.alrolix.merchant.ui.PickListActivity;
import com.alrolix.merchant.ui.ShortageOrderListActivity;
import com.alrolix.merchant.ui.fragment.order.filter.OrderPaidFragment;
import com.google.android.material.tabs.TabLayout;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paid orders picked into a picking, its parcels labelled, a pick quantity cut and the shortage listed. */
@RunWith(RobolectricTestRunner.class)
public class PickOrderTest {
    /**
     * A new host is made per test and closed in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Throws IndexOutOfBoundsException when no dialog has been shown yet.
     */
    static Dialog lastDialog() {
        return AppHost.dialogs().get(AppHost.dialogs().size() - 1);
    }

    /** From the merchant main screen: both paid orders picked (not merged), then the picking opened. */
    static PickDetailActivity pickAndOpen(AppHost host, MerchantFreshMain main) {
        // Needs the merchant main screen on top. Because rows 0 and 1 are checked below, the paid
        // list must hold at least two orders.
        assertTrue(host.click("main_btn_order"));
        MerchantPath.run(host, 1500);
        Fragment orders = MerchantPath.shown(main, "MerchantFreshMainOrder");
        ((TabLayout) orders.requireView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        MerchantPath.run(host, 1500);
        View paid = null;
        // If no OrderPaidFragment is found, paid stays null and the row clicks below fail.
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderPaidFragment) paid = f.requireView();
        }
        MerchantPath.clickRow(paid, R.id.rv_order, 0, R.id.iv_check);
        MerchantPath.clickRow(paid, R.id.rv_order, 1, R.id.iv_check);
        paid.findViewById(R.id.tv_picks).performClick();
        MerchantPath.run(host, 500);
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The 2000 ms let the picking reach the server before the action tab searches for it.
        MerchantPath.run(host, 2000);

        assertTrue(host.click("main_btn_order_action"));
        MerchantPath.run(host, 500);
        View action = MerchantPath.shown(main, "OrderActionFragment").requireView();
        // tv_search loads the pickings; the first row is opened once "PK1001" shows among them.
        action.findViewById(R.id.tv_search).performClick();
        MerchantPath.run(host, 2000);
        String picks = MerchantPath.rows(action, R.id.rv_picks);
        assertTrue(picks, picks.contains("PK1001"));
        MerchantPath.clickRow(action, R.id.rv_picks, 0, 0);
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof PickDetailActivity);
        return (PickDetailActivity) host.top();
    }

    /** Types into an address field and picks its first suggestion (coordinates come with it). */
    static void chooseAddress(AppHost host, android.widget.AutoCompleteTextView field, String typed) {
        field.requestFocus();
        field.setText(typed);
        MerchantPath.run(host, 1200);
        // The suggestion listener is called directly with a null parent and view for position 0,
        // so this works only while the app's listener uses the position alone.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        MerchantPath.run(host, 500);
    }

    @Test
    public void paidOrdersArePickedLabelledAndAShortageListed() {
        MerchantFreshMain main = MerchantPath.enter(host);
        Activity detail = pickAndOpen(host, main);
        View root = detail.getWindow().getDecorView();
        String parcels = MerchantPath.rows(root, R.id.rv_order_list);
        assertTrue(parcels, parcels.contains("测试用户") && parcels.contains("王小姐"));

        // labels for both parcels: prefix A from 1
        root.findViewById(R.id.check_all).performClick();
        root.findViewById(R.id.tv_picks_setting).performClick();
        org.robolectric.Shadows.shadowOf(AppHost.app()).getLatestListPopupWindow().performItemClick(1);
        MerchantPath.run(host, 300);
        Dialog labels = lastDialog();
        ((EditText) labels.findViewById(R.id.et_prefix)).setText("A");
        ((EditText) labels.findViewById(R.id.et_number)).setText("1");
        labels.findViewById(R.id.tv_confirm).performClick();
        MerchantPath.run(host, 2000);
        parcels = MerchantPath.rows(root, R.id.rv_order_list);
        // With prefix "A" and start 1, the two parcels become "A1" and "A2".
        assertTrue(parcels, parcels.contains("A1") && parcels.contains("A2"));

        // the pick list: one product's pick quantity cut below the ordered quantity
        root.findViewById(R.id.tv_pick_list).performClick();
        MerchantPath.run(host, 1500);
        assertTrue(host.describe(), host.top() instanceof PickListActivity);
        View list = host.top().getWindow().getDecorView();
        MerchantPath.clickRow(list, R.id.rv_order_list, 0, R.id.tv_pick_count);
        MerchantPath.run(host, 300);
        Dialog quantity = lastDialog();
        ((EditText) quantity.findViewById(R.id.et_quantity)).setText("");
        quantity.findViewById(R.id.tv_confirm).performClick();
        MerchantPath.run(host, 300);
        assertTrue(host.describe(), host.top() instanceof PickListActivity);
        MerchantPath.clickRow(list, R.id.rv_order_list, 0, R.id.tv_pick_count);
        MerchantPath.run(host, 300);
        quantity = lastDialog();
        ((EditText) quantity.findViewById(R.id.et_quantity)).setText("0");
        quantity.findViewById(R.id.tv_confirm).performClick();
        MerchantPath.run(host, 2000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_shortage).getVisibility());
        list.findViewById(R.id.tv_view_shortage).performClick();
        MerchantPath.run(host, 1500);
        assertTrue(host.describe(), host.top() instanceof ShortageOrderListActivity);
        String shortage = MerchantPath.rows(host.top().getWindow().getDecorView(), R.id.rv_order_list);
        // "FO500" matches any order number that starts with it.
        assertTrue(shortage, shortage.contains("FO500"));
    }
}
