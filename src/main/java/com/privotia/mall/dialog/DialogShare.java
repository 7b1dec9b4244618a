/*
 * Shows a bottom-sheet share dialog with a title and a preview image, then sends the tapped button
 * to a ShareUtils call, a clipboard copy or a feed repost screen. Every constructor passes its
 * values to the seven-argument one. initParams replaces empty inputs with defaults before it loads
 * anything. Glide loads the preview twice: once into the ImageView for display and once as a
 * Bitmap kept for sharing. ShareUtils is created on first use from the field values of that
 * moment, so later changes to those fields do not reach it. An optional listener hears every click
 * except cancel.
 */
package com.privotia.mall.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedRepost;
import com.privotia.mall.adapter.MyViewPagerAdapter;
import com.privotia.mall.utils.ImageUrlUtils;
import com.privotia.mall.utils.ShareUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.ArrayList;
import java.util.List;

public class DialogShare extends BaseDialog implements View.OnClickListener {

    private ViewPager viewPager;
    private ProgressBar pro;
    private ImageView pic;
    private Context context;
    /**
     * initParams may replace both with defaults before use; the link button copies shareUrl to the
     * clipboard as is.
     */
    private String shareUrl, picUrl;
    /**
     * Stays null until the bitmap request succeeds, and it is read only when ShareUtils is first
     * built.
     */
    private Bitmap shareBitmap;
    /**
     * The post given to FeedRepost; when it is null, the feed button shows an error toast instead.
     */
    private FeedContentBean card;

    /**
     * When empty, initListener hides the WeChat code button; the value is also passed to
     * ShareUtils.
     */
    private String shareContent, shareTitle, small_code_path;

    private ShareUtils shareUtils;
    /**
     * Holds the pager pages; initListener adds the single page that carries the share buttons.
     */
    private List<View> list = new ArrayList<>();

    /**
     * Called with null before any non-cancel action runs; stays null unless setClickShareListener
     * is called.
     */
    private OnStringBackListener listener;

    /**
     * The tag argument is not stored, and this dialog has no card or code path, so the feed button
     * toasts an error and the code button is hidden.
     */
    public DialogShare(String tag, Context context, String shareTitle, String shareContent,
                       String picUrl, String shareUrl) {
        this(context, shareTitle, shareContent, picUrl, shareUrl, null, null);
    }

    /**
     * A null part is joined as the text "null", so the result is never empty and the WeChat code
     * button is then shown.
     */
    public DialogShare(String codePathPrefix, String codePathSuffix, Context context, String shareTitle,
                       String shareContent, String picUrl, String linkUrl) {
        this(context, shareTitle, shareContent, picUrl, linkUrl,
                null, codePathPrefix + codePathSuffix);
    }

    public DialogShare(Context context, String shareTitle, String shareContent,
                       String picUrl, String shareUrl, FeedContentBean card) {

        this(context, shareTitle, shareContent, picUrl, shareUrl, card, null);
    }

    public DialogShare(Context context, String shareTitle, String shareContent,
                       String picUrl, String shareUrl, FeedContentBean card, String small_code_path) {
        super(context);
        this.context = context;
        this.shareContent = shareContent;
        this.shareTitle = shareTitle;
        this.picUrl = picUrl;
        this.shareUrl = shareUrl;
        this.small_code_path = small_code_path;
        this.card = card;
    }

