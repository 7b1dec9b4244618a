/*
 * Bottom text-entry dialog that returns the typed string through OnStringBackListener. The
 * constructor values set the numeric mode, the length cap, the hint, the starting text and an
 * optional tips line. initParams applies these to the views bound in initData. The ok button hides
 * the keyboard, delivers the text, clears the field and closes. dismiss is overridden so the
 * keyboard is hidden on every dismiss.
 */
package com.privotia.mall.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.mall.R;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;

public class DialogInput extends BaseDialog implements View.OnClickListener {
    private Window window = null;
    private TextView tv_tips;
    private EditText et_content;
    private Context context;
    private OnStringBackListener listener;
    /**
     * A value of 1 selects decimal number input, and any other value keeps the layout's input
     * type.
     */
    private int inputType;
    /**
     * A value of 0 means no length cap.
     */
    private int maxLength;
    private String hint = null;
    private String text = null;
    /**
     * Shown above the entry only when non-empty.
     */
    private String tips = null;

    public DialogInput(Context context, int inputType, int maxLength, OnStringBackListener listener) {
        this(context, inputType, maxLength, null, listener);
    }

    public DialogInput(Context context, int inputType, int maxLength, String hint, OnStringBackListener listener) {
        this(context, inputType, maxLength, hint, null, listener);
    }

    public DialogInput(Context context, int inputType, int maxLength, String hint, String text, OnStringBackListener listener) {
        this(context, inputType, maxLength, hint, text, null, listener);
    }

    /**
     * The shorter constructors pass null for the values they omit, so the hint, starting text or
     * tips are then not applied.
     */
    public DialogInput(Context context, int inputType, int maxLength, String hint, String text, String tips,
                       OnStringBackListener listener) {
        super(context);

        this.inputType = inputType;
        this.maxLength = maxLength;
        this.context = context;
        this.listener = listener;
        this.hint = hint;
        this.text = text;
        this.tips = tips;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    protected void initParams(final Bundle savedInstanceState) {
        // This method uses et_content and tv_tips, so it depends on initData having bound them
        // first.
        if (inputType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (maxLength != 0) {
            // setFilters replaces any filters from the layout. For example, a maxLength of 20
            // stops input at 20 characters.
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (hint != null) {
            et_content.setHint(hint);
        }

        if (text != null) {
            et_content.setText(text);
        }

        // Focus on the entry, together with SOFT_INPUT_STATE_VISIBLE in initListener, lets the
        // keyboard open with the dialog.
        et_content.requestFocus();

        // A null tips value clears the text, and the line is hidden.
        tv_tips.setText(tips);
        tv_tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initView() {
        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        int width = ScreenUtil.getScreenWidth();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        tv_tips = findViewById(R.id.dialog_input_tv_tips);
        et_content = (EditText) findViewById(R.id.dialog_input_et_content);
    }

    @Override
    protected void initListener(final Bundle savedInstanceState) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(R.id.dialog_input_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_input_btn_ok:
                hideSoftInput();
                // Without a listener the text is discarded and the dialog just closes.
                if (listener == null) {
                    dismiss();
                    return;
                }
                listener.onStringBack(et_content.getText().toString());
                // The field is cleared after the value is handed over, so the typed text is not
                // kept in this instance.
                et_content.setText(null);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // peekDecorView returns null when the window has no decor yet, and then the keyboard step
        // is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            // Reaches the input method service through the context stored by the constructor.
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

}
