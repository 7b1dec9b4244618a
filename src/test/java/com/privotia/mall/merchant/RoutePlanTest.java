/*
 * Builds a route plan from a send and checks its routes. plan, which PickTaskTest also uses, runs
 * the whole chain: picking, sending all parcels, choosing the send, previewing its addresses and
 * labels, and having the first attempt refused without a vehicle address. It then adds a second
 * vehicle, gives both the same start and end, confirms, and opens the first plan from the list.
 * The test checks that each of the two routes got one stop and that a route is still unassigned.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.RouteGenerateActivity;
import com.alrolix.merchant.ui.RouteListActivity;
import com.alrolix.merchant.ui.fragment.order.action.OrderSendFragment;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A route previewed from a send, made for two vehicles, listed and its routes with their stops shown. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {
    /**
     * A new host is made per test and closed afterwards.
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

    /** Picks, sends and plans the paid orders for two vehicles; returns the plan's route screen. */
    static Activity plan(AppHost host, MerchantFreshMain main) {
        // The send screen and then the screen below it are finished, bringing back the merchant
        // main screen with its order action fragment.
        Activity send = SendParcelTest.sendAll(host, PickOrderTest.pickAndOpen(host, main));
        send.finish();
        MerchantPath.run(host, 300);
        host.top().finish();
        MerchantPath.run(host, 500);
        Fragment action = MerchantPath.shown(main, "OrderActionFragment");
        action.requireView().findViewById(R.id.tv_send).performClick();
        MerchantPath.run(host, 1000);
        View sends = null;
        for (Fragment f : action.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderSendFragment) sends = f.requireView();
        }
        sends.findViewById(R.id.tv_search).performClick();
        MerchantPath.run(host, 2000);
        // The first send is checked; the route button must then show with its text before it is
        // clicked.
        MerchantPath.clickRow(sends, R.id.rv_sends, 0, R.id.iv_check);
        android.widget.TextView createRoute = sends.findViewById(R.id.tv_create_route);
        assertTrue("the route button shows its word", createRoute.isShown() && createRoute.getText().length() > 0);
        createRoute.performClick();
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof RouteGenerateActivity);
        Activity generate = host.top();
        String preview = MerchantPath.rows(generate.getWindow().getDecorView(), R.id.rv_address_list);
        // The preview must list both parcels' addresses and the labels 1 and 2.
        assertTrue(preview, preview.contains("12 Queen Street") && preview.contains("88 Ponsonby Road"));
        assertTrue(preview, preview.contains("包裹标签：1") && preview.contains("包裹标签：2"));
        host.click("tv_next");
        MerchantPath.run(host, 1500);

        // no vehicle address yet: refused on the screen
        host.click("tv_next");
        MerchantPath.run(host, 500);
        assertEquals("请先填写地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // two vehicles, both from and back to the shop
        RecyclerView vehicles = MerchantPath.list(generate.getWindow().getDecorView(), R.id.rv_address);
        // With one vehicle row, position 1 is the footer that adds another vehicle.
        View footer = vehicles.findViewHolderForAdapterPosition(1).itemView; // "+添加车辆"
        (footer instanceof android.view.ViewGroup ? ((android.view.ViewGroup) footer).getChildAt(0) : footer).performClick();
        MerchantPath.run(host, 300);
        // The list is laid out again, so positions 0 and 1 are now both vehicle rows.
        vehicles = MerchantPath.list(generate.getWindow().getDecorView(), R.id.rv_address);
        for (int i = 0; i < 2; i++) {
            View row = vehicles.findViewHolderForAdapterPosition(i).itemView;
            PickOrderTest.chooseAddress(host, (AutoCompleteTextView) row.findViewById(R.id.et_start_address), "Karangahape");
            PickOrderTest.chooseAddress(host, (AutoCompleteTextView) row.findViewById(R.id.et_end_address), "Karangahape");
        }
        host.click("tv_next");
        MerchantPath.run(host, 2000);
        ((AlertDialog) PickOrderTest.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof RouteListActivity);
        String plans = MerchantPath.rows(host.top().getWindow().getDecorView(), R.id.rv_route_list);
        assertTrue(plans, plans.contains("200 Karangahape Road"));
        // The first plan is opened and comes back as a RouteGenerateActivity that shows its
        // routes.
        MerchantPath.clickRow(host.top().getWindow().getDecorView(), R.id.rv_route_list, 0, 0);
        MerchantPath.run(host, 2500);
        assertTrue(host.describe(), host.top() instanceof RouteGenerateActivity);
        return host.top();
    }

    @Test
    public void aRouteIsPlannedForTwoVehiclesWithItsStops() {
        Activity routes = plan(host, MerchantPath.enter(host));
        String rows = MerchantPath.rows(routes.getWindow().getDecorView(), R.id.rv_route);
        // Each route text must show one stop, and at least one route must still be "未指派".
        assertTrue(rows, rows.contains("线路1|Stops|1|") && rows.contains("线路2|Stops|1|") && rows.contains("未指派"));
    }
}
