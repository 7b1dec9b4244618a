/*
 * Shows a bottom-anchored, full-width input dialog with one EditText whose contents go to an
 * OnStringBackListener when the OK button is pressed. The constructors only store settings.
 * onCreate inflates the layout, sizes the window and finds the EditText. It then wires the button
 * and applies input type, length limit, hint and initial text, in that order. Both dismiss and the
 * OK path hide the soft keyboard before the window closes.
 */
package com.alrolix.merchant.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.merchant.R;

public class DialogInput extends AlertDialog {

    private Window window = null;
    private Context context;
    private int inputType;
    private int maxLength;
    private OnStringBackListener listener;
    private EditText et_content;
    private String hint = null;
    private String text = null;

    public DialogInput(Context context, int inputType,
                       int maxLength, OnStringBackListener listener) {
        this(context, inputType, maxLength, null, listener);
    }

    public DialogInput(Context context, int inputType,
                       int maxLength, String hint,
                       OnStringBackListener listener) {
        this(context, inputType, maxLength,
                hint, null, listener);
    }

    public DialogInput(Context context, int inputType,
                       int maxLength, String hint, String text,
                       OnStringBackListener listener) {
        super(context);
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.context = context;
        this.listener = listener;
        this.hint = hint;
        this.text = text;
    }

    protected void applyInputConfig() {
        // 1 is the only inputType value acted on, and it switches the field to decimal number
        // entry. Any other value keeps the layout's own input type.
        if (inputType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // 0 means no length limit. For example, maxLength 11 caps input at 11 characters.
        // setFilters replaces any filters the layout set.
        if (maxLength != 0) {
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (hint != null) {
            et_content.setHint(hint);
        }
        if (text != null) {
            et_content.setText(text);
        }
    }

    protected void setupViews() {
        // Clearing FLAG_ALT_FOCUSABLE_IM and asking for a visible soft input state lets the
        // keyboard appear as soon as the dialog opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(R.id.dialog_input_btn_ok).setOnClickListener(v -> {
            hideSoftInput();
            if (listener == null) {
                dismiss();
                return;
            }
            // The text is read before the field is cleared, so the listener receives what was
            // typed. Clearing runs only after the callback returns.
            listener.onStringBack(et_content.getText().toString());
            et_content.setText(null);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // peekDecorView returns null when the window's decor has not been built yet, and the
        // keyboard call is then skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void hideSoftInput() {
        if (getContext() == null) {
            return;
        }
        View view = getWindow().peekDecorView();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);

        // Width is the display width in pixels and height wraps the content, so the dialog spans
        // the bottom of the screen.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        et_content = (EditText) findViewById(R.id.dialog_input_et_content);

        // Both calls use et_content, so they must follow the findViewById above. applyInputConfig
        // runs last so its text and filters apply to the found field.
        setupViews();
        applyInputConfig();
    }

    public interface OnStringBackListener {
        void onStringBack(String string);
    }
}
