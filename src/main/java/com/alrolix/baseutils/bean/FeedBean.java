package com.alrolix.baseutils.bean;

import java.io.Serializable;
import android.text.TextUtils;
import java.util.List;

/**
 * A post of the feed: its author, text and images, the card it links to, the post it reposts,
 * its counters (as text) and the viewer's thumb and collect state.
 */
public class FeedBean implements Serializable {
    private String id;
    private FeedUserBean user;
    private String body;
    private List<String> images;
    private FeedContentBean card;
    private FeedBean repost;
    private String repost_count;
    private String comment_count;
    private String thumb_count;
    private boolean thumbed;
    private boolean collected;
    /**
     * An ad placed in the feed; its card says what it opens.
     */
    private boolean ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FeedUserBean getUser() {
        return user;
    }

    public void setUser(FeedUserBean user) {
        this.user = user;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public FeedContentBean getCard() {
        return card;
    }

    public void setCard(FeedContentBean card) {
        this.card = card;
    }

    public FeedBean getRepost() {
        return repost;
    }

    public void setRepost(FeedBean repost) {
        this.repost = repost;
    }

    public String getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(String repost_count) {
        this.repost_count = repost_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(String thumb_count) {
        this.thumb_count = thumb_count;
    }

    public boolean isThumbed() {
        return thumbed;
    }

    public void setThumbed(boolean thumbed) {
        this.thumbed = thumbed;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * Flips the viewer's thumb after the server accepted it, and moves thumb_count with it: "4"
     * becomes "5" on a thumb and "3" on taking it back. The count never drops below 0.
     */
    public void thumbed() {
        thumbed = !thumbed;
        int count = 0;
        if (!TextUtils.isEmpty(thumb_count)) {
            try {
                count = Integer.parseInt(thumb_count.trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        count += thumbed ? 1 : -1;
        thumb_count = String.valueOf(Math.max(count, 0));
    }
}
