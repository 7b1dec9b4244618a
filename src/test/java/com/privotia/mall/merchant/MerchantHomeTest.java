/*
 * Checks the merchant home report and the withdrawal flow against the seed orders described below.
 * The report test clicks each preset range and compares the order count and amount. It then sets a
 * custom range inside the MaterialDatePicker by reflection and confirms it. The withdrawal test
 * submits an empty, an over-balance and a valid amount, then reads the record list. Each test
 * builds its own AppHost and enters the main screen through MerchantPath.
 */
package com.privotia.mall.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.alrolix.merchant.ui.MerchantFreshMain;
import com.alrolix.merchant.ui.MerchantFreshWithdrawalApply;
import com.alrolix.merchant.ui.MerchantFreshWithdrawalRecord;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Home report and withdrawals, on the seed orders of store s1: today 2 sold
 * orders for 31.10, yesterday 2 for 39.00, last 7 days 6 for 132.60 (a cancelled one left out),
 * last 30 days 8 for 238.40 (a picked range of yesterday and today: 4 for 70.10); done orders 105.80 make the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantHomeTest {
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
     * Reads a TextView's text by id on the given activity; a view of another type fails with a
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reportFiguresFollowTheChosenRange() {
        MerchantFreshMain main = MerchantPath.enter(host);
        // each figure has a name of its own before it, and the goods list its heading
        java.util.Set<String> names = new java.util.HashSet<>();
        // Eight figure labels plus the goods-list heading. A set of size 9 with no empty entry
        // shows each is filled and differs from the rest.
        for (int id : new int[]{R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4, R.id.view_5, R.id.view_6,
                R.id.view_7, R.id.view_8, R.id.tv_top_10}) names.add(text(main, id));
        assertTrue(names.toString(), names.size() == 9 && !names.contains(""));
        // Each row holds a range button id, the expected order count and an amount. The amount is
        // checked with contains, so any text around the number does not matter.
        String[][] ranges = {{"btn_today", "2", "31.10"}, {"btn_yesterday", "2", "39.00"},
                {"btn_seven_after", "6", "132.60"}, {"btn_month", "8", "238.40"}};
        for (String[] r : ranges) {
            assertTrue(host.click(r[0]));
            MerchantPath.run(host, 1500);
            assertEquals(r[0], r[1], text(main, R.id.tv_order_count));
            assertTrue(r[0] + " " + text(main, R.id.tv_money_all), text(main, R.id.tv_money_all).contains(r[2]));
        }
        // The balance comes from the done orders, so it stays the same whatever range is chosen.
        assertTrue(text(main, R.id.tv_balance).contains("105.80"));

        // A range picked in the calendar, yesterday to today, wins over the presets.
        assertTrue(host.click("btn_time"));
        MerchantPath.run(host, 800);
        // The picker is looked up by its tag in the home fragment's child fragment manager, not in
        // the activity's.
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) MerchantPath.shown(main, "MerchantFreshMainHome")
                .getChildFragmentManager().findFragmentByTag("timeDate");
        long today = MaterialDatePicker.todayInUtcMilliseconds();
        // Yesterday is today's UTC midnight minus 24 × 3600 × 1000 = 86400000 ms.
        select(picker, new Pair<>(today - 24L * 3600 * 1000, today));
        // Confirming through the dialog's own button sends the selection to the home screen the
        // same way a user's confirm would.
        picker.requireDialog().findViewById(AppHost.id("confirm_button")).performClick();
        MerchantPath.run(host, 1500);
        // The custom range adds yesterday's and today's figures: 2 + 2 = 4 orders and 39.00 +
        // 31.10 = 70.10.
        assertEquals("4", text(main, R.id.tv_order_count));
        assertTrue(text(main, R.id.tv_money_all), text(main, R.id.tv_money_all).contains("70.10"));
    }

    /** What the user's two taps in the calendar leave in the picker. */
    private static void select(MaterialDatePicker<?> picker, Pair<Long, Long> range) {
        try {
            java.lang.reflect.Field f = MaterialDatePicker.class.getDeclaredField("dateSelector");
            f.setAccessible(true);
            ((DateSelector<Pair<Long, Long>>) f.get(picker)).setSelection(range);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withdrawalIsCheckedAppliedAndListed() {
        MerchantFreshMain main = MerchantPath.enter(host);
        MerchantPath.run(host, 1000);
        assertTrue(host.click("btn_withdrawal_apply"));
        MerchantPath.run(host, 800);
        Activity apply = host.top();
        assertTrue(host.describe(), apply instanceof MerchantFreshWithdrawalApply);
        assertTrue(host.click("btn_submit"));
        MerchantPath.run(host, 300);
        // An empty amount is refused with a toast before anything is sent.
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_amount)).setText("500");
        assertTrue(host.click("btn_submit"));
        MerchantPath.run(host, 1500);
        assertTrue("more than the balance is refused", host.top() == apply && !apply.isFinishing());
        ((EditText) apply.findViewById(R.id.et_amount)).setText("50");
        MerchantPath.run(host, 500);
        assertTrue(host.click("btn_submit"));
        MerchantPath.run(host, 1500);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // A successful application closes the apply screen and returns to the main screen.
        assertTrue(host.top() == main);
        assertTrue(host.click("btn_withdrawal_record"));
        MerchantPath.run(host, 1500);
        assertTrue(host.top() instanceof MerchantFreshWithdrawalRecord);
        String shown = MerchantPath.texts(host.top().getWindow().getDecorView());
        // The new record shows the 50 amount with two decimals and the pending review status.
        assertTrue(shown, shown.contains("50.00") && shown.contains("审核中"));
    }
}
