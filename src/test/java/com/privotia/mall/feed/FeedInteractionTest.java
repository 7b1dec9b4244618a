package com.privotia.mall.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedReport;
import com.privotia.mall.activity.feed.FeedRepost;
import com.privotia.mall.activity.feed.FeedUserAT;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.activity.feed.FeedVideoDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feed lists, details, comments, reposts and reports, user pages. */
@RunWith(RobolectricTestRunner.class)
public class FeedInteractionTest {
    private FeedSteps s;

    @Before
    public void setUp() throws Exception {
        s = new FeedSteps();
    }

    @After
    public void tearDown() throws Exception {
        s.host.close();
    }

    /** The life tab's recipe list loads page by page (offset/limit) up to the server's total. */
    @Test
    public void lifeTabRecipeListPages() throws Exception {
        RecyclerView list = s.lifeList().findViewById(R.id.pullToRefresh_recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(adapter.getItemCount() - 1);
        s.host.run(2000);
        assertEquals(s.host.describe() + s.requests(), 12, adapter.getData().size());
        String requests = s.requests();
        assertTrue(requests, requests.contains("feeds/recipes/list?offset=0&limit=10"));
        assertTrue(requests, requests.contains("feeds/recipes/list?offset=10&limit=10"));
        assertTrue(s.texts(), s.texts().contains("苹果沙拉"));
    }

    /** A recommended feed opens from the life tab and is liked (after logging in) and unliked. */
    @Test
    public void feedOpensAndIsLiked() throws Exception {
        openFeed();
        assertTrue(s.texts(), s.texts().contains("今天到的富士苹果又脆又甜"));
        s.tap("btn_thumb");
        s.logIn();
        assertEquals(s.host.describe() + s.requests(), FeedVideoDetails.class, s.host.top().getClass());
        s.tap("btn_thumb");
        assertEquals("1", ((android.widget.TextView) s.view("btn_thumb")).getText().toString());
        assertTrue(s.requests().contains("POST /api/v4.3.9/feeds/v1/thumbs -> 200"));
    }

    private Activity openFeed() throws Exception {
        s.tapRow(s.lifeList().findViewById(R.id.recommend_recipe_list), 0);
        assertEquals(s.host.describe(), FeedVideoDetails.class, s.host.top().getClass());
        return s.host.top();
    }

    /** An empty comment is refused with the code's message; a comment with an @mention is
     *  posted (after logging in) and shows in the list as "@name"; a reply to it is posted and
     *  shown; a comment from the full editor raises the count. */
    @Test
    public void feedIsCommentedWithMentionAndReplied() throws Exception {
        Activity details = openFeed();
        s.tap("iv_comment");
        s.tap("feed_comment_publish_btn_publish");
        assertEquals(details.getString(R.string.feed_comment_publish_push_null), ShadowToast.getTextOfLatestToast());
        s.type("feed_comment_publish_et", "看起来很好吃 ");
        s.tap("feed_comment_publish_btn_at");
        Activity at = s.host.top();
        assertEquals(FeedUserAT.class, at.getClass());
        s.type("feed_user_at_et", "客服");
        s.host.run(1000);
        s.touchRow(s.view("feed_user_at_recyclerView"), 0);
        FeedSteps.result(details, at);
        s.host.run(300);
        s.tap("feed_comment_publish_btn_publish");
        s.logIn();
        s.tap("feed_comment_publish_btn_publish");
        assertTrue(s.requests(), s.requests().contains("POST /api/v4.3.9/feeds/v1/comments -> 200"));
        assertEquals("1", ((TextView) s.view("btn_comment")).getText().toString());

        s.tap("btn_comment");
        assertTrue(s.texts(), s.texts().contains("|@鲜生客服 看起来很好吃|"));
        s.tapRow(s.view("recyclerView"), 0);
        s.type("feed_comment_publish_et", "谢谢推荐");
        s.tap("feed_comment_publish_btn_publish");
        assertTrue(s.requests(), s.requests().matches("(?s).*POST /api/v4.3.9/feeds/comments/c\\d+/comments -> 200.*"));
        assertTrue(s.texts(), s.texts().contains("谢谢推荐"));

        // A comment from the full editor counts too.
        s.tap("btn_close");
        s.tap("iv_comment");
        s.tap("feed_comment_publish_btn_full");
        Activity full = s.host.top();
        s.type("feed_comment_publish_et", "再来一箱");
        s.tap("toolbar_common_tv_right");
        FeedSteps.result(details, full);
        s.host.run(300);
        assertEquals("2", ((TextView) s.view("btn_comment")).getText().toString());
    }

    /** The feed is reposted with a text (after logging in) and reported; a report without a
     *  reason is refused by the server with its message. */
    @Test
    public void feedIsRepostedAndReported() throws Exception {
        Activity details = openFeed();
        s.tap("btn_repost");
        Activity repost = s.host.top();
        assertEquals(FeedRepost.class, repost.getClass());
        assertTrue(s.texts(), s.texts().contains("今天到的富士苹果又脆又甜"));
        s.type("feed_repost_et", "转给大家");
        s.tap("toolbar_common_tv_right");
        s.logIn();
        s.tap("toolbar_common_tv_right");
        FeedSteps.result(details, repost);
        s.host.run(1000);
        assertEquals(FeedVideoDetails.class, s.host.top().getClass());
        assertTrue(s.requests(), s.requests().contains("POST /api/v4.3.9/feeds/v1/reposts -> 200"));

        s.tap("btn_report");
        assertEquals(FeedReport.class, s.host.top().getClass());
        assertTrue(s.texts(), s.texts().contains("垃圾广告"));
        s.tap("btn_submit");
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        s.tapRow(s.view("pullToRefresh_recyclerView"), 0);
        s.type("et_body", "是广告");
        s.tap("btn_submit");
        assertEquals(details.getString(R.string.tips_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(FeedVideoDetails.class, s.host.top().getClass());
        assertTrue(s.requests(), s.requests().contains("POST /api/v4.3.9/report-listing -> 200"));
    }

    /** The author's page shows the author and all their feeds (paged); following works after
     *  logging in and shows on the page. */
    @Test
    public void userPageShowsFeedsAndFollows() throws Exception {
        openFeed();
        s.tap("iv_user");
        assertEquals(FeedUserDetails.class, s.host.top().getClass());
        assertTrue(s.texts(), s.texts().contains("果园店长"));
        s.tapText("分享");
        RecyclerView feeds = s.view("recyclerView");
        feeds.scrollToPosition(feeds.getAdapter().getItemCount() - 1);
        s.host.run(1500);
        assertEquals(13, ((BaseQuickAdapter<?, ?>) feeds.getAdapter()).getData().size());
        s.tap("feed_user_btn_link");
        s.logIn();
        s.tap("feed_user_btn_link");
        assertEquals(s.host.top().getString(R.string.feed_link_yes), ((TextView) s.view("feed_user_tv_link")).getText().toString());
        assertTrue(s.requests(), s.requests().contains("POST /api/v4.3.9/feeds/users/1003/f -> 200"));
    }
}
