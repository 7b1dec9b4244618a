/*
 * Shows the header for an author profile. Like the other header fragments, it reads a user id and
 * FeedUserBean from its arguments, validates them in initData and binds them in setData. Here it
 * shows a job title, a contact line and a website line. After the website text is set, initUrlLink
 * replaces every URLSpan in it with MyURLSpan, so a tap opens the link in WebActivity. tv_website
 * is looked up in initView and must already be set when setData reaches initUrlLink. refreshData
 * repeats the binding with a new bean.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.privotia.mall.R;
import com.privotia.mall.activity.utils.LookBigImage;
import com.privotia.mall.activity.utils.WebActivity;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;

public class FeedUserHeaderAuthor extends BaseFragment implements View.OnClickListener {
    private String userId;
    private FeedUserBean bean;
    /**
     * Website TextView cached by initView. initUrlLink reads its text and writes back the
     * rewritten links.
     */
    private TextView tv_website;
    /**
     * One buffer reused for both the contact line and the website line. It is cleared before each,
     * because setText is handed the live builder.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    /**
     * Click span that carries one URL. onClick opens that URL in WebActivity using the fragment's
     * context.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WebActivity.start(getContext(), url, null);
        }
    }

    private void initUrlLink() {
        // Reads back the text the view now holds. Only spanned text can carry URLSpan ranges, so
        // plain or empty text is left as it is.
        CharSequence text = tv_website.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // Copies the text, then clears all spans from the copy, so only the new MyURLSpan
            // ranges remain on it.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.clearSpans();
            for (URLSpan span : urlSpans) {
                if (span == null) {
                    continue;
                }
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                // Each new span takes the start and end of its original URLSpan, read from the
                // untouched spannable, which has the same characters at the same offsets.
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the end extend the link.
                ssb.setSpan(myURLSpan, spannable.getSpanStart(span),
                        spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_website.setText(ssb);
        }
    }

    public static BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserHeaderAuthor fragment = new FeedUserHeaderAuthor();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("userId", userId);
        }
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setData() {
        // Nothing is bound until a bean exists and the fragment has a view and an activity.
        if (bean == null || getView() == null || getActivity() == null) {
            return;
        }
        ImageView bgView = getView().findViewById(R.id.feed_user_details_pic_bg);
        ImageView userAvatarView = getView().findViewById(R.id.feed_user_details_pic_user);
        TextView fansNumView = getView().findViewById(R.id.feed_user_details_tv_fansNum);
        TextView linkNumView = getView().findViewById(R.id.feed_user_details_tv_linkNum);
        TextView userNameView = getView().findViewById(R.id.feed_user_details_tv_userName);
        TextView userContentView = getView().findViewById(R.id.feed_user_details_tv_userContent);

        //头像
        if (TextUtils.isEmpty(bean.getAvatar())) {
            userAvatarView.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this
                    , ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320)
                    , userAvatarView);
        }
        //用户名
        userNameView.setText(bean.getNickname());
        // An empty or null job title shows "-" instead of leaving the line blank.
        if (TextUtils.isEmpty(bean.getJob_title())) {
            userContentView.setText("-");
        } else {
            userContentView.setText(bean.getJob_title());
        }

        //背景
        if (TextUtils.isEmpty(bean.getBanner())) {
            bgView.setImageResource(R.mipmap.icon_default_feed_user_bg);
        } else {
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.icon_default_feed_user_bg)
                    .error(R.mipmap.icon_default_feed_user_bg)
                    .priority(Priority.NORMAL);
            GlideLoadUtils.getInstance().load(this
                    , ImageUrlUtils.ImageUrlFormat(bean.getBanner(), 720)
                    , bgView, options);
        }
        //好友
        linkNumView.setText(TextUtils.isEmpty(bean.getF_count()) ? "0" : bean.getF_count());
        //粉丝
        fansNumView.setText(TextUtils.isEmpty(bean.getFed_count()) ? "0" : bean.getFed_count());
        //微信
        contentBuilder.setLength(0);
        // The contact line is the fixed label followed by the bean's value, or the label alone
        // when the value is empty.
        contentBuilder.append("微信号：")
                .append(TextUtils.isEmpty(bean.getWechat()) ? "" : bean.getWechat());
        setText(R.id.feed_user_details_tv_wechat, contentBuilder);
        //网址
        contentBuilder.setLength(0);
        contentBuilder.append("网址：");
        if (!TextUtils.isEmpty(bean.getWebsite())
                && !bean.getWebsite().startsWith("http")) {
            contentBuilder.append("http://");
        }
        contentBuilder.append(TextUtils.isEmpty(bean.getWebsite()) ? "" : bean.getWebsite());
        setText(R.id.feed_user_details_tv_website, contentBuilder);
        // Must come after the website setText, because it rewrites whatever text the view holds at
        // that moment.
        initUrlLink();
        userAvatarView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // getView() must be non-null when this runs, or the lookup throws.
        tv_website = getView().findViewById(R.id.feed_user_details_tv_website);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        // A missing user id, bean or activity shows the error toast and skips binding.
        if (TextUtils.isEmpty(userId) || bean == null || getActivity() == null) {
            ToastUtil.show(R.string.tips_Error);
        } else {
            setData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_header_author;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_user_details_pic_user && bean != null) {
            LookBigImage.start(getActivity(), bean.getAvatar());
        }
    }

    public void refreshData(FeedUserBean data) {
        // Null data is ignored, keeping the previously bound bean.
        if (data == null) {
            return;
        }
        this.bean = data;
        setData();
    }

}
