package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.PickDetailActivity;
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

/** Job M8 (issue 14, first part): paid orders picked into a picking, listed and opened with its parcels. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPickingTest {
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
    public void paidOrdersArePickedIntoAPickingWithParcels() {
        MerchantFreshMain main = MerchantPath.enter(host);
        assertTrue(host.click("main_btn_order"));
        MerchantPath.run(host, 1500);
        Fragment orders = MerchantPath.shown(main, "MerchantFreshMainOrder");
        ((TabLayout) orders.requireView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        MerchantPath.run(host, 1500);
        View paid = null;
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderPaidFragment) paid = f.requireView();
        }
        MerchantPath.clickRow(paid, R.id.rv_order, 0, R.id.iv_check);
        MerchantPath.clickRow(paid, R.id.rv_order, 1, R.id.iv_check);
        paid.findViewById(R.id.tv_picks).performClick();
        MerchantPath.run(host, 500);
        ((AlertDialog) AppHost.dialogs().get(AppHost.dialogs().size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantPath.run(host, 2000);
        assertEquals("配货成功", ShadowToast.getTextOfLatestToast());

        assertTrue(host.click("main_btn_order_action"));
        MerchantPath.run(host, 2000);
        Fragment action = MerchantPath.shown(main, "OrderActionFragment");
        String picks = MerchantPath.rows(action.requireView(), R.id.rv_picks);
        assertTrue(picks, picks.contains("PK1001"));
        MerchantPath.clickRow(action.requireView(), R.id.rv_picks, 0, 0);
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.top() instanceof PickDetailActivity);
        String parcels = MerchantPath.rows(host.top().getWindow().getDecorView(), R.id.rv_order_list);
        assertTrue(parcels, parcels.contains("测试用户") && parcels.contains("王小姐"));
    }
}
