/*
 * Abstract base for AlertDialog screens. onCreate installs the layout from getLayoutId and then
 * calls initView, initData, initListener and initParams in that order, which subclasses fill in.
 * When the dialog is dismissed, pending EasyHttp requests tagged with the dialog's class name are
 * cancelled; cancelAndDismiss cancels them first and then dismisses. The other helpers look up
 * views by id and set their text, colour, image, left drawable or visibility.
 */
package com.privotia.mall.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.privotia.mall.R;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.http.EasyHttp;

public abstract class BaseDialog extends AlertDialog {

    protected BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initParams(@Nullable Bundle savedInstanceState);

    protected abstract void initListener(@Nullable Bundle savedInstanceState);

    protected void cancelAndDismiss() {
        cancelHttpRequest();
        dismiss();
    }

    public void cancelHttpRequest() {
        // Requests are cancelled by a tag built from the runtime class name, so only requests
        // issued under that same tag are affected; the isInitialize check skips the call when
        // EasyHttp has not been set up.
        final String className = AlroLixNewHttpUtils.getClassName(getClass().getName());
        if (EasyHttp.isInitialize()) {
            EasyHttp.getInstance().cancelTag(className);
        }
    }

    /**
     * The layout must contain a TextView with id toolTitle; otherwise findViewById returns null
     * and getText throws.
     */
    public String getToolTitle() {
        TextView tvTitle = findViewById(R.id.toolTitle);
        return tvTitle.getText().toString();
    }

    public String getViewText(@IdRes int datepicker) {
        TextView tvTitle = findViewById(datepicker);
        return tvTitle.getText().toString();
    }

    public void hideSoftInput() {
        // Both the context and the decor view are checked because peekDecorView returns null,
        // rather than creating a view, when the window has not built its views yet.
        if (getContext() == null) {
            return;
        }
        View view = getWindow().peekDecorView();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since the hooks look up views by id.
        setContentView(getLayoutId());
        initView();
        initData(savedInstanceState);
        initListener(savedInstanceState);
        initParams(savedInstanceState);

        // Dialog keeps only one dismiss listener, so this call replaces any listener a subclass
        // set inside the hooks; a subclass needing its own listener must set it after onCreate.
        setOnDismissListener(dialog -> {
            cancelHttpRequest();
        });

        if (getWindow() != null) {
            // A transparent window background means only the inflated layout's drawing is visible.
            getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    public void setImageResource(@IdRes int datepicker, int imgres) {
        ImageView iv = findViewById(datepicker);
        iv.setImageResource(imgres);
    }

    public void setText(@IdRes int datepicker, CharSequence charSequence) {
        TextView tLayout = findViewById(datepicker);
        tLayout.setText(charSequence);
    }

    public void setTextColorRes(@IdRes int datepicker, @ColorRes int colorId) {
        TextView tvRight = findViewById(datepicker);
        tvRight.setTextColor(BaseApplication.getResColor(colorId));
    }

    public void setTextDrawableLeft(@IdRes int datepicker, @DrawableRes int drawableId) {
        TextView tv = findViewById(datepicker);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setToolTitle(CharSequence charSequence) {
        TextView tvTitle = findViewById(R.id.toolTitle);
        tvTitle.setText(charSequence);
    }

    public void setVisibility(@IdRes int datepicker, int visibility) {
        // Id 0, ids missing from the layout, and values other than VISIBLE, INVISIBLE or GONE are
        // ignored, so a bad call does nothing instead of throwing.
        if (datepicker == 0) return;
        if (findViewById(datepicker) == null) return;
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE
                || visibility == View.GONE) {
            findViewById(datepicker).setVisibility(visibility);
        }
    }

    /**
     * Resolves the string resource through BaseApplication first; an int argument selects this
     * overload, and text selects the CharSequence one.
     */
    public void setText(@IdRes int datepicker, @StringRes int charSequence) {
        TextView tLayout = findViewById(datepicker);
        tLayout.setText(BaseApplication.getResString(charSequence));
    }
}
