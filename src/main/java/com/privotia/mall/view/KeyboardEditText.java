package com.privotia.mall.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Amount field typed on a KeyboardView instead of the system keyboard: after
 * disableShowInput() a tap gives it focus and a cursor but no soft keyboard, and keyboardDelete()
 * removes the selection or the character before the cursor, like the system delete key.
 */
public class KeyboardEditText extends AppCompatEditText {

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the system keyboard from opening for this field; the cursor still shows.
     */
    public void disableShowInput() {
        setShowSoftInputOnFocus(false);
        setCursorVisible(true);
    }

    /**
     * Deletes the selected text, or the character before the cursor.
     */
    public void keyboardDelete() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }
}
