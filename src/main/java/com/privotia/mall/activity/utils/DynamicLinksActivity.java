/*
 * Entry activity for incoming links. It shows the splash layout and asks Firebase Dynamic Links to
 * resolve the launch intent. Whatever the outcome, it then parses the intent's own data URI in
 * fail(). The path is split into segments: the first names a section and the last carries an id
 * after its final hyphen, and a switch maps sections to screen names. Each route ends by calling
 * FreshMain with a screen, params and an optional query, and then this activity finishes.
 */
package com.privotia.mall.activity.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.LogUtils;

public class DynamicLinksActivity extends BaseActivity {

    /**
     * All three outcomes, success included, call fail(), so the destination always comes from the
     * intent's own data URI.
     */
    private void initFireBaseDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    fail();
                })
                .addOnFailureListener(this, e -> {
                    e.printStackTrace();
                    fail();
                }).addOnCanceledListener(() -> {
            fail();
        });
    }

    /**
     * Example: the path "/news/some-title-123" gives s = ["", "news", "some-title-123"]. The last
     * segment yields params "123" and a tem1 of length 3. Since s has three entries and neither
     * length is above 3, the screen becomes "newsList" and params is reset to the whole segment
     * "some-title-123".
     */
    private void fail() {
        if (getIntent().getData() == null) {
            start();
            return;
        }
        Uri url = getIntent().getData();
        String detailUrl = url.getPath();
        if (TextUtils.isEmpty(detailUrl)) {
            start();
            return;
        }
        // Anything after a literal '?' is dropped. For a path that starts with '/', s[0] is empty
        // and s[1] is the first segment.
        String[] url0 = detailUrl.split("\\?");
        String[] s = url0[0].split("/");
        LogUtils.logChat("url2:" + url.toString() + "，size:" + s.length);
        // Each early return falls back to start(). That opens the whole URI as a web page when
        // data exists.
        if (s.length < 2) {
            start();
            return;
        }
        String params = s[s.length - 1];
        if (TextUtils.isEmpty(params)) {
            start();
            return;
        }
        // Keeps only the text after the last hyphen, so "flat-in-town-42" becomes "42". A trailing
        // hyphen leaves it empty, and the code falls back.
        String[] tem1 = params.split("-");
        params = tem1[tem1.length - 1];
        if (TextUtils.isEmpty(params)) {
            start();
            return;
        }
        // Three keywords map to list screens, and two of them pass the URI query string. Any other
        // single segment is treated as a house id: "/abc-42" opens "house" with "42".
        if (s.length == 2) {//只有一级路径时单独处理
            if (TextUtils.equals(s[1], "news")) {
                start("newList", "all", null);
                return;
            }
            if (TextUtils.equals(s[1], "transactions")) {
                start("houseListSold", url.getQuery(), null);
                return;
            }
            if (TextUtils.equals(s[1], "estimate")) {
                start("estimate", url.getQuery(), null);
                return;
            }
            start("house", params, null);
            return;
        }

        // Paths with fewer than three entries have already returned, so s[2] is in range below.
        String screen = s[1];
        String query = null;
        if (TextUtils.isEmpty(screen)) {
            start();
            return;
        }
        // Sections not listed, and "deepLink", pass s[1] through unchanged as the screen name. The
        // search sub-types that match replace params with the raw query string.
        switch (screen) {
            case "news":
                screen = "newsList";
                if (s.length > 3 || tem1.length > 3) {
                    screen = "news_slug";
                }
                params = s[s.length - 1];
                break;
            case "property":
            case "estimate":
                screen = "estimate";
                break;
            case "office":
            case "company":
                screen = "office";
                break;
            case "agent":
                screen = "agent";
                break;
            case "h5":
                query = url.toString();
                screen = "web";
                break;
            case "motors":
                if (TextUtils.equals(s[2], "dealer")) {
                    screen = "motor-dealer";
                } else {
                    screen = "motor";
                }
                break;
            // Keeps the section name as the screen and uses the second segment as params, not the
            // id split from the hyphens.
            case "house-search":
                params = s[2];
                query = null;
                break;
            case "motors-search":
                params = s[2];
                query = null;
                break;
            case "opencourse":
            case "events":
            case "meetup":
                screen = "event";
                break;
            case "suburbProfile":
            case "suburb":
                screen = "suburbProfile";
                break;
            case "transactions":
                screen = "transaction";
                break;
            case "search":
                if (s.length < 3) {
                    break;
                }
                if (TextUtils.equals(s[2], "residential")) {
                    params = url.getQuery();
                    screen = "houseListBuy";
                } else if (TextUtils.equals(s[2], "rental")) {
                    params = url.getQuery();
                    screen = "houseListRent";
                } else if (TextUtils.equals(s[2], "sold")) {
                    params = url.getQuery();
                    screen = "houseListSold";
                } else if (TextUtils.equals(s[2], "rural")) {
                    params = url.getQuery();
                    screen = "houseListRural";
                } else if (TextUtils.equals(s[2], "commercial-for-sale")) {
                    params = url.getQuery();
                    screen = "houseListCommercialSale";
                } else if (TextUtils.equals(s[2], "commercial-for-lease")) {
                    params = url.getQuery();
                    screen = "houseListCommercialLease";
                }
                break;
            case "deepLink":
                break;
            case "shopping":
                if (s.length > 3) {
                    if (TextUtils.equals(s[2], "store")) {
                        screen = "groceries-dealer";
                    } else if (TextUtils.equals(s[2], "listing")) {
                        screen = "groceries-listing";
                    }
                }
                break;
            // Checks the full URI string rather than the path segments.
            case "#":
                if (url.toString().contains("mall/order/listing")) {
                    screen = "business-orders";
                }
                break;
        }
        start(screen, params, query);

    }


    /**
     * Hands the parsed route to the main screen, then calls dismissLoadingAndFinish so this
     * activity does not remain.
     */
    private void start(String screen, String params1, String params2) {
        FreshMain.Companion.start(DynamicLinksActivity.this, screen, params1, params2);
        dismissLoadingAndFinish();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        // A splash image cached in ACache under "Splash" replaces the background and hides the
        // bottom picture. Without one, the bottom picture is shown. The progress bar stays
        // invisible in both cases.
        Drawable drawable = (ACache.get().getAsDrawable("Splash"));
        findViewById(R.id.start_proBar).setVisibility(View.INVISIBLE);
        if (drawable != null) {
            findViewById(R.id.start_bg).setBackgroundDrawable(drawable);
            findViewById(R.id.start_pic_bottom).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.start_bg).setBackgroundDrawable(null);
            findViewById(R.id.start_pic_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void loadData() {
        initFireBaseDynamicLinks();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A launcher tap that lands in a task with another root finishes at once, so the running
        // app comes forward instead of a new splash stacking on it. super.onCreate still runs
        // afterwards.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * With a data URI, the whole URI string goes as the third argument to the "web" screen.
     * Otherwise the main screen opens with no route.
     */
    private void start() {
        if (getIntent().getData() != null) {
            start("web", null, getIntent().getData().toString());
            return;
        }
        FreshMain.Companion.start(DynamicLinksActivity.this);
        dismissLoadingAndFinish();
    }
}
