/*
 * convert fills a row from top to bottom: author, the choice between delete and follow, body and
 * first picture, the repost box, the card through bindCard, then the action bar. Rows are
 * recycled, so for a non-null post each part is either set or hidden on every bind, and empty
 * images are cleared with resource 0. Taps are not handled here: the clickable views are
 * registered as child clicks for the owning list to dispatch by view id.
 */
package com.privotia.mall.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.privotia.mall.view.FeedTextView;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.model.UserDataHelper;

import java.util.List;

/**
 * Rows of the feed (posts): author with avatar and a follow button (or a delete button on the
 * user's own posts), the text and first picture, the reposted post in a grey box, a shared card
 * (house, news, agent, live, topic), and the like / collect / comment / repost bar with counts.
 * Every part the lists react to is registered as a child click. In details mode (isDetails) the
 * text is shown in full and the bar is left out, since the details page has its own.
 */
public class FeedAdapter extends BaseQuickAdapter<FeedBean, BaseViewHolder> {
    /**
     * Fixed per adapter: true on the details page, where the text has no line cap and the action
     * bar is hidden.
     */
    private final boolean isDetails;

    public FeedAdapter(@Nullable List<FeedBean> data) {
        this(data, false);
    }

    public FeedAdapter(@Nullable List<FeedBean> data, boolean isDetails) {
        super(R.layout.item_feed, data);
        this.isDetails = isDetails;
    }

