/*
 * Debounces typing into one search callback. Each text change cancels the pending notifySearch
 * post and posts it again, so the listener fires only once the text has stayed unchanged for DELAY
 * ms. A search action from the keyboard, or an enter key-down, cancels the pending post and runs
 * notifySearch straight away instead. The post is also removed on detach, so the listener is never
 * called once the view has left its window.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box that starts a search by itself: the OnSearchListener is called DELAY ms after the
 * user stops typing, and at once when the keyboard's search/enter key is pressed.
 */
public class SearchEditText extends AppCompatEditText {

    public interface OnSearchListener {
        void onSearchTextChange();
    }

    /**
     * Debounce wait in milliseconds: typing "a", "b", "c" 100 ms apart gives one call, 400 ms
     * after the "c".
     */
    private static final long DELAY = 400;

    private OnSearchListener listener;
    /**
     * Reads listener when it runs, not when it was posted, so a listener set or cleared in between
     * applies; with no listener it does nothing.
     */
    private final Runnable notifySearch = () -> {
        if (listener != null) {
            listener.onSearchTextChange();
        }
    };

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing before reposting restarts the wait, so at most one notification is ever
                // pending.
                removeCallbacks(notifySearch);
                postDelayed(notifySearch, DELAY);
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            // Only the key-down counts, so one press of enter starts one search, not one for the
            // down and another for the up.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                removeCallbacks(notifySearch);
                notifySearch.run();
                // Returning true consumes the action, so the default editor-action handling does
                // not run.
                return true;
            }
            return false;
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending search so the listener cannot fire after the view has left its window.
        removeCallbacks(notifySearch);
        super.onDetachedFromWindow();
    }
}
