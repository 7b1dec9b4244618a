package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

/**
 * BaseTextInputLayout for time fields that pick from a drop-down. (A class of the app, kept in
 * Material's package.)
 */
public class AutoCompleteTextInputLayout extends BaseTextInputLayout {

    public AutoCompleteTextInputLayout(Context context) {
        super(context);
    }

    public AutoCompleteTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
