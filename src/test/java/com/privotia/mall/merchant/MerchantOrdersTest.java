/*
 * Exercises the merchant order screens on the seeded orders. In setUp each test enters the main
 * shell, opens the order tab and keeps its fragment; page() then finds a status page among that
 * fragment's children, and tab() switches pages. The tests cover listing and picking paid orders,
 * filtering through the filter and city screens, and editing an order's details, which is then
 * reopened to show what the server kept.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alrolix.merchant.ui.CityActivity;
import com.alrolix.merchant.ui.FilterOrderActivity;
import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.MerchantFreshOrderDetails;
import com.alrolix.merchant.ui.fragment.order.filter.OrderAllFragment;
import com.alrolix.merchant.ui.fragment.order.filter.OrderPaidFragment;
import com.google.android.material.tabs.TabLayout;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Orders by status, pick; filter by keyword and district; order details, seller note, cancel. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrdersTest {
    private AppHost host;
    /**
     * Set in setUp. Each test reads the main screen's paid badge from it or reopens order details
     * with it as the context.
     */
    private MerchantFreshMain main;
    /**
     * Holds the status pages as child fragments, which page() and tab() both search.
     */
    private Fragment orders;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        main = MerchantPath.enter(host);
        assertTrue(host.click("main_btn_order"));
        MerchantPath.run(host, 1500);
        orders = MerchantPath.shown(main, "MerchantFreshMainOrder");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Matches the exact class, so a subclass page would not match. Throws AssertionError when no
     * such page is attached.
     */
    private View page(Class<?> cls) {
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f.getClass() == cls) return f.requireView();
        }
        throw new AssertionError("no page " + cls);
    }

    /**
     * Selecting a tab loads that page's list. The tests use index 1 for paid orders and 2 for
     * orders being picked, and wait 1500 after each switch.
     */
    private void tab(int index) {
        ((TabLayout) orders.requireView().findViewById(R.id.tab_layout)).getTabAt(index).select();
        MerchantPath.run(host, 1500);
    }

    @Test
    public void paidOrdersAreListedAndPicked() {
        tab(1);
        String shown = MerchantPath.rows(page(OrderPaidFragment.class), R.id.rv_order);
        assertTrue(shown, shown.contains("订单号：FO5001") && shown.contains("订单号：FO5002"));
        // the paid-orders badge of the main screen counts them
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.tv_paid_count)).getText().toString());
        assertFalse("other statuses and stores stay out", shown.contains("FO5003") || shown.contains("FO5010"));
        // a selected order's check looks different from an unselected one's
        MerchantPath.clickRow(page(OrderPaidFragment.class), R.id.rv_order, 0, R.id.iv_check);
        androidx.recyclerview.widget.RecyclerView list = MerchantPath.list(page(OrderPaidFragment.class), R.id.rv_order);
        android.widget.ImageView on = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check);
        android.widget.ImageView off = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_check);
        assertTrue(on.isSelected() && !off.isSelected() && on.getDrawable() != null);
        // Compares the current drawable states, so the test catches a check that shows the same
        // image whether selected or not.
        assertFalse(on.getDrawable().getCurrent().getConstantState().equals(off.getDrawable().getCurrent().getConstantState()));
        // Picking the second paid order shows a toast, takes FO5002 off the paid page and puts it
        // on the picking page.
        MerchantPath.clickRow(page(OrderPaidFragment.class), R.id.rv_order, 1, R.id.item_btn_pick);
        MerchantPath.run(host, 1500);
        assertEquals("配货成功", ShadowToast.getTextOfLatestToast());
        assertFalse(MerchantPath.rows(page(OrderPaidFragment.class), R.id.rv_order).contains("FO5002"));
        tab(2);
        assertTrue(MerchantPath.rows(page(com.alrolix.merchant.ui.fragment.order.filter.OrderPickingFragment.class), R.id.rv_order).contains("订单号：FO5002"));
    }

    @Test
    public void filterByKeywordAndDistrict() {
        assertTrue(MerchantPath.rows(page(OrderAllFragment.class), R.id.rv_order).contains("FO5002"));
        assertTrue(host.click("iv_bar_right"));
        MerchantPath.run(host, 1000);
        Activity filter = host.top();
        assertTrue(host.describe(), filter instanceof FilterOrderActivity);
        // Reset clears earlier filter values before the keyword and district are set.
        assertTrue(host.click("tv_reset"));
        ((EditText) filter.findViewById(R.id.et_keyword)).setText("Auckland");
        filter.findViewById(R.id.input_city).performClick();
        MerchantPath.run(host, 1500);
        Activity city = host.top();
        assertTrue(host.describe(), city instanceof CityActivity);
        // Chooses the first district in the city list, which comes back to the filter screen as
        // Auckland Central.
        MerchantPath.clickRow(city.getWindow().getDecorView(), R.id.rv_city, 0, R.id.ll_item);
        MerchantPath.run(host, 300);
        assertTrue(host.click("tv_confirm"));
        MerchantPath.run(host, 1000);
        assertTrue(MerchantPath.texts(filter.getWindow().getDecorView()).contains("Auckland Central"));
        assertTrue(host.click("tv_search"));
        MerchantPath.run(host, 2000);
        String shown = MerchantPath.rows(page(OrderAllFragment.class), R.id.rv_order);
        // The keyword and district together keep FO5001 and FO5004 and drop FO5002, FO5003 and
        // FO5008.
        assertTrue(shown, shown.contains("FO5001") && shown.contains("FO5004"));
        assertFalse(shown, shown.contains("FO5002") || shown.contains("FO5003") || shown.contains("FO5008"));
        // a reset brings back the page's defaults, which the picks made after an earlier reset left alone
        assertTrue(host.click("iv_bar_right"));
        MerchantPath.run(host, 1000);
        assertTrue(host.click("tv_reset"));
        assertFalse(MerchantPath.texts(host.top().getWindow().getDecorView()).contains("Auckland Central"));
    }

    @Test
    public void orderDetailsTakeASellerNoteAndAreCancelled() {
        tab(1);
        // Opens the first paid order, which the assertions below show is FO5001.
        MerchantPath.clickRow(page(OrderPaidFragment.class), R.id.rv_order, 0, 0);
        MerchantPath.run(host, 1500);
        Activity details = host.top();
        assertTrue(host.describe(), details instanceof MerchantFreshOrderDetails);
        String shown = MerchantPath.texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("买家已付款，等待配货") && shown.contains("FO5001") && shown.contains("请放门口"));
        // the pick button of a paid order, and the send button of a picked one, say what they do
        assertTrue(shown, shown.contains("Mark as picked"));
        assertEquals("Ship order", ((android.widget.TextView) details.findViewById(R.id.tv_send)).getText().toString());
        assertTrue(host.click("tv_sell_note"));
        MerchantPath.run(host, 500);
        // AppHost.dialogs() lists the dialogs, and the last entry is the one the note button just
        // opened.
        android.app.Dialog note = AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        ((android.widget.EditText) note.findViewById(R.id.dialog_input_et_content)).setText("缺货请联系");
        note.findViewById(R.id.dialog_input_btn_ok).performClick();
        MerchantPath.run(host, 1500);
        assertTrue(MerchantPath.texts(details.getWindow().getDecorView()).contains("缺货请联系"));
        assertTrue(host.click("tv_cancel"));
        MerchantPath.run(host, 500);
        ((AlertDialog) AppHost.dialogs().get(AppHost.dialogs().size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantPath.run(host, 1500);
        assertTrue(MerchantPath.texts(details.getWindow().getDecorView()).contains("订单已取消"));
        // the server keeps both: the reopened order shows them again
        details.finish();
        MerchantPath.run(host, 500);
        // Reopens the same order by its id from the main screen, so the details are loaded again
        // from the server.
        MerchantFreshOrderDetails.Companion.start(main, "5001");
        MerchantPath.run(host, 1500);
        shown = MerchantPath.texts(host.top().getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单已取消") && shown.contains("缺货请联系"));
    }
}
