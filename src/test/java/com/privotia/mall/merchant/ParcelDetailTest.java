/*
 * Follows one parcel of a fresh picking: its consignee is edited, it is put in a send, and it is
 * marked delivered. The result is checked on the pick detail list and through the buyer's order
 * timeline. PickOrderTest supplies the picking, the address chooser and the newest dialog;
 * MerchantPath supplies the login and the row clicks.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.merchant.ui.EditConsigneeActivity;
import com.alrolix.merchant.ui.ParcelDetailActivity;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parcel of a picking opened, its consignee edited, sent and marked delivered. */
@RunWith(RobolectricTestRunner.class)
public class ParcelDetailTest {
    /**
     * A new host is made per test and closed afterwards, so the app starts over each time.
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

    @Test
    public void parcelConsigneeIsEditedAndTheParcelDelivered() throws Exception {
        // The first parcel row of the picking is clicked as a whole row, since childId is 0, and
        // this opens its detail.
        Activity detail = PickOrderTest.pickAndOpen(host, MerchantPath.enter(host));
        MerchantPath.clickRow(detail.getWindow().getDecorView(), R.id.rv_order_list, 0, 0);
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof ParcelDetailActivity);
        Activity parcel = host.top();

        parcel.findViewById(R.id.tv_edit_address).performClick();
        MerchantPath.run(host, 1000);
        assertTrue(host.describe(), host.top() instanceof EditConsigneeActivity);
        Activity edit = host.top();
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("李先生");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("0211234567");
        // The typed text must bring up at least one suggestion, because its first entry is chosen
        // by position.
        PickOrderTest.chooseAddress(host, (AutoCompleteTextView) edit.findViewById(R.id.et_address), "Karangahape");
        edit.findViewById(R.id.tv_save).performClick();
        MerchantPath.run(host, 2000);
        // Saving must return to the same parcel instance, and its consignee and address texts must
        // then show the edited values.
        assertTrue(host.describe(), host.top() == parcel);
        assertEquals("李先生 0211234567", ((TextView) parcel.findViewById(R.id.tv_consignee)).getText().toString());
        assertEquals("200 Karangahape Road, Auckland", ((TextView) parcel.findViewById(R.id.tv_address)).getText().toString());

        // delivered only once it is in a send
        assertEquals(View.GONE, parcel.findViewById(R.id.tv_delivered).getVisibility());
        // Making a send is what lets the delivered button appear. The dialog that follows is
        // answered with its negative button.
        parcel.findViewById(R.id.tv_create_send).performClick();
        MerchantPath.run(host, 2000);
        ((AlertDialog) PickOrderTest.lastDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        parcel.findViewById(R.id.tv_delivered).performClick();
        MerchantPath.run(host, 500);
        ((AlertDialog) PickOrderTest.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantPath.run(host, 2000);
        // Once delivery is confirmed with the positive button, the delivered button is hidden
        // again.
        assertEquals(View.GONE, parcel.findViewById(R.id.tv_delivered).getVisibility());

        // Finishing the parcel screen brings back the pick detail, whose row must now show the new
        // consignee and "已完成".
        parcel.finish();
        MerchantPath.run(host, 2000);
        String rows = MerchantPath.rows(detail.getWindow().getDecorView(), R.id.rv_order_list);
        assertTrue(rows, rows.contains("李先生") && rows.contains("已完成"));

        // The parcel's order (FO5001) as its buyer's details page reads its timeline: delivered, after picking.
        JSONArray steps = new JSONArray(MerchantPath.asBuyer(host, l -> FreshApi.INSTANCE.orderHistory("5001", l)));
        // The timeline is read newest first: index 0 must be "已发货" and index 1 "配货中".
        assertEquals(steps.toString(), "已发货", steps.getJSONObject(0).getString("status"));
        assertEquals(steps.toString(), "配货中", steps.getJSONObject(1).getString("status"));
    }
}
