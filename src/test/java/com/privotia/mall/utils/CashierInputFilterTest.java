/*
 * Checks CashierInputFilter, set to two decimals, on a bare EditText. Characters are typed one at
 * a time at the cursor, as a keyboard does; selections are also replaced and blocks pasted.
 * Robolectric runs with a plain Application, so none of the app's own start-up code runs.
 */
package com.privotia.mall.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recharge amount field (RechargeActivity) as the user types into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CashierInputFilterTest {

    /**
     * Each call gives a new field whose only filter is the one under test.
     */
    private EditText amountField() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{new CashierInputFilter(2)});
        return et;
    }

    private static void type(EditText et, String keys) {
        for (char c : keys.toCharArray()) {
            // Each character is inserted at the selection end, so the filter sees single-key
            // inputs just as it does from a keyboard.
            et.getText().insert(et.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void keepsTwoDecimalsAndOnePoint() {
        EditText et = amountField();
        // Trace: "12.3" is accepted, the second "." is refused, "4" gives "12.34", and "5" is
        // refused as a third decimal.
        type(et, "12.3.45");
        assertEquals("12.34", et.getText().toString());
    }

    @Test
    public void leadingPointOrZeroBecomesZeroPoint() {
        EditText et = amountField();
        type(et, ".5");
        assertEquals("0.5", et.getText().toString());
        et = amountField();
        // "a" is refused as not part of an amount, and a leading "0" becomes "0.".
        type(et, "a0");
        assertEquals("0.", et.getText().toString());
    }

    @Test
    public void typingOverASelectionReplacesItAndAPastedSecondPointIsRefused() {
        EditText et = amountField();
        type(et, "12");
        et.getText().replace(0, 2, "5");
        assertEquals("5", et.getText().toString());
        // "1.2.3" arrives as one chunk holding two points, so the whole chunk is refused and "5"
        // stays.
        et.getText().append("1.2.3");
        assertEquals("5", et.getText().toString());
    }
}