    /**
     * Redraws the row of the post at this position of the data list (header rows are skipped).
     */
    public void refreshNotifyItemChanged(int position) {
        // position indexes the data list, so the header count is added: with one header, post 3
        // sits at adapter position 4.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBean item) {
        // A null item returns before any view is touched, so the row keeps whatever it last
        // showed.
        if (item == null) {
            return;
        }
        FeedUserBean user = item.getUser();
        ImageView avatar = helper.getView(R.id.feed_item_pic_user);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(user.getAvatar(), 200), avatar);
        } else {
            // Resource 0 clears the image, so a recycled row does not keep another author's
            // avatar.
            avatar.setImageResource(0);
        }
        helper.setText(R.id.feed_item_tv_userName, user == null ? "" : user.getNickname());

        // Own posts can be deleted; other people's authors can be followed.
        boolean isMine = user != null && !TextUtils.isEmpty(user.getId())
                && TextUtils.equals(user.getId(), UserDataHelper.getUserData().getId());
        // isMine needs a non-empty author id equal to the logged-in user's, so posts with missing
        // ids never count as mine; setGone's flag means visible, so true shows the view.
        helper.setGone(R.id.feed_item_btn_delete, isMine);
        // Follow shows only on another author's post; with no author neither button appears.
        helper.setGone(R.id.feed_item_btn_link, !isMine && user != null);
        // A relation of "both" or "f" counts as followed; any other value, or no author, shows the
        // follow label.
        boolean followed = user != null
                && (TextUtils.equals(user.getRelation(), "both") || TextUtils.equals(user.getRelation(), "f"));
        helper.setText(R.id.feed_item_btn_link, followed ? "已关注" : "关注");

        FeedTextView content = helper.getView(R.id.feed_item_tv_content);
        content.setData(item.getBody());
        // List rows cap the text at six lines; the details page shows all of it.
        content.setMaxLines(isDetails ? Integer.MAX_VALUE : 6);
        helper.setGone(R.id.feed_item_tv_content, !TextUtils.isEmpty(item.getBody()));
        bindFirstImage(helper, R.id.feed_item_pic_content, item.getImages());

        // Reposted post
        FeedBean repost = item.getRepost();
        // With no repost the box is hidden and its inner views keep stale content, which is not
        // visible.
        helper.setGone(R.id.feed_item_layout_repost, repost != null);
        if (repost != null) {
            // Builds "@nickname: body", leaving out the prefix when the nickname is empty and the
            // body when null; nickname "a" and body "hi" give "@a: hi".
            StringBuilder text = new StringBuilder();
            if (repost.getUser() != null && !TextUtils.isEmpty(repost.getUser().getNickname())) {
                text.append('@').append(repost.getUser().getNickname()).append(": ");
            }
            if (repost.getBody() != null) {
                text.append(repost.getBody());
            }
            FeedTextView repostContent = helper.getView(R.id.feed_item_tv_content_repost);
            repostContent.setData(text.toString());
            bindFirstImage(helper, R.id.feed_item_pic_content_repost, repost.getImages());
        }

        bindCard(helper, item);

        // Like / collect / comment / repost bar
        helper.setGone(R.id.feed_item_btn_sns_thumb, !isDetails);
        helper.setGone(R.id.feed_item_btn_sns_collect, !isDetails);
        helper.setGone(R.id.feed_item_btn_sns_comment, !isDetails);
        helper.setGone(R.id.feed_item_btn_sns_repost, !isDetails);
        // Counts go through countText, so a count of "0" shows the word 赞 instead of the number.
        helper.setText(R.id.feed_item_btn_sns_thumb, countText(item.getThumb_count(), "赞"));
        helper.getView(R.id.feed_item_btn_sns_thumb).setSelected(item.isThumbed());
        helper.setText(R.id.feed_item_btn_sns_collect, item.isCollected() ? "已收藏" : "收藏");
        helper.getView(R.id.feed_item_btn_sns_collect).setSelected(item.isCollected());
        helper.setText(R.id.feed_item_btn_sns_comment, countText(item.getComment_count(), "评论"));
        helper.setText(R.id.feed_item_btn_sns_repost, countText(item.getRepost_count(), "转发"));

        // Registered ids reach the item-child click listener of the owning list, which tells the
        // parts apart by view id; hidden views are registered too but cannot be tapped.
        helper.addOnClickListener(R.id.feed_item_pic_user);
        helper.addOnClickListener(R.id.feed_item_pic_content);
        helper.addOnClickListener(R.id.feed_item_pic_content_repost);
        helper.addOnClickListener(R.id.feed_item_tv_content);
        helper.addOnClickListener(R.id.feed_item_tv_content_repost);
        helper.addOnClickListener(R.id.feed_item_btn_link);
        helper.addOnClickListener(R.id.feed_item_btn_card);
        helper.addOnClickListener(R.id.feed_item_btn_delete);
        helper.addOnClickListener(R.id.feed_item_btn_sns_thumb);
        helper.addOnClickListener(R.id.feed_item_btn_sns_collect);
        helper.addOnClickListener(R.id.feed_item_btn_sns_comment);
        helper.addOnClickListener(R.id.feed_item_btn_sns_repost);
        helper.addOnClickListener(R.id.feed_item_layout_repost);
    }

    /**
     * "12" stays "12"; an empty count or "0" shows the action's name instead.
     */
    private static String countText(String count, String label) {
        // Only null, empty and exactly "0" fall back to the label; any other text, "00" included,
        // is shown as given.
        if (TextUtils.isEmpty(count) || TextUtils.equals(count, "0")) {
            return label;
        }
        return count;
    }

    private void bindFirstImage(BaseViewHolder helper, int viewId, List<String> images) {
        // Only the first picture is used; a null or empty list, or an empty first URL, hides the
        // view and skips loading.
        String first = images == null || images.isEmpty() ? null : images.get(0);
        helper.setGone(viewId, !TextUtils.isEmpty(first));
        if (!TextUtils.isEmpty(first)) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(first, 720),
                    (ImageView) helper.getView(viewId));
        }
    }

    /**
     * The card a post shares: title, a line of text and a picture from whichever part it has.
     */
    private void bindCard(BaseViewHolder helper, FeedBean item) {
        // Only the first non-null part in the order house, news, agent, streaming, topic is read;
        // later parts are ignored even when present.
        String title = null;
        String text = null;
        String picture = null;
        if (item.getCard() != null) {
            if (item.getCard().getHouse() != null) {
                title = item.getCard().getHouse().getPrice_label();
                text = item.getCard().getHouse().getAddress();
                picture = item.getCard().getHouse().getImage();
            } else if (item.getCard().getNews() != null) {
                title = item.getCard().getNews().getSubject();
                text = item.getCard().getNews().getBrief();
                picture = item.getCard().getNews().getCover_image();
            } else if (item.getCard().getAgent() != null) {
                title = item.getCard().getAgent().getName();
                text = item.getCard().getAgent().getJob_title();
                picture = item.getCard().getAgent().getIcon();
            } else if (item.getCard().getStreaming() != null) {
                title = item.getCard().getStreaming().getSubject();
                text = item.getCard().getStreaming().getBrief();
                picture = item.getCard().getStreaming().getCover_image();
            } else if (item.getCard().getTopic() != null) {
                title = item.getCard().getTopic().getSubject();
                String description = item.getCard().getTopic().getDescription();
                // The topic text is HTML; the card shows it as plain text.
                text = description == null ? null : Html.fromHtml(description).toString().trim();
                picture = item.getCard().getTopic().getCover_image();
            }
        }
        // A card object whose chosen part has all three empty stays hidden, as does a post with no
        // card; the card views then keep old content unseen.
        boolean hasCard = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(text) || !TextUtils.isEmpty(picture);
        helper.setGone(R.id.feed_item_btn_card, hasCard);
        if (hasCard) {
            helper.setText(R.id.feed_item_tv_card_title, title);
            helper.setText(R.id.feed_item_tv_card_content, text);
            ImageView pic = helper.getView(R.id.feed_item_pic_card);
            if (TextUtils.isEmpty(picture)) {
                pic.setImageResource(0);
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(picture, 200), pic);
            }
        }
    }
}