    /**
     * Builds ShareUtils once and captures the fields as they stand at that moment. For example, if
     * a share runs before onResourceReady, it gets a null bitmap, and that instance keeps the
     * null.
     */
    private ShareUtils getShareUtils() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils(context);
            shareUtils.initShareUtils(shareTitle, shareContent,
                    picUrl, shareUrl, shareBitmap, small_code_path);
        }
        return shareUtils;
    }

    @Override
    protected void initView() {
        // Without a window the method returns early and the default placement stays in place.
        if (getWindow() == null) return;
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        int screen_width = ScreenUtil.getScreenWidth();
        // The dialog spans the full screen width, and its height wraps its content.
        getWindow().setLayout(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initParams uses these three views, so this method must have run first.
        pro = findViewById(R.id.dialog_share_pro);
        pic = findViewById(R.id.dialog_share_pic);
        viewPager = findViewById(R.id.dialog_share_viewPager);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // An empty picUrl becomes the logo URL. It then matches the check below and is not
        // reformatted.
        if (TextUtils.isEmpty(picUrl))
            picUrl = UrlsConfig.URL_WAP("images/logo_1024.png?x-oss-process=image/resize,l_200");
        if (!TextUtils.equals(picUrl, UrlsConfig.URL_WAP("images/logo_1024.png?x-oss-process=image/resize,l_200"))) {
            // Only URLs other than the logo default go through ImageUrlFormat.
            picUrl = ImageUrlUtils.ImageUrlFormat(picUrl, 150);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            // With no link, the app's wap host is shared and copied instead.
            shareUrl = UrlsConfig.getBaseServer().getWapHost();
        }
        if (TextUtils.isEmpty(shareTitle)) {
            // Both the title and the body fall back to the app name string.
            shareTitle = BaseApplication.getResString(R.string.my_app_name);
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = BaseApplication.getResString(R.string.my_app_name);
        }
        setText(R.id.dialog_share_tv, shareTitle);
        // This load is for display only; the bitmap kept for sharing comes from the second request
        // below.
        Glide.with(context).load(picUrl).into(pic);
        // The share buttons stay hidden behind the progress bar until the image loads or fails. The
        // pager route therefore cannot start a share before the image request has finished.
        pro.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        // The request is tied to the application instead of the dialog's context, so Glide does
        // not clear it with the host screen's lifecycle.
        Glide.with(MyApplication.getInstance()).asBitmap().load(picUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // Takes effect only if no share has built ShareUtils yet.
                        shareBitmap = resource;
                        pro.setVisibility(View.INVISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still shows the buttons, and shareBitmap stays null, so
                        // sharing goes on without an image.
                        pro.setVisibility(View.INVISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // The share buttons are in this inflated pager page, so they are found on view0; only
        // cancel is in the dialog layout itself.
        View view0 = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout_zero, null);
        list.add(view0);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(list);
        viewPager.setAdapter(adapter);
        findViewById(R.id.dialog_share_btn_cancel).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_wechat_code).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_wechat_friend).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_wechat).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_email).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_sms).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_url).setOnClickListener(this);
        view0.findViewById(R.id.dialog_share_btn_feed).setOnClickListener(this);
        // The WeChat code button appears only when a code path was given.
        if (TextUtils.isEmpty(small_code_path)) {
            view0.findViewById(R.id.dialog_share_btn_wechat_code).setVisibility(View.GONE);
        } else {
            view0.findViewById(R.id.dialog_share_btn_wechat_code).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void onClick(View view) {
        // The listener fires before the switch, even for a feed click that then ends in an error
        // toast.
        if (listener != null && view.getId() != R.id.dialog_share_btn_cancel)
            listener.onStringBack(null);
        switch (view.getId()) {
            case R.id.dialog_share_btn_email:
                getShareUtils().shareToEmail();
                break;
            case R.id.dialog_share_btn_facebook:
                getShareUtils().shareToFaceBook();
                break;
            case R.id.dialog_share_btn_feed:
                // With no card, the method returns before dismiss(), so the dialog stays open
                // after the toast.
                if (card == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                FeedRepost.start(context, card);
                // cancelAndDismiss runs here, and the dismiss() after the switch also runs.
                cancelAndDismiss();
                break;
            case R.id.dialog_share_btn_google:
                getShareUtils().shareToGoogle();
                break;
            case R.id.dialog_share_btn_linkedin:
                getShareUtils().shareToLinkedin();
                break;
            case R.id.dialog_share_btn_sms:
                getShareUtils().shareToSMS();
                break;
            case R.id.dialog_share_btn_twitter:
                getShareUtils().shareToTwitter();
                break;
            case R.id.dialog_share_btn_url:
                // Copies the possibly defaulted shareUrl without any confirmation shown.
                ClipboardManager cmb = (ClipboardManager) MyApplication.getInstance()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                break;
            case R.id.dialog_share_btn_wechat:
                // The int chooses the WeChat mode: 0 for the wechat button, 1 for the friend
                // button and 2 for the code button; show(flag) uses the same mapping.
                getShareUtils().shareToWX(0);
                break;
            case R.id.dialog_share_btn_wechat_code:
                getShareUtils().shareToWX(2);
                break;
            case R.id.dialog_share_btn_wechat_friend:
                getShareUtils().shareToWX(1);
                break;
            case R.id.dialog_share_btn_weibo:
                getShareUtils().shareToWeibo();
                break;
        }
        // Every click path reaches here except a feed click with no card.
        dismiss();
    }

    public void setClickShareListener(OnStringBackListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog, shares at once through ShareUtils built from the bitmap of this moment,
     * and then closes. An empty flag returns and leaves the dialog open. An unknown flag closes
     * the dialog without sharing.
     */
    public void show(String flag) {
        show();
        if (TextUtils.isEmpty(flag)) return;
        switch (flag) {
            case "facebook":
                getShareUtils().shareToFaceBook();
                break;
            case "wechat":
                getShareUtils().shareToWX(0);
                break;
            case "wechat_friend":
                getShareUtils().shareToWX(1);
                break;
            case "weibo":
                getShareUtils().shareToWeibo();
                break;
        }
        cancelAndDismiss();
    }
}
