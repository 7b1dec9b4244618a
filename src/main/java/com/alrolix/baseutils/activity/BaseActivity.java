/*
 * Base activity that builds each screen from subclass hooks and a ToolBarConfig, and applies that
 * config to views found under fixed IDs (toolbar_common_title, toolbar_common_layout,
 * toolbar_common_btn_left and others), so a layout must use those IDs for the toolbar settings to
 * take effect. A single lazily created DialogLoading is shared by showLoading and the dismiss
 * methods and released in onDestroy. HTTP requests tagged with the class-derived name are
 * cancelled on destroy, and Glide requests pause and resume with the activity. The view helpers
 * look views up by ID and do nothing when the view is missing or of the wrong type.
 */
package com.alrolix.baseutils.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.LanguageUtil;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.EasyHttp;

/**
 * onCreate calls getLayoutId, initView, viewLoaded, initBackToolBar(getToolBarConfig()), initData
 * and loadData in that order. Views therefore exist in initView, and the toolbar is configured
 * after it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /*
     * Loading
     * */
    private DialogLoading loading;

    public void cancelHttpRequest() {
        // The tag comes from the runtime class name, so each subclass cancels only requests tagged
        // with its own name. onDestroy calls this.
        cancelHttpRequest(AlroLixNewHttpUtils.getClassName(getClass().getName()));
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param isChange true 字体颜色改为深色 false  为白色
     */
    public void changeStatusBarTextColor(Boolean isChange) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != getWindow()) {
                if (null != getWindow().getDecorView()) {
                    // The light-status-bar flag exists only from API 23, so on API 21 and 22 a
                    // true argument falls to the else branch and the text stays white.
                    // LAYOUT_FULLSCREEN lets content draw under the status bar in both branches.
                    if (isChange && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        }

    }


    public void closeActivity() {
        dismissLoading();
        dismissLoadingAndFinish();
        // Runs after finish(), because overridePendingTransition only takes effect when called
        // right after finish or startActivity.
        runCloseAnim();
    }

    /**
     * 关闭此界面的时候需要执行的动画
     */
    public void closeActivityAnim() {
        // This pair mirrors openActivityAnim: the new screen slides in from the left and this one
        // leaves to the right.
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
    }

    /**
     * 关闭页面的时候的动画
     */
    public void closeActivityAnimVertical() {
        overridePendingTransition(R.anim.unchanged, R.anim.layout_bottom_out);
    }

    public void dismissLoading() {

        try {
            if (loading != null) {
                if (getContext() != null) {
                    // A dialog owned by a finishing or destroyed activity is left alone. Any other
                    // exception is printed and swallowed, so callers never see a failure from
                    // dismissing.
                    if (!isFinishing() && !isDestroyed())
                        loading.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 出错的时候执行此方法，输出“出错了”提示，并关闭该Activity
     */
    public void error() {
        // Shows the generic error toast, then goes through the same close path as the back button
        // in the toolbar.
        ToastUtil.show(R.string.tips_Error);
        closeActivity();
    }

    public String getToolTitle() {
        // Returns null when the title view is absent or not a TextView.
        if (null != findViewById(R.id.toolbar_common_title)
                && findViewById(R.id.toolbar_common_title) instanceof TextView) {
            return ((TextView) findViewById(R.id.toolbar_common_title)).getText().toString();
        }
        return null;
    }

    public String getViewText(int id) {
        // Returns null both for a missing view and for a non-TextView, so callers cannot tell
        // these cases apart.
        if (null == findViewById(id))
            return null;
        View view = findViewById(id);

        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        } else {
            return null;
        }
    }

    public int getVisibility(int id) {
        // ID 0 and a missing view both report GONE, so an absent view looks the same as a hidden
        // one.
        if (id != 0 && null != findViewById(id)) {
            return findViewById(id).getVisibility();
        } else {
            return View.GONE;
        }

    }

    public void dismissLoadingAndFinish() {
        dismissLoading();
        finish();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // peekDecorView returns null if the window has no decor yet, and then there is nothing to
        // hide.
        View view = getWindow().peekDecorView();//用于判断虚拟软键盘是否是打开的
        if (view == null)
            return;
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger == null)
            return;
        // Flag 0 requests an unconditional hide.
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制隐藏键盘
    }

    public void initBackToolBar(ToolBarConfig config) {
        // A null config skips every setting below, including the back-button listeners.
        if (config == null)
            return;
        // Each numeric field treats 0 as "not set", so a zero resource ID never reaches the
        // resource calls below.
        if (config.backgroundDrawableResource != 0) {
            getWindow().setBackgroundDrawableResource(config.backgroundDrawableResource);
        }
        if (!TextUtils.isEmpty(config.title)) {
            View view = findViewById(R.id.toolbar_common_title);
            if (null != view) {
                // The cast is unchecked, so the view under toolbar_common_title must be a TextView
                // or this throws ClassCastException.
                TextView textView = (TextView) view;
                textView.setText(config.title);
            }
        }
        // Runs after the string title, so when both are set titleResId wins.
        if (config.titleResId != 0) {
            View view = findViewById(R.id.toolbar_common_title);
            if (null != view) {
                TextView textView = (TextView) view;
                textView.setText(BaseApplication.getResString(config.titleResId));
            }
        }
        if (config.titleColorResId != 0) {
            View view = findViewById(R.id.toolbar_common_title);
            if (null != view) {
                TextView textView = (TextView) view;
                textView.setTextColor(BaseApplication.getResColor(config.titleColorResId));
            }
        }
        // The same title color is applied to the right-hand toolbar text.
        if (config.titleColorResId != 0) {
            View view = findViewById(R.id.toolbar_common_tv_right);
            if (null != view) {
                TextView textView = (TextView) view;
                textView.setTextColor(BaseApplication.getResColor(config.titleColorResId));
            }
        }
        if (config.statusBarBackgroundColorRes != 0) {
            // Window.setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(BaseApplication.getResColor(config.statusBarBackgroundColorRes));
            }
        }

        if (config.isChangeStatusBarTextColor){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setSystemUiVisibility replaces the whole flag set rather than adding to it,
                    // and the isHiddenStatusBar block below replaces it again when that option is
                    // on.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }

        }
        if (config.isHiddenStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Translucent status is set on KitKat and then cleared from Lollipop on, because
                // there a transparent status bar color replaces it and the translucent flag would
                // stop setStatusBarColor from working.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (config.isChangeStatusBarTextColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                }
                // The status bar color only takes effect while this flag is set.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        /************************
         *toolbar
         * start
         *************************************/
        View toolBar = findViewById(R.id.toolbar_common_layout);
        if (toolBar != null) {
            // A background drawable takes precedence; the color is used only when no drawable is
            // set.
            if (config.toolBarBackgroundDrawable != 0) {
                toolBar.setBackground(BaseApplication.getResDrawable(config.toolBarBackgroundDrawable));
            } else if (config.toolBarBackgroundColor != 0) {
                toolBar.setBackgroundColor(BaseApplication.getResColor(config.toolBarBackgroundColor));
            }
        }

//        返回按钮
        View backLeft = findViewById(R.id.toolbar_common_btn_left);
        if (backLeft != null) {
            if (backLeft instanceof ImageView) {
                // The navigation icon is applied only when the left button is an ImageView.
                if (config.navigateId != 0) {
                    ((ImageView) backLeft).setImageResource(config.navigateId);
                }
            }
            // Without isOpenBack the buttons get no click listener here, so the subclass must set
            // one.
            if (config.isOpenBack) {
                backLeft.setOnClickListener(v -> closeActivity());
            }
        }
        View backRight = findViewById(R.id.toolbar_common_btn_close);
        if (backRight != null) {

            if (config.isOpenBack) {
                backRight.setOnClickListener(v -> closeActivity());
            }
        }
        /************************
         *toolbar
         * end
         *************************************/
    }

    /**
     * Layout passed to setContentView at the start of onCreate.
     */
    protected abstract int getLayoutId();

    /**
     * Read once in onCreate, after initView; null leaves the toolbar untouched.
     */
    protected abstract ToolBarConfig getToolBarConfig();

    protected void initData() {
    }

    /**
     * Runs right after setContentView, so findViewById already works here.
     */
    protected abstract void initView();

    /**
     * Last of the onCreate hooks, after initData.
     */
    protected abstract void loadData();

    /**
     * Called right after initView, for subclasses that wire their views here instead of initData.
     */
    protected void viewLoaded() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LanguageUtil becomes the base context, so every resource lookup
        // in this activity goes through it.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        viewLoaded();
        initBackToolBar(getToolBarConfig());
        initData();
        loadData();
        // Hides any action bar the theme supplies; the toolbar configured above comes from the
        // layout.
        if (null != getSupportActionBar()) {
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
        }
        // The screen is logged only when isPrivacyTips returns false, under getLocalClassName,
        // which is the class name relative to the package.
        if (!TipsUtils.isPrivacyTips()){
            GoogleAnalyticsUtils.logScreen(getLocalClassName());
        }

    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy, while the activity is still
        // alive.
        cancelHttpRequest();
        super.onDestroy();

        // DialogLoading.dismiss swallows its own errors.
        if (loading != null) {
            loading.dismiss();
        }
        // Dropping the reference lets the dialog and its context be collected.
        loading = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            /**
             * KeyCode为返回键，直接自动调用dismissLoadingAndFinish()
             */
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the event, so the default back handling does not also
                // run. Any other action falls through to the default case.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissLoadingAndFinish();
                    runCloseAnim();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide image loads stop while the activity is paused and resume in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    public void openActivityAnim() {
        // Use on opening a screen; closeActivityAnim reverses this pair.
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    /**
     * 打开页面的时候的动画
     */
    public void openActivityAnimVertical() {
        overridePendingTransition(R.anim.layout_top_in, R.anim.unchanged);
    }

    public void setBackgroundColor(@IdRes int id, @ColorInt int color) {
        // This and the setters that follow silently do nothing when the ID matches no view.
        if (null == findViewById(id))
            return;
        findViewById(id).setBackgroundColor(color);
    }

    public void setBackgroundRes(@IdRes int id, @DrawableRes int resId) {
        if (null == findViewById(id))
            return;
        findViewById(id).setBackgroundResource(resId);
    }

    public void setHint(@IdRes int id, CharSequence content) {
        if (null == findViewById(id))
            return;
        View view = findViewById(id);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setHint(content);
        }
    }

    public void setImageResource(@IdRes int id, int resId) {
        if (null == findViewById(id)) {
            return;
        }
        // Views that are not ImageViews are ignored.
        if (findViewById(id) instanceof ImageView) {
            ((ImageView) findViewById(id)).setImageResource(resId);
        }
    }

    public void setText(@IdRes int id, @StringRes int stringId) {
        // The string is resolved through the application context, not this activity's, so it may
        // not follow a locale set by attachBaseContext.
        setText(id, BaseApplication.getResString(stringId));
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorRes) {
        if (null == findViewById(id))
            return;
        View view = findViewById(id);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(BaseApplication.getResColor(colorRes));
        }
    }

    public void setTextDrawableLeft(@IdRes int id, @DrawableRes int drawableId) {
        if (null == findViewById(id))
            return;
        View view = findViewById(id);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The arguments are drawable resource IDs, and 0 means no drawable on that side, so
            // this clears the top, right and bottom drawables.
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
    }

    public void setTextDrawableRight(@IdRes int id, @DrawableRes int drawableId) {
        if (null == findViewById(id))
            return;
        View view = findViewById(id);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Clears the left, top and bottom drawables and keeps only the right one.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        }
    }

    public void setToolTitle(CharSequence toolTitle) {
        // Unlike initBackToolBar, this checks the type first, so a non-TextView title is ignored
        // instead of throwing.
        if (null == findViewById(R.id.toolbar_common_title))
            return;
        if (findViewById(R.id.toolbar_common_title) instanceof TextView) {
            ((TextView) findViewById(R.id.toolbar_common_title)).setText(toolTitle);
        }
    }

    public void setVisibility(int id, int visibility) {
        if (id != 0 && null != findViewById(id)) {
            // Only VISIBLE, INVISIBLE and GONE are applied; any other value is ignored.
            if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
                findViewById(id).setVisibility(visibility);
            }
        }
    }

    /**
     * 弹窗显示Loading
     * 可在任何时候任何地方调用显示,
     */
    public void showLoading() {
        try {
            if (getContext() != null) {
                if (!isFinishing() && !isDestroyed()) {
                    // One dialog is created on first use and reused, so repeated calls show the
                    // same dialog.
                    if (loading == null) {
                        loading = new DialogLoading(getContext());
                    }
                    loading.showLoading();
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller continues without a dialog.
            e.printStackTrace();
        }

    }

    /**
     * 显示键盘
     */
    public void showSoftInput(View view) {
        if (null == getWindow() || null == view) {
            return;
        }
        // Focus must be possible and requested before showSoftInput, or the input method has no
        // target view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.requestFocus();
        View inputView = getWindow().peekDecorView();//用于判断虚拟软键盘是否是打开的
        if (inputView == null)
            return;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null)
            return;
        // Flag 0 requests a plain show without forcing it.
        inputManager.showSoftInput(view, 0);//强制显示键盘
    }

    public void cancelHttpRequest(String tag) {
        // Skips cancellation when EasyHttp was never initialized, so getInstance is not reached in
        // that case.
        if (EasyHttp.isInitialize()) {
            EasyHttp.getInstance().cancelTag(tag);
        }
    }

    /**
     * 只能用于TextView及其子类，若非，请覆写此方法
     *
     * @param id
     * @param string
     */
    public void setText(@IdRes int id, CharSequence string) {
        if (null == findViewById(id))
            return;
        View view = findViewById(id);
        if (view instanceof TextView) {
            // Delegates to the TextView overload, which subclasses can override to change how text
            // is set.
            setText((TextView) view, string);
        }

    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(EditText mainEditText) {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger == null)
            return;
        // Uses the EditText's window token, so mainEditText must be non-null.
        inputmanger.hideSoftInputFromWindow(mainEditText.getApplicationWindowToken(), 0);//强制隐藏键盘
    }

    public Context getContext() {
        // Always this activity, so the null checks on getContext above always pass unless a
        // subclass overrides this.
        return this;
    }


    public void setText(TextView textView, CharSequence string) {
        // A null TextView is ignored.
        if (null == textView)
            return;
        textView.setText(string);
    }

    /**
     * Close-animation hook used by closeActivity and the back key. It defaults to the horizontal
     * slide, and a subclass can override it to call closeActivityAnimVertical.
     */
    protected void runCloseAnim() {
        closeActivityAnim();
    }


}
