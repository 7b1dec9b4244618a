/*
 * Abstract DialogFragment base. Once both a view and an activity exist, onViewCreated runs the
 * subclass hooks in a fixed order: initView, initData, initListener, viewLoaded, initParams,
 * loadData. Glide requests follow the fragment's resume and pause, loading indicators are
 * forwarded to a hosting BaseActivity, and view helpers read and write the inflated layout by id.
 * show is overridden to reset two private DialogFragment flags and then add the fragment with a
 * commit that tolerates state loss.
 */
package com.privotia.mall.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.privotia.mall.R;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.http.EasyHttp;

import java.lang.reflect.Field;

/**
 * DialogFragment base mirroring BaseDialog. It inflates from getLayoutId, runs the init
 * hooks, pauses Glide with the fragment, and cancels HTTP requests tagged with the class name on
 * destroy.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the layout's root are not resolved against
        // a container; without a root the attachToRoot flag has no effect.
        return inflater.inflate(getLayoutId(), null, true);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // getDialog is null when the fragment is shown embedded rather than as a dialog, hence
            // the null checks before setting the transparent background.
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
        // If the view or activity is missing, all the init hooks are skipped, so subclasses
        // cannot assume they always ran.
        if (getView() != null && getActivity() != null) {
            initView();
            initData(savedInstanceState);
            initListener(savedInstanceState);
            viewLoaded(savedInstanceState);
            initParams(savedInstanceState);
            loadData(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Glide.with(this) is tied to this fragment, so resuming here and pausing in onPause holds
        // back image loads while the dialog is not in front.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops this class's tagged requests while the fragment
        // is still attached.
        cancelHttpRequest();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Optional hooks default to doing nothing, unlike initView and initData, which every subclass
     * must implement.
     */
    protected void initParams(Bundle savedInstanceState) {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    /**
     * Runs after initListener, for dialogs that wire their views here.
     */
    protected void viewLoaded(Bundle savedInstanceState) {
    }

    /**
     * Runs last, after initParams, for dialogs that read their arguments here.
     */
    protected void loadData(Bundle savedInstanceState) {
    }

    protected void cancelAndDismiss() {
        // dismiss throws IllegalStateException once the fragment manager has saved its state; that
        // exception and any other is printed and swallowed here.
        try {
            cancelHttpRequest();
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelHttpRequest() {
        final String className = AlroLixNewHttpUtils.getClassName(this.getClass().getName());
        if (EasyHttp.isInitialize()) {
            EasyHttp.getInstance().cancelTag(className);
        }
    }

    protected void dismissLoading() {
        // Forwarded only when the view exists and the host is a BaseActivity; otherwise the call
        // does nothing.
        if (getView() != null && getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    protected void showLoading2() {
        if (getView() != null && getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    /**
     * Unlike the helpers below, this throws a descriptive error when there is no view or no match;
     * for example, id 255 gives the message "view 0xff doesn't exist".
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        View view = null;
        if (getView() != null) view = getView().findViewById(id);
        if (view == null) {
            String idString = Integer.toHexString(id);
            throw new IllegalArgumentException("view 0x" + idString + " doesn't exist");
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public String getToolTitle() {
        // These helpers call getView directly, so they must only run while the view exists,
        // between onCreateView and onDestroyView, and the id must be in the layout, or they throw
        // NullPointerException.
        TextView tvTitle = getView().findViewById(R.id.toolTitle);
        return tvTitle.getText().toString();
    }

    public String getViewText(@IdRes int datepicker) {
        TextView tvTitle = getView().findViewById(datepicker);
        return tvTitle.getText().toString();
    }

    public void setImageResource(@IdRes int datepicker, int imgres) {
        ImageView iv = getView().findViewById(datepicker);
        iv.setImageResource(imgres);
    }

    public void setText(@IdRes int datepicker, CharSequence charSequence) {
        TextView tLayout = getView().findViewById(datepicker);
        tLayout.setText(charSequence);
    }

    public void setTextColorRes(@IdRes int datepicker, @ColorRes int colorId) {
        TextView tvRight = getView().findViewById(datepicker);
        tvRight.setTextColor(BaseApplication.getResColor(colorId));
    }

    public void setTextDrawableLeft(@IdRes int datepicker, @DrawableRes int drawableId) {
        TextView tv = getView().findViewById(datepicker);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setToolTitle(CharSequence charSequence) {
        TextView tvTitle = getView().findViewById(R.id.toolTitle);
        tvTitle.setText(charSequence);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe fields to false by
            // reflection before adding; if either field cannot be found, the exception is printed
            // and showing still goes ahead.
            Class c = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = c.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Commit allowing state loss so showing after onSaveInstanceState does not crash
        FragmentTransaction ft = manager.beginTransaction();
        // Added without a container, so the fragment appears only as its dialog; the tag allows
        // later lookup with findFragmentByTag.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setText(@IdRes int datepicker, @StringRes int charSequence) {
        // String-resource overload; it resolves the text through BaseApplication and has the same
        // getView precondition as the helpers above.
        TextView tLayout = getView().findViewById(datepicker);
        tLayout.setText(BaseApplication.getResString(charSequence));
    }
}
