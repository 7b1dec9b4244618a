package com.privotia.mall.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ToastUtil;
import com.privotia.mall.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares one page (title, text, picture, link) to WeChat or through other apps. Build it with the
 * context, call initShareUtils once, then one of the shareTo methods.
 * <p>
 * shareToWX(scene): 0 = WeChat chat, 1 = WeChat moments, 2 = WeChat chat as a mini-program card
 * opening miniProgramPath (the link is the fallback page for old WeChat versions). The bitmap is
 * the card's thumbnail. Without WeChat installed a toast says so.
 */
public class ShareUtils {
    /**
     * Original id (gh_...) of the shop's WeChat mini program; set for the real app.
     */
    public static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    /**
     * WeChat rejects thumbnails over 32 KB (128 KB for mini-program cards).
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int MINI_PROGRAM_THUMB_MAX_BYTES = 128 * 1024;

    private final Context context;
    private String title;
    private String content;
    private String shareUrl;
    private Bitmap bitmap;
    private String miniProgramPath;

    public ShareUtils(Context context) {
        this.context = context != null ? context : BaseApplication.getInstance();
    }

    /**
     * @param picUrl the picture's address; the callers load it and pass it as bitmap, which is
     *               what the share carries
     */
    public void initShareUtils(String title, String content, String picUrl, String shareUrl, Bitmap bitmap,
                               String miniProgramPath) {
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.shareUrl = shareUrl == null ? "" : shareUrl;
        this.bitmap = bitmap;
        this.miniProgramPath = miniProgramPath;
    }

    /**
     * @return true when an app with this package name is installed
     */
    public static boolean isPkgInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @param scene 0 chat, 1 moments, 2 mini-program card in a chat
     */
    public void shareToWX(int scene) {
        IWXAPI api = MyApplication.getWXapi();
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信");
            return;
        }
        WXMediaMessage message;
        boolean miniProgram = scene == 2 && !TextUtils.isEmpty(miniProgramPath);
        if (miniProgram) {
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = shareUrl;
            object.userName = MINI_PROGRAM_USER_NAME;
            object.path = miniProgramPath;
            object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            message = new WXMediaMessage(object);
        } else {
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = shareUrl;
            message = new WXMediaMessage(object);
        }
        message.title = title;
        message.description = content;
        if (bitmap != null) {
            message.thumbData = compressThumb(bitmap, miniProgram ? MINI_PROGRAM_THUMB_MAX_BYTES : THUMB_MAX_BYTES);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = (miniProgram ? "miniProgram" : "webpage") + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Scales the thumbnail down until its JPEG fits into maxBytes.
     */
    private static byte[] compressThumb(Bitmap source, int maxBytes) {
        int side = 300;
        while (true) {
            float scale = Math.min(1f, side / (float) Math.max(source.getWidth(), source.getHeight()));
            int width = Math.max(1, Math.round(source.getWidth() * scale));
            int height = Math.max(1, Math.round(source.getHeight() * scale));
            Bitmap thumb = Bitmap.createScaledBitmap(source, width, height, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            if (out.size() <= maxBytes || side <= 50) {
                return out.toByteArray();
            }
            side -= 50;
        }
    }

    private String getShareText() {
        StringBuilder builder = new StringBuilder(title);
        if (!TextUtils.isEmpty(content)) {
            builder.append('\n').append(content);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            builder.append('\n').append(shareUrl);
        }
        return builder.toString();
    }

    private void startShare(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到可以分享的应用");
        }
    }

    /**
     * Plain-text share into the app with this package name; without it, to any app that takes
     * text (the system chooser), or to the web page in fallbackUrl when given.
     */
    private void shareToApp(String packageName, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        if (isPkgInstalled(packageName)) {
            intent.setPackage(packageName);
            startShare(intent);
        } else if (!TextUtils.isEmpty(fallbackUrl)) {
            startShare(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        } else {
            startShare(Intent.createChooser(intent, title));
        }
    }

    public void shareToEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        startShare(intent);
    }

    public void shareToSMS() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", getShareText());
        startShare(intent);
    }

    public void shareToFaceBook() {
        shareToApp("com.facebook.katana",
                "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(shareUrl));
    }

    public void shareToTwitter() {
        shareToApp("com.twitter.android",
                "https://twitter.com/intent/tweet?text=" + Uri.encode(title) + "&url=" + Uri.encode(shareUrl));
    }

    public void shareToLinkedin() {
        shareToApp("com.linkedin.android",
                "https://www.linkedin.com/sharing/share-offsite/?url=" + Uri.encode(shareUrl));
    }

    public void shareToGoogle() {
        shareToApp("com.google.android.gm", null);
    }

    public void shareToWeibo() {
        shareToApp("com.sina.weibo",
                "https://service.weibo.com/share/share.php?url=" + Uri.encode(shareUrl) + "&title=" + Uri.encode(title));
    }
}
