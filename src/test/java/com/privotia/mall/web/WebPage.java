package com.privotia.mall.web;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Okio;

/**
 * Does the web engine's part for a page the app loads in a WebView (Robolectric's WebView runs no
 * script): fetches the page the WebView was told to load, reports its title and the end of the
 * load to the app's clients, and makes the calls to the app's bridge "callBackFormJs" that the
 * page's script makes on load (string literal arguments only).
 */
final class WebPage {
    private WebPage() {
    }

    /** Loads the page; returns its HTML. */
    static String load(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = Okio.buffer(Okio.source(in)).readUtf8();
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (web.getWebChromeClient() != null) {
            if (title.find()) web.getWebChromeClient().onReceivedTitle(view, title.group(1));
            web.getWebChromeClient().onProgressChanged(view, 100);
        }
        if (web.getWebViewClient() != null) web.getWebViewClient().onPageFinished(view, url);
        String script = html.substring(html.indexOf("<script>"));
        Matcher call = Pattern.compile("callBackFormJs\\.(\\w+)\\((?:'([^']*)')?\\)").matcher(script);
        while (call.find()) call(bridge(view), call.group(1), call.group(2));
        return html;
    }

    /** The app's bridge object in the page. */
    static Object bridge(WebView view) {
        return shadowOf(view).getJavascriptInterface("callBackFormJs");
    }

    /** Calls a bridge method as the page's script does. */
    static void call(Object bridge, String name, String arg) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)
                    && m.getParameterCount() == (arg == null ? 0 : 1)) {
                if (arg == null) m.invoke(bridge);
                else m.invoke(bridge, arg);
                return;
            }
        }
        throw new IllegalArgumentException("the bridge has no " + name);
    }

    /** The last script the app sent to the page ("javascript:..."). */
    static String lastScript(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }
}
