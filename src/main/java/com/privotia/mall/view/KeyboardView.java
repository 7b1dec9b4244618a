/*
 * Builds the pad in code with a vertical grid of four rows from KEYS on the left and the confirm
 * key beside it. Every key is a TextView from createKey with a background that changes colour
 * while pressed. A key's click passes its own label to onKey. onKey maps the delete and confirm
 * labels to their callbacks and sends any other label as text. No key does anything until
 * setKeyboardListener has been called.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * On-screen number pad for entering an amount: digits 1-9, ".", 0 and a delete key in a 4 x 3
 * grid, and a tall confirm key ("确定") on the right. Each key reports to the KeyboardListener:
 * onTextClick with the key's text, onDeleteClick, onConfirmClick. Pair it with a
 * KeyboardEditText so the system keyboard stays hidden.
 */
public class KeyboardView extends LinearLayout {

    public interface KeyboardListener {
        void onTextClick(String value);

        void onDeleteClick();

        void onConfirmClick();
    }

    private static final String DELETE = "删除";
    private static final String CONFIRM = "确定";
    /**
     * Keys are laid out row by row in this order. onKey recognises delete by comparing labels, so
     * the grid and onKey must both use the DELETE constant.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {".", "0", DELETE}
    };
    private static final int KEY_COLOR = Color.WHITE;
    private static final int KEY_PRESSED_COLOR = 0xFFE5E5E5;
    private static final int CONFIRM_COLOR = 0xFF16C35C;
    private static final int CONFIRM_PRESSED_COLOR = 0xFF12A24C;

    private KeyboardListener listener;
    private TextView confirmKey;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFEEEEEE);
        // Half a dp can round to 0 px on low-density screens; at density 0.75, for example, 0.375
        // rounds to 0. The max keeps at least 1 px, through which the grey background shows as
        // divider lines.
        int gap = Math.max(1, dp(0.5f));
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                TextView view = createKey(key, KEY_COLOR, KEY_PRESSED_COLOR, 0xFF1A1A1A);
                LayoutParams params = new LayoutParams(0, dp(54), 1f);
                // Top and right margins leave the gaps that form the lines. The right margin on
                // the last column also separates the grid from the confirm key.
                params.setMargins(0, gap, gap, 0);
                line.addView(view, params);
            }
            grid.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Weights 3 and 1 give the grid three quarters of the width. Each digit key gets a third
        // of that, so it is about as wide as the confirm key.
        addView(grid, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        confirmKey = createKey(CONFIRM, CONFIRM_COLOR, CONFIRM_PRESSED_COLOR, Color.WHITE);
        // MATCH_PARENT height lets the confirm key span all four rows, because the row height is
        // fixed by the grid (4 × 54 dp plus gaps).
        LayoutParams confirmParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        confirmParams.setMargins(0, gap, 0, 0);
        addView(confirmKey, confirmParams);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private TextView createKey(final String text, int color, int pressedColor, int textColor) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(textColor);
        // Single-character labels (digits and ".") use 22 sp; the two-character labels 删除 and 确定
        // use 17 sp.
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() == 1 ? 22 : 17);
        key.setTypeface(null, Typeface.BOLD);
        key.setBackground(keyBackground(color, pressedColor));
        key.setOnClickListener(v -> onKey(text));
        return key;
    }

    private static Drawable keyBackground(int color, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added first, because StateListDrawable uses the first matching
        // entry. The empty state set matches every state, so placing it first would hide the
        // pressed colour.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }

    private void onKey(String key) {
        // Clicks made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (DELETE.equals(key)) {
            listener.onDeleteClick();
        } else if (CONFIRM.equals(key)) {
            listener.onConfirmClick();
        } else {
            listener.onTextClick(key);
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
