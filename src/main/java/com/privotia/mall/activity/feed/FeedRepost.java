/*
 * Lets a logged-in user write a message with optional @-mentions and send it either as a repost of
 * an existing feed entry, selected by a non-empty "feedId" extra, or as a new post attached to a
 * content card passed as the "card" extra. loadData reads the launch extras and chooses which of
 * the two setContent overloads builds the preview. The toolbar button's click handler packs the
 * editor text together with the mentioned users, derives a privacy flag from the privacy label,
 * and calls repost, publish or both. Mentions are picked in FeedUserAT and come back through
 * onActivityResult into the editor.
 */
package com.privotia.mall.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.extension.BuyCarPriceBean;
import com.privotia.mall.extension.BuyCarPriceBeanKt;
import com.privotia.mall.extension.SystemExtentionKt;
import com.privotia.mall.fragment.BaseFragment;
import com.privotia.mall.utils.ImageUrlUtils;
import com.privotia.mall.view.FeedTextView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.CarListBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 转发
 */
public class FeedRepost extends BaseActivity implements View.OnClickListener {

    private RichEditText et;
    private TextView btn_right;
    /**
     * The same list instance is handed to the editor builder in initData and read again by
     * packATContent when sending, so it must not be replaced by a new list.
     */
    private List<UserModel> nameList = new ArrayList<>();
    /**
     * Comes from the "card" extra and is null when the screen is opened through the feedId
     * overload of start; publish dereferences it, so it must only run when this is set.
     */
    private FeedContentBean card;
    /**
     * A non-empty value switches the screen into repost mode; it is also what repost sends and
     * what it returns to the caller.
     */
    private String feedId;
    private TextView btn_privacy;
    /**
     * Shown only in repost mode; when it is checked, repost also sends the same body as a comment
     * on the original feed.
     */
    private CheckBox btn_check;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_repost;
    }

    @Override
    protected void initView() {
        et = (RichEditText) findViewById(R.id.feed_repost_et);
        btn_right = (TextView) findViewById(R.id.toolbar_common_tv_right);
        btn_privacy = (TextView) findViewById(R.id.feed_repost_btn_privacy);
        btn_check = (CheckBox) findViewById(R.id.feed_repost_btn_check);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.feed_repost_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;

        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initData() {
        // The right toolbar text acts as the send button; its click is handled under
        // toolbar_common_tv_right in onClick.
        btn_right.setText(BaseApplication.getResString(R.string.feed_comment_publish_push));

        // Binds the editor to nameList and sets the colour used to highlight @-mentions.
        new RichEditBuilder().setEditText(et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF")
                .builder();

        btn_right.setOnClickListener(this);
        btn_privacy.setOnClickListener(this);
        findViewById(R.id.feed_repost_btn_at).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        feedId = getIntent().getStringExtra("feedId");
        card = (FeedContentBean) getIntent().getSerializableExtra("card");
        FeedBean bean = (FeedBean) getIntent().getSerializableExtra("bean");

        // With neither a feedId nor a card there is nothing to repost or publish, so the screen
        // shows an error toast and closes straight away.
        if (TextUtils.isEmpty(feedId) && card == null) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }

        // feedId takes precedence: even if a card extra is also present, the preview is built from
        // the FeedBean extra. That bean may be null, and then setContent hides the whole preview
        // layout.
        if (!TextUtils.isEmpty(feedId)) {
            btn_check.setVisibility(View.VISIBLE);
            setContent(bean);
        } else {
            btn_check.setVisibility(View.GONE);
            setContent(card);
        }
    }

    /**
     * Opens the screen in card-publish mode without requesting a result. If card is null no extras
     * are added, and loadData then closes the screen with an error toast.
     */
    public static void start(Context context, FeedContentBean card) {
        Intent intent = new Intent(context, FeedRepost.class);
        if (card != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("card", card);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Opens the screen in repost mode with request code 0. When the context is a BaseActivity and
     * a fragment is given, the result goes to that fragment; any other kind of Context starts the
     * screen without asking for a result, so the FeedRepost result code set in repost is not
     * delivered.
     */
    public static void start(Context context, BaseFragment fragment, String feedId, FeedBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedRepost.class);
        if (!TextUtils.isEmpty(feedId)) {
            intent.putExtra("feedId", feedId);
        }
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }

        if (context instanceof BaseActivity) {
            if (fragment != null) {
                ((BaseActivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseActivity) context).startActivityForResult(intent, 0);
            }
            ((BaseActivity) context).openActivityAnim();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Sends the body as a new post tied to the card's type and id. The brief argument carries the
     * privacy flag worked out in onClick. On failure only the loading indicator is hidden, so the
     * text stays and the user can press send again; on success the screen closes without setting a
     * result.
     */
    private void publish(String body, String brief) {
        FeedApi.publish(body, brief, null,
                card.getType(), card.getId(), new HttpNewListener<Object>() {

                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String result, Headers headers, Object o) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_succeed);
                        dismissLoadingAndFinish();
                        runCloseAnim();
                    }
                });
    }

    /**
     * Reposts the feed identified by feedId. On success it returns the same feedId to the caller
     * with the HouseResultCode.FeedRepost result code, so the opener can tell which entry was
     * reposted.
     */
    private void repost(String body, String brief) {
        FeedApi.repost(feedId, body, brief, new HttpNewListener<Object>() {

            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String result, Headers headers, Object o) {
                dismissLoading();
                ToastUtil.show(R.string.tips_succeed);
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(feedId)) {
                    intent.putExtra("feedId", feedId);
                }
                setResult(HouseResultCode.FeedRepost, intent);
                dismissLoadingAndFinish();
                runCloseAnim();
            }
        });
        // This call runs as soon as the repost request has been issued, not inside its success
        // callback, and it passes a null listener, so the comment is sent whatever the repost
        // outcome is.
        if (btn_check.isChecked()) {
            FeedApi.comment(feedId, body, null);
        }
    }

    /**
     * Builds the preview from a feed entry. The card sub-objects are checked in a fixed order
     * (house, news, agent, streaming, topic, motor), and each match overwrites the previous
     * values, so the last non-null one wins. For example, a card holding both news and a topic
     * shows the topic's subject and its HTML-filtered description.
     */
    private void setContent(FeedBean bean) {
        if (bean == null) {
            findViewById(R.id.feed_repost_layout_content).setVisibility(View.GONE);
            return;
        }

        ImageView pic = (ImageView) findViewById(R.id.feed_repost_pic);
        TextView title = (TextView) findViewById(R.id.feed_repost_tv_title);
        FeedTextView content = (FeedTextView) findViewById(R.id.feed_repost_tv_content);
        String titleStr = null, contentStr = null;
        String picUrl = null;
        if (bean.getCard() != null) {
            if (bean.getCard().getHouse() != null) {
                titleStr = bean.getCard().getHouse().getPrice_label();
                contentStr = bean.getCard().getHouse().getAddress();
                picUrl = bean.getCard().getHouse().getImage();
            }
            if (bean.getCard().getNews() != null) {
                titleStr = bean.getCard().getNews().getSubject();
                contentStr = bean.getCard().getNews().getBrief();
                picUrl = bean.getCard().getNews().getCover_image();
            }
            if (bean.getCard().getAgent() != null) {
                titleStr = bean.getCard().getAgent().getName();
                contentStr = bean.getCard().getAgent().getJob_title();
                picUrl = bean.getCard().getAgent().getIcon();
            }
            if (bean.getCard().getStreaming() != null) {
                titleStr = bean.getCard().getStreaming().getSubject();
                contentStr = bean.getCard().getStreaming().getBrief();
                picUrl = bean.getCard().getStreaming().getCover_image();
            }
            if (bean.getCard().getTopic() != null) {
                titleStr = bean.getCard().getTopic().getSubject();
                contentStr = HtmlRegexpUtil.filterHtml(bean.getCard().getTopic().getDescription());
                picUrl = bean.getCard().getTopic().getCover_image();
            }
            if (bean.getCard().getMotor() != null) {
                CarListBean car = bean.getCard().getMotor();
                // The price span is turned into plain text with toString, so any styling it
                // carries is dropped before it reaches the title TextView.
                titleStr = BuyCarPriceBeanKt.getPriceTextSpan(new BuyCarPriceBean(car.getOldPrice(), car.getPrice(), car.isOrc(), car.isDownPrice())).toString();
                // Produces text shaped like "mileage | engineSize fuelType transmission". Each
                // part goes through noneNull before formatting, and the joined string is then
                // filtered with filterHtml.
                contentStr = String.format("%s | %s %s %s",
                        SystemExtentionKt.noneNull(car.getMileage()),
                        SystemExtentionKt.noneNull(car.getEngineSize()),
                        SystemExtentionKt.noneNull(car.getFuelType()),
                        SystemExtentionKt.noneNull(car.getTransmission()));
                contentStr = HtmlRegexpUtil.filterHtml(contentStr);
                picUrl = bean.getCard().getMotor().getCover();
            }
        }
        // Fallback used when there is no card, or when the chosen card gave an empty title,
        // content and picture: the preview then shows the entry's first image, the poster's
        // nickname and the entry's own body.
        if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(picUrl)) {
            if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                picUrl = bean.getImages().get(0);
            }
            if (bean.getUser() != null) {
                titleStr = bean.getUser().getNickname();
            }
            contentStr = bean.getBody();
        }

        title.setText(titleStr);
        content.setData(contentStr);
        // The picture view is hidden when no URL was found; otherwise the URL is passed through
        // ImageUrlFormat with 200 before Glide loads it.
        if (!TextUtils.isEmpty(picUrl)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(picUrl, 200)).into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the user chosen in FeedUserAT, which replies with the FeedUserAT result code. The
     * mention is inserted into the editor only when both the id and the name are non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        if (resultCode == HouseResultCode.FeedUserAT) {
            String userId = data.getStringExtra("userId");
            String userName = data.getStringExtra("userName");
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                et.resolveAtResult(new UserModel(userName, userId));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_repost_btn_at:
                FeedUserAT.start(this);
                break;
            case R.id.feed_repost_btn_privacy:
                // The label text is the only privacy state on this screen: each tap compares it
                // with the "private" string and flips both the text and the icon. The starting
                // label comes from the layout.
                if (TextUtils.equals(btn_privacy.getText(), BaseApplication.getResString(R.string.feed_publish_privacy_private))) {
                    btn_privacy.setText(BaseApplication.getResString(R.string.feed_publish_privacy_dispark));
                    btn_privacy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_feed_privacy, 0, 0, 0);
                } else {
                    btn_privacy.setText(BaseApplication.getResString(R.string.feed_publish_privacy_private));
                    btn_privacy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_feed_privacy_private, 0, 0, 0);
                }
                break;
            case R.id.toolbar_common_tv_right:
                // Packs the editor text together with the @-mentions in nameList; an empty result
                // shows a toast and sends nothing.
                String content = FeedSpannable.packATContent(et, nameList);
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(R.string.feed_comment_publish_push_null);
                    return;
                }
                // Checked after the empty-text test and before the loading indicator, so a user
                // who is not logged in never sees a loading state. isLogin is given LoginActivity
                // as its login screen.
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    return;
                }

                showLoading();
                String brief = null;
                // brief becomes "true" whenever the label is anything other than the "private"
                // string, and stays null when it reads private; this is the privacy value passed
                // to repost and publish.
                if (!TextUtils.equals(btn_privacy.getText(), BaseApplication.getResString(R.string.feed_publish_privacy_private))) {
                    brief = "true";
                }

                // The two conditions are checked independently. With a feedId set and also a card
                // that has both an id and a type, both repost and publish run.
                if (!TextUtils.isEmpty(feedId)) {
                    repost(content, brief);
                }
                if (card != null && !TextUtils.isEmpty(card.getId()) && !TextUtils.isEmpty(card.getType())) {
                    publish(content, brief);
                }
                break;
        }
    }

    /**
     * Builds the preview from a bare content card, using the same override order as the FeedBean
     * overload but with no fallback. If every field ends up empty, the title and content are
     * cleared and the picture is hidden.
     */
    private void setContent(FeedContentBean model) {
        if (model == null) {
            findViewById(R.id.feed_repost_layout_content).setVisibility(View.GONE);
            return;
        }

        ImageView pic = (ImageView) findViewById(R.id.feed_repost_pic);
        TextView title = (TextView) findViewById(R.id.feed_repost_tv_title);
        FeedTextView content = (FeedTextView) findViewById(R.id.feed_repost_tv_content);

        String titleStr = null, contentStr = null;
        String picUrl = null;
        if (model.getHouse() != null) {
            titleStr = model.getHouse().getPrice_label();
            contentStr = model.getHouse().getAddress();
            picUrl = model.getHouse().getImage();
        }
        if (model.getNews() != null) {
            titleStr = model.getNews().getSubject();
            contentStr = model.getNews().getBrief();
            picUrl = model.getNews().getCover_image();
        }
        if (model.getAgent() != null) {
            titleStr = model.getAgent().getName();
            contentStr = model.getAgent().getJob_title();
            picUrl = model.getAgent().getIcon();
        }
        if (model.getStreaming() != null) {
            titleStr = model.getStreaming().getSubject();
            contentStr = model.getStreaming().getBrief();
            picUrl = model.getStreaming().getCover_image();
        }
        if (model.getTopic() != null) {
            titleStr = model.getTopic().getSubject();
            contentStr = HtmlRegexpUtil.filterHtml(model.getTopic().getDescription());
            picUrl = model.getTopic().getCover_image();
        }
        if (model.getMotor() != null) {
            CarListBean car = model.getMotor();
            titleStr = BuyCarPriceBeanKt.getPriceTextSpan(new BuyCarPriceBean(car.getOldPrice(), car.getPrice(), car.isOrc(), car.isDownPrice())).toString();
            contentStr = String.format("%s | %s %s %s",
                    SystemExtentionKt.noneNull(car.getMileage()),
                    SystemExtentionKt.noneNull(car.getEngineSize()),
                    SystemExtentionKt.noneNull(car.getFuelType()),
                    SystemExtentionKt.noneNull(car.getTransmission()));
            contentStr = HtmlRegexpUtil.filterHtml(contentStr);
            picUrl = model.getMotor().getCover();
        }

        title.setText(titleStr);
        content.setData(contentStr);
        if (!TextUtils.isEmpty(picUrl)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(picUrl, 200)).into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }
    }
}
