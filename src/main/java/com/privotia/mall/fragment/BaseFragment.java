package com.privotia.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privotia.mall.R;
import com.privotia.mall.extension.RxJavaExtentionKt;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.http.EasyHttp;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId(); onViewCreated then runs the
 * hooks in this order, each an empty method a subclass overrides as it needs:
 * <ol>
 * <li>initView() - look up views, restore child fragments;</li>
 * <li>setupViews() - layout managers, decorations, adapters, tabs, web settings;</li>
 * <li>initListener() - click and other listeners;</li>
 * <li>viewLoaded() - work that needs the finished view;</li>
 * <li>initData() - read the arguments, first load;</li>
 * <li>loadData() - start requests.</li>
 * </ol>
 * onLazyLoad() runs once, the first time the fragment is resumed while shown (not hidden).
 * releaseResources() runs in onDestroyView. Requests tagged with this class name are cancelled
 * in onDestroy, like BaseActivity does.
 * <p>
 * The view helpers (findViewById, setText, setVisibility ...) do nothing, or return null, when the
 * view does not exist (yet or any more), so they are safe to call from late HTTP callbacks.
 */
public abstract class BaseFragment extends Fragment {

    private DialogLoading loading;
    private boolean isLazyLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setupViews();
        initListener();
        viewLoaded();
        initData();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            lazyLoadIfShown();
        }
    }

    private void lazyLoadIfShown() {
        if (!isLazyLoaded && !isHidden() && getView() != null) {
            isLazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        // A new view (after a back-stack return) is lazily loaded again.
        isLazyLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        cancelHttpRequest();
        super.onDestroy();
        dismissLoading();
        loading = null;
    }

    /**
     * @return the layout inflated as this fragment's view
     */
    protected abstract int getLayoutId();

    /**
     * Looks up views (and restores child fragments). First hook after the view is created.
     */
    protected void initView() {
    }

    /**
     * Sets up lists, adapters, tabs and other views. Runs after initView.
     */
    protected void setupViews() {
    }

    /**
     * Installs listeners. Runs after setupViews.
     */
    protected void initListener() {
    }

    /**
     * Runs once the view is set up, before initData.
     */
    protected void viewLoaded() {
    }

    /**
     * Reads the arguments and shows the first data. Runs after viewLoaded.
     */
    protected void initData() {
    }

    /**
     * Starts the requests for the page. Last hook of onViewCreated.
     */
    protected void loadData() {
    }

    /**
     * First time the fragment is shown to the user (resumed and not hidden).
     */
    protected void onLazyLoad() {
    }

    /**
     * Frees what the view held (timers, players, observers). Called from onDestroyView.
     */
    protected void releaseResources() {
    }

    /**
     * Reloads the fragment's data, for hosts that refresh a page from outside.
     */
    public void refreshData() {
    }

    /**
     * Key events the host activity passes on (it calls this for its fragments before handling the
     * key itself).
     *
     * @return true when the fragment consumed the key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * @return the view with this id in the fragment's view, or null when there is none or the
     * view does not exist
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        View root = getView();
        if (root == null || id == 0) {
            return null;
        }
        return (T) root.findViewById(id);
    }

    /**
     * Ignored when the view is missing or visibility is not VISIBLE, INVISIBLE or GONE.
     */
    public void setVisibility(@IdRes int id, int visibility) {
        View view = findViewById(id);
        if (view == null) {
            return;
        }
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            view.setVisibility(visibility);
        }
    }

    /**
     * For TextViews and subclasses; other views are ignored.
     */
    public void setText(@IdRes int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setBackgroundRes(@IdRes int id, @DrawableRes int resId) {
        View view = findViewById(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Puts the drawable at the right of a TextView's text; 0 removes it.
     */
    public void setTextDrawableRight(@IdRes int id, @DrawableRes int drawableId) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        }
    }

    /**
     * @return the text of the common toolbar title in this fragment's view, or null without one
     */
    public String getToolTitle() {
        View view = findViewById(R.id.toolbar_common_title);
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return null;
    }

    /**
     * Sets the common toolbar title inside this fragment's view.
     */
    public void setToolTitle(String toolTitle) {
        View view = findViewById(R.id.toolbar_common_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(toolTitle);
        }
    }

    /**
     * Clicks on the view reach the consumer at most once per 400 ms.
     */
    public Disposable debounceClick(View view, Consumer<Object> consumer) {
        return RxJavaExtentionKt.debounceClick(view, consumer);
    }

    /**
     * Shows the loading dialog: the host activity's one when it is a BaseActivity, otherwise one
     * owned by this fragment. Nothing is shown once the activity is finishing.
     */
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
            return;
        }
        try {
            if (loading == null) {
                loading = new DialogLoading(activity);
            }
            loading.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Hides the soft keyboard from this fragment's window.
     */
    public void hideSoftInput() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = getView() != null ? getView() : activity.getWindow().peekDecorView();
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Cancels the requests tagged with this fragment's class name (the tag its listeners give).
     */
    public void cancelHttpRequest() {
        cancelHttpRequest(AlroLixNewHttpUtils.getClassName(getClass().getName()));
    }

    public void cancelHttpRequest(String tag) {
        if (EasyHttp.isInitialize()) {
            EasyHttp.getInstance().cancelTag(tag);
        }
    }

    /**
     * Closes the host activity, with BaseActivity's close animation when it is one.
     */
    public void closeActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).closeActivity();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Call after startActivity: plays BaseActivity's open animation.
     */
    public void openActivityAnim() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openActivityAnim();
        }
    }
}
