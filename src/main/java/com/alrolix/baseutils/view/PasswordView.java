/*
 * Collects up to six digits from key events into a StringBuilder and draws one bordered box per
 * slot, with a dot in each filled slot. A tap focuses the view and asks the input method to show.
 * onCheckIsTextEditor and onCreateInputConnection let the keyboard attach as a numeric password
 * field, and digits reach onKeyDown as key events. Each change redraws and reports the current
 * text to the listener; reaching six digits and pressing enter have their own callbacks.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ScreenUtil;

/**
 * Six-digit PIN entry: a row of boxes showing a dot per digit typed on the number keyboard. A tap
 * opens the keyboard; delete removes the last digit.
 */
public class PasswordView extends View {
    private static final int LENGTH = 6;

    /**
     * Holds only the characters '0' to '9'; its length is never above LENGTH.
     */
    private final StringBuilder input = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtil.getPxByDp(1));
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setColor(Color.parseColor("#333333"));
        // Focus is needed both for key events to arrive and for showSoftInput to attach the
        // keyboard.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public interface PasswordListener {
        /** After each digit typed or deleted, with the text typed so far. */
        void passwordChange(String changeText);

        /** When the last digit has been typed. */
        void passwordComplete();

        /** On the keyboard's enter key. */
        void keyEnterPress(String password, boolean isComplete);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        return input.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // Every touch is consumed without calling super, so click listeners set on this view are
        // not run by touches.
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The number class with the password variation asks for a numeric, masked keypad; DONE
        // labels its enter key.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // False selects the non-editor mode of BaseInputConnection, which sends committed text as
        // key events; that is how typed digits get to onKeyDown.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // A seventh digit is ignored but still consumed.
            if (input.length() < LENGTH) {
                // The digit key codes are consecutive, so KEYCODE_5 minus KEYCODE_0 is 5 and
                // appends '5'.
                input.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                changed();
                // Runs after passwordChange for the sixth digit; deleting one digit and typing
                // again fires it once more.
                if (input.length() == LENGTH && listener != null) {
                    listener.passwordComplete();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete on empty input is consumed with no callback.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
                changed();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (listener != null) {
                // Enter is reported at any length, with the flag telling whether all six digits
                // are there.
                listener.keyEnterPress(getPassword(), input.length() == LENGTH);
            }
            return true;
        }
        // Other keys, such as back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void changed() {
        // Redraws so the dot count matches the new length.
        invalidate();
        if (listener != null) {
            listener.passwordChange(getPassword());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each box takes an equal share of the width. A 300x60 view gives 50px boxes and a dot
        // radius of min(50, 60) / 8 = 6.25px.
        float box = (float) getWidth() / LENGTH;
        // Insetting by half the stroke keeps the border inside the view, so its outer half is not
        // cut off at the edges.
        float inset = borderPaint.getStrokeWidth() / 2;
        float dotRadius = Math.min(box, getHeight()) / 8;
        for (int i = 0; i < LENGTH; i++) {
            float left = i * box;
            canvas.drawRect(left + inset, inset, left + box - inset, getHeight() - inset, borderPaint);
            // Dots fill from the left, one for each digit held.
            if (i < input.length()) {
                canvas.drawCircle(left + box / 2, getHeight() / 2f, dotRadius, dotPaint);
            }
        }
    }
}
