/*
 * Drives the merchant app in Robolectric through a whole send: all of a picking's parcels are
 * turned into a send, a parcel is added to that send by hand, and the send is then found from the
 * send tab of the order actions. A new AppHost is built before each test and closed after it, so
 * no screen carries over between tests. sendAll is static and takes the host as an argument; it
 * needs the picking's detail screen on top and leaves the send's detail screen on top. Entering
 * the app, reading list rows and choosing an address go through the MerchantPath and PickOrderTest
 * helpers.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.merchant.ui.AddSendParcelActivity;
import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.SendDetailActivity;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A send made from a picking's parcels, a parcel of its own added, and the send listed. */
@RunWith(RobolectricTestRunner.class)
public class SendParcelTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** From the picking's detail: all its parcels into a new send, whose detail is opened. */
    static Activity sendAll(AppHost host, Activity detail) {
        // Lookups start from the decor view, so they cover every view in the detail screen's
        // window.
        View root = detail.getWindow().getDecorView();
        // Every parcel is selected first, so the menu action below applies to all of them.
        root.findViewById(R.id.check_all).performClick();
        root.findViewById(R.id.tv_picks_setting).performClick();
        // Takes item 0 of the popup that the settings button opened; the checks that follow
        // confirm that it made a send.
        org.robolectric.Shadows.shadowOf(AppHost.app()).getLatestListPopupWindow().performItemClick(0);
        MerchantPath.run(host, 2000);
        // The dialog is read only after the run above, by which point the app has shown it.
        Dialog done = PickOrderTest.lastDialog();
        String rows = MerchantPath.rows(root, R.id.rv_order_list);
        // split with limit -1 keeps trailing empty pieces, so a length of 3 means the status text
        // occurs exactly twice: "a发货中b发货中" gives ["a", "b", ""]. Both parcels must show it, and no
        // row may show the other status.
        assertTrue(rows, rows.split("发货中", -1).length == 3 && !rows.contains("未完成"));
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button is pressed, the send's own detail screen must be on
        // top.
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof SendDetailActivity);
        return host.top();
    }

    @Test
    public void aSendIsMadeFromParcelsAndGetsALineOfItsOwn() {
        MerchantFreshMain main = MerchantPath.enter(host);
        Activity send = sendAll(host, PickOrderTest.pickAndOpen(host, main));
        String rows = MerchantPath.rows(send.getWindow().getDecorView(), R.id.rv_parcel);
        assertTrue(rows, rows.contains("测试用户") && rows.contains("王小姐"));
        // The send number must appear somewhere on the screen, not only in the parcel list.
        assertTrue(host.describe(), host.describe().contains("SD1001"));

        // The right-hand bar button opens the screen for adding a parcel to this send.
        assertTrue(host.click("tv_bar_right"));
        MerchantPath.run(host, 1000);
        assertTrue(host.describe(), host.top() instanceof AddSendParcelActivity);
        Activity add = host.top();
        ((EditText) add.findViewById(R.id.et_parcel_id)).setText("EX1");
        ((EditText) add.findViewById(R.id.et_goods_count)).setText("3");
        ((EditText) add.findViewById(R.id.et_consignee)).setText("张先生");
        ((EditText) add.findViewById(R.id.et_phone)).setText("0219876543");
        // The address is entered through the autocomplete: the helper picks the suggestion that
        // matches "Dominion".
        PickOrderTest.chooseAddress(host, (AutoCompleteTextView) add.findViewById(R.id.et_address), "Dominion");
        add.findViewById(R.id.tv_save).performClick();
        MerchantPath.run(host, 2000);
        // Saving must return to the same send detail instance, not open a new one.
        assertTrue(host.describe(), host.top() == send);
        rows = MerchantPath.rows(send.getWindow().getDecorView(), R.id.rv_parcel);
        // The chosen suggestion must show up as the full street address in the parcel's row.
        assertTrue(rows, rows.contains("张先生") && rows.contains("500 Dominion Road"));

        // the send tab of the order actions lists it
        send.finish();
        // Two screens are closed in turn, the send detail and then the picking detail below it, to
        // get back to the main screen.
        MerchantPath.run(host, 500);
        host.top().finish();
        MerchantPath.run(host, 500);
        // The order actions fragment's view holds the tab buttons; the send tab is switched to by
        // a click.
        View action = MerchantPath.shown(main, "OrderActionFragment").requireView();
        action.findViewById(R.id.tv_send).performClick();
        MerchantPath.run(host, 1000);
        // sends stays null if no OrderSendFragment is among the children, and the test then fails
        // at the search click.
        View sends = null;
        for (androidx.fragment.app.Fragment f : MerchantPath.shown(main, "OrderActionFragment").getChildFragmentManager().getFragments()) {
            if (f instanceof com.alrolix.merchant.ui.fragment.order.action.OrderSendFragment) sends = f.requireView();
        }
        // The list is loaded only through the search button, so it is pressed before the rows are
        // read.
        sends.findViewById(R.id.tv_search).performClick();
        MerchantPath.run(host, 2000);
        String list = MerchantPath.rows(sends, R.id.rv_sends);
        assertTrue(list, list.contains("SD1001"));
    }
}
