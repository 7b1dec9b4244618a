/*
 * Takes a route from a plan to its delivery. Location permission and GPS are set up first, then
 * RoutePlanTest.plan builds the plan. The first route is assigned to the first rider, the task is
 * started from the task screen of the "more" tab, and the first stop is delivered after a made-up
 * location fix. The delivered marks are checked in the stop's nested lists, and the server's
 * request log must show a coordinates POST that answered 200.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.PickTaskActivity;
import com.alrolix.merchant.ui.RouteDetailActivity;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A route assigned to the rider, whose task is started and an address delivered where the device stands. */
@RunWith(RobolectricTestRunner.class)
public class PickTaskTest {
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

    @Test
    public void aRiderStartsTheTaskAndDeliversAnAddress() {
        // Permission and the GPS provider are set before any merchant screen opens, so location is
        // already available when the task needs it.
        Shadows.shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MerchantFreshMain main = MerchantPath.enter(host);
        Activity routes = RoutePlanTest.plan(host, main);

        // route 1 to the rider (the merchant's own account)
        MerchantPath.clickRow(routes.getWindow().getDecorView(), R.id.rv_route, 0, R.id.tv_assignee);
        MerchantPath.run(host, 2000);
        Dialog riders = PickOrderTest.lastDialog();
        MerchantPath.clickRow(riders.getWindow().getDecorView(), R.id.rv_rider, 0, R.id.ll_item);
        riders.findViewById(R.id.tv_confirm).performClick();
        MerchantPath.run(host, 2000);
        String rows = MerchantPath.rows(routes.getWindow().getDecorView(), R.id.rv_route);
        // An unassigned first route's texts begin with this sequence, so a different start shows
        // that the assignment took effect.
        assertTrue(rows, !rows.startsWith("assignee|detail|distance|station count|time cost|未指派"));

        // Activities are finished from the top down until the merchant main screen is on top, with
        // 300 ms after each finish for it to take effect.
        while (host.top() != main) {
            host.top().finish();
            MerchantPath.run(host, 300);
        }
        host.click("main_btn_more");
        MerchantPath.run(host, 500);
        host.click("iv_task");
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof PickTaskActivity);
        Activity tasks = host.top();
        // rv_list is searched inside the task pager, so the first such list in its tree is used;
        // its first row is started and then opened.
        View undone = tasks.findViewById(R.id.vp_task);
        MerchantPath.clickRow(undone, R.id.rv_list, 0, R.id.tv_start_task);
        MerchantPath.run(host, 2000);
        MerchantPath.clickRow(undone, R.id.rv_list, 0, R.id.tv_route_list);
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof RouteDetailActivity);
        View stops = host.top().getWindow().getDecorView();
        // The first stop's delivery is confirmed in its dialog before any location exists; the
        // location fix is fed only afterwards.
        MerchantPath.clickRow(stops, R.id.rv_route_detail, 0, R.id.btn_delivery);
        MerchantPath.run(host, 500);
        PickOrderTest.lastDialog().findViewById(R.id.btn_confirm).performClick();
        MerchantPath.run(host, 300);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-36.8485);
        here.setLongitude(174.7633);
        // The fix carries the current time, so it is as new as the run itself.
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(here);
        MerchantPath.run(host, 2500);
        // under way: the consignee's delivery is then confirmed
        MerchantPath.clickRow(MerchantPath.list(stops, R.id.rv_route_detail).findViewHolderForAdapterPosition(0).itemView, R.id.rv_consignee, 0, R.id.tv_pick_complete);
        MerchantPath.run(host, 500);
        PickOrderTest.lastDialog().findViewById(R.id.btn_confirm).performClick();
        MerchantPath.run(host, 2500);
        // the delivered stop shows it: a word by its recipient, a mark on its parcel
        View row = MerchantPath.list(stops, R.id.rv_route_detail).findViewHolderForAdapterPosition(0).itemView;
        View consignee = ((RecyclerView) row.findViewById(R.id.rv_consignee)).findViewHolderForAdapterPosition(0).itemView;
        TextView done = consignee.findViewById(R.id.tv_done_pick);
        assertTrue(done.isShown() && done.getText().length() > 0);
        ImageView mark = ((RecyclerView) consignee.findViewById(R.id.rv_parcel)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_done);
        assertTrue(mark.isShown() && mark.getDrawable() != null);
        // The host's server logs requests as text lines, and the check matches the method, path
        // and status in them.
        List<String> req = host.server.recentRequests();
        assertTrue(req.toString(), req.toString().contains("POST /api/v4.3.9/business/coordinates -> 200"));
    }
}
