package com.alrolix.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * LinearLayout that reports the soft keyboard opening and closing, seen as its height shrinking
 * or growing (the window resizes with adjustResize). Changes of less than 1/4 of the screen height
 * are not counted as the keyboard.
 */
public class AdjustSizeLinearLayout extends LinearLayout {
    private OnKeyboardChangeListener listener;

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnKeyboardChangeListener {
        /** The keyboard opened; move is how many pixels the layout lost. */
        void keyBoardExpand(int move);

        /** The keyboard closed; move is how many pixels the layout gained. */
        void keyBoardLess(int move);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        int move = oldh - h;
        if (Math.abs(move) < ScreenUtil.getScreenHeight() / 4) {
            return;
        }
        if (move > 0) {
            listener.keyBoardExpand(move);
        } else {
            listener.keyBoardLess(-move);
        }
    }
}
