/*
 * Hosts one web page with a toolbar, a progress bar and the JavaScript bridge. start packs url,
 * title and tag into the intent. initView reads them, sets up the WebView and its clients and
 * registers the bridge. loadData then loads the url, or finishes with an error toast when there is
 * none. Links whose scheme is not http or https go to other apps through openOutside. The toolbar
 * back button and the hardware back key both step back through the page history before closing.
 * onDestroy detaches and destroys the WebView.
 */
package com.privotia.mall.activity.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.utils.AlrolixJavascriptInterface;
import com.privotia.mall.dialog.DialogWebMore;
import com.privotia.mall.dialog.DialogWebShare;
import com.privotia.mall.utils.LollipopFixedWebView;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;

/**
 * 网页
 * <p>
 * Shows url in a WebView with the page bridge (AlrolixJavascriptInterface, script name
 * "callBackFormJs"). The title comes from the caller, or from the page when the caller gives
 * none. tag tells the bridge which page this is ("fresh_pay" for payment pages, the
 * "fresh_merchant_*" tags for the merchant web pages). The toolbar's back button goes back in the
 * page history before closing; the more button opens DialogWebMore (system browser, refresh,
 * copy link, share through DialogWebShare).
 */
public class WebActivity extends BaseActivity {

    private LollipopFixedWebView webView;
    private ProgressBar progressBar;
    /**
     * The url from the intent; currentUrl falls back to it while the WebView reports none.
     */
    private String url;
    /**
     * The caller's title; while it is empty, onReceivedTitle fills the toolbar from the page.
     */
    private String title;
    private String tag;

    public static void start(Context context, String url, String title) {
        // A null tag tells the bridge no particular page.
        start(context, url, title, null);
    }

    public static void start(Context context, String url, String title, String tag) {
        // With no context nothing starts and nothing is reported.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        // Callers such as the merchant module start it from the application context.
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-Activity context unless it is given
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only a BaseActivity caller plays the opening animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        // back goes through the page history first, see goBack()
        config.isOpenBack = false;
        return config;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        webView = findViewById(R.id.web_webView);
        progressBar = findViewById(R.id.web_progress);
        // Close leaves at once; back goes through goBack, which uses the history the same way
        // onKeyDown does.
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(v -> goBack());
        findViewById(R.id.toolbar_common_btn_close).setOnClickListener(v -> closeActivity());
        findViewById(R.id.toolbar_common_img_right).setOnClickListener(v -> showMore());
        // With no title given, the toolbar stays blank until the page reports its own title.
        if (!TextUtils.isEmpty(title)) {
            setToolTitle(title);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the page to reach the bridge registered at the end of
        // initView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The page cannot read local files, either directly or from file: URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // An https page may still load some http content, such as images, as the WebView decides.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            // Newer API levels call this overload and older ones the String overload below; both
            // go through openOutside.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOutside(Uri.parse(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is offered once the page has a history to go back through.
                findViewById(R.id.toolbar_common_btn_close)
                        .setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, at 40 the bar shows 40 and stays visible; at 100 it is hidden.
                if (newProgress < 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title given by the caller stays.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setToolTitle(pageTitle);
                }
            }
        });
        // The tag tells the bridge which page it serves. The bridge is registered as an observer
        // so it follows this activity's lifecycle.
        AlrolixJavascriptInterface bridge = new AlrolixJavascriptInterface(this, webView, tag, null);
        getLifecycle().addObserver(bridge);
        // Added before loadData calls loadUrl, so the page's scripts find the object on the first
        // load.
        webView.addJavascriptInterface(bridge, "callBackFormJs");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // A null or empty url gets an error toast, and the activity finishes without loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * http(s) pages stay in the WebView; other schemes (tel:, mailto:, market: ...) go to the app
     * that handles them.
     */
    private boolean openOutside(Uri uri) {
        // A null uri returns false, so the WebView handles the navigation itself.
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // For example, an https link returns false and loads in place, while "tel:123" is sent to
        // ACTION_VIEW and returns true.
        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private String currentUrl() {
        // After navigation or redirects the WebView's url differs from the one in the intent.
        // Before the first page reports a url, the intent's url is used.
        String current = webView.getUrl();
        return TextUtils.isEmpty(current) ? url : current;
    }

    private void showMore() {
        new DialogWebMore(this, new DialogWebMore.OnWebMoreListener() {
            @Override
            public void onSystem() {
                try {
                    // Any failure to open the system browser is caught and shown as an error
                    // toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl())));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_Error);
                }
            }

            @Override
            public void onRefresh() {
                webView.reload();
            }

            @Override
            public void onUrl() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The url is both the clip's label and its text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(currentUrl(), currentUrl()));
                    ToastUtil.show(R.string.web_copy_succeed);
                }
            }

            @Override
            public void onShare() {
                // The title is read from the toolbar at the moment of sharing, so it may be the
                // page's own title.
                new DialogWebShare(WebActivity.this, currentUrl(), getToolTitle(), null, null).show();
            }
        }).show();
    }

    private void goBack() {
        // While history exists, back steps one page back. On the first page it closes, just as the
        // close button does.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity stays; with no history, the base class
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is taken out of the layout and stopped before destroy, so it no longer
            // draws or loads once destroyed.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        // super runs last, after the WebView has been released.
        super.onDestroy();
    }
}
