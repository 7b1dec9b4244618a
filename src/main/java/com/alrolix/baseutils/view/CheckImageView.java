/*
 * Keeps a checked flag and folds it into the drawable state, so a selector drawable with
 * state_checked items changes image when setChecked or toggle changes the flag. Each real change
 * calls refreshDrawableState, which makes the framework call onCreateDrawableState again to
 * rebuild the state array with or without the checked entry.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with a checked state, shown through state_checked in its drawable selector. A click
 * does not toggle it; the owner sets the state.
 */
public class CheckImageView extends AppCompatImageView implements Checkable {
    /**
     * One-entry state array that is merged in only while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Equal values return early, so repeated calls do not rebuild the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked to the
        // inherited states.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
