package com.privotia.mall.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.DialogFeedPublish;
import com.privotia.mall.activity.feed.FeedVideoDetails;
import com.privotia.mall.activity.feed.bean.FeedVideoBean;
import com.privotia.mall.activity.fresh.FreshEvaluatingPublish;
import com.privotia.mall.activity.fresh.FreshEvaluatingPublishSucceed;
import com.privotia.mall.activity.recipe.RecipeDetails;
import com.privotia.mall.activity.recipe.RecipePublish;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Headers;

/** Publishing a review post (and keeping a draft) and a recipe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FeedPublishTest {
    private FeedSteps s;

    @Before
    public void setUp() throws Exception {
        s = new FeedSteps();
        // Publishing needs a user: logged in from the "me" tab.
        s.host.click("main_btn_more");
        s.host.run(1000);
        s.tap("mainMyInfo_btn_login");
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        s.host.close();
    }

    /** The publish menu FeedVideoList opens for a logged-in user, and one of its entries. */
    private Activity publishMenu(String entry) throws Exception {
        new DialogFeedPublish(s.host.top()).show();
        s.host.run(300);
        s.tap(entry);
        return s.host.top();
    }

    /** The current user's feeds of a status, as the server keeps them (FeedApi.selfList). */
    private List<FeedVideoBean> own(String status) {
        final Object[] got = new Object[1];
        FeedApi.selfList(0, status, new HttpNewListener<List<FeedVideoBean>>() {
            @Override
            public void HttpSucceed(String result, Headers headers, List<FeedVideoBean> beans) {
                got[0] = beans;
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
        s.host.run(500);
        @SuppressWarnings("unchecked") List<FeedVideoBean> list = (List<FeedVideoBean>) got[0];
        return list;
    }

    /** A review needs a photo; with a photo, a text and a linked goods it is published and
     *  opens from the success screen; a second one is saved as a draft and kept. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode: the photos shown are decoded under it
    public void reviewPostIsPublishedAndDraftKept() throws Exception {
        Activity publish = publishMenu("btn_publish_common");
        assertEquals(FreshEvaluatingPublish.class, publish.getClass());
        s.type("et", "苹果很新鲜，推荐");
        s.tap("btn_publish");
        assertEquals("至少需要一个图片或者视频", ShadowToast.getTextOfLatestToast());

        s.tapRow(s.view("recyclerView"), 0);
        FeedSteps.result(publish, s.pickPhoto("review.png"));
        s.tap("btn_link");
        Activity link = s.host.top();
        s.type("et", "苹果");
        s.host.run(1000);
        s.tapRow(s.view("recyclerView"), 1);
        FeedSteps.result(publish, link);
        s.host.run(300);
        assertTrue(s.texts(), s.texts().contains("富士苹果"));
        s.tap("btn_publish");
        s.host.run(1000);
        assertEquals(s.host.describe() + s.requests(), FreshEvaluatingPublishSucceed.class, s.host.top().getClass());
        s.tap("btn_details");
        assertEquals(FeedVideoDetails.class, s.host.top().getClass());
        assertTrue(s.texts(), s.texts().contains("苹果很新鲜，推荐"));
        // Its photo is the one picked, as the server gives it back (not a placeholder square).
        s.host.run(1000);
        ImageView photo = (ImageView) ((ViewGroup) s.view("layout_images")).getChildAt(0);
        AppHost.assertCentreColour(photo.getDrawable(), FeedSteps.PHOTO);
        List<FeedVideoBean> published = own("1");
        assertEquals(1, published.size());
        assertEquals("g1", published.get(0).getRelate().getId());
        assertEquals(1, published.get(0).getImages().size());

        publishMenu("btn_publish_common");
        s.type("et", "还没写完");
        s.tap("btn_saved");
        assertFalse(s.host.top() instanceof FreshEvaluatingPublish);
        List<FeedVideoBean> drafts = own("4");
        assertEquals(1, drafts.size());
        assertEquals("还没写完", drafts.get(0).getBody());
        // Publishing it as the draft list's menu does (FeedVideoList, which nothing hosts) is
        // refused for want of a photo, and it stays a draft.
        java.util.Map<String, Object> status = new java.util.LinkedHashMap<>();
        status.put("status", "1");
        FeedApi.edit(drafts.get(0).getId(), status, null);
        s.host.run(500);
        assertTrue(s.requests(), s.requests().contains("PUT /api/v4.3.9/feeds/" + drafts.get(0).getId() + " -> 422"));
        assertEquals(1, own("4").size());
        assertEquals(1, own("1").size());
    }

    private boolean publishEnabled() {
        View b = s.view("btn_publish");
        return b.isEnabled();
    }

    /** Adds one step: picture, (no tags) next, text, save. */
    private void addStep(Activity recipe, String text) throws Exception {
        s.tap("btn_step");
        FeedSteps.result(recipe, s.pickPhoto("step.png"));
        s.host.run(1000);
        Activity tag = s.host.top();
        s.tap("btn_next");
        FeedSteps.result(recipe, tag);
        s.host.run(1000);
        Activity edit = s.host.top();
        s.type("et", text);
        s.tap("btn_saved");
        FeedSteps.result(recipe, edit);
        s.host.run(500);
    }

    private void input(String opener, String text) throws Exception {
        s.tap(opener);
        s.type("dialog_input_et_content", text);
        s.tap("dialog_input_btn_ok");
    }

    /** The publish button stays off until cover, name, difficulty, time, a material and a step
     *  are there; a recipe with two steps is published and its details show them. */
    @Test
    public void recipeIsPublishedAndShown() throws Exception {
        Activity recipe = publishMenu("btn_publish_recipe");
        assertEquals(RecipePublish.class, recipe.getClass());
        assertFalse(publishEnabled());
        s.tap("pic_cover");
        FeedSteps.result(recipe, s.pickPhoto("cover.png"));
        input("tv_name", "番茄炒蛋");
        s.tap("tv_difficulty");
        s.tapText("简单");
        s.tap("btn_ok");
        input("tv_time", "15");
        assertFalse(publishEnabled());
        s.tap("btn_material");
        s.type("et_name", "番茄");
        s.type("et_quantity", "2个");
        s.tap("btn_ok");
        assertFalse(publishEnabled());
        addStep(recipe, "番茄切块");
        assertTrue(s.host.describe(), publishEnabled());
        addStep(recipe, "与鸡蛋同炒");
        assertTrue(s.texts(), s.texts().contains("烹饪步骤(共2步)"));
        s.tap("btn_publish");
        s.host.run(1000);
        assertFalse(s.host.top() instanceof RecipePublish);

        // Row 0 of the life list is its header; the newest recipe comes first after it.
        s.tapRow(s.lifeList().findViewById(R.id.pullToRefresh_recyclerView), 1);
        assertEquals(RecipeDetails.class, s.host.top().getClass());
        String texts = s.texts();
        assertTrue(texts, texts.contains("番茄炒蛋") && texts.contains("番茄") && texts.contains("2个")
                && texts.contains("烹饪步骤(共2步)") && texts.contains("番茄切块") && texts.contains("难度等级：简单"));
    }
}
