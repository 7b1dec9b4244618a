package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextInputLayout of the merchant filter fields; its edit text is an AutoCompleteTextView (a
 * drop-down of choices). (A class of the app, kept in Material's package.)
 */
public class BaseTextInputLayout extends TextInputLayout {

    public BaseTextInputLayout(Context context) {
        super(context);
    }

    public BaseTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
