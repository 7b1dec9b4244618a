// Stand-in for Tencent UGCKit's module.upload.TXUGCPublish (UGCKit is source-only upstream; the
// upload is a Tencent cloud service that cannot be reached here). publishVideo hands the chosen
// local files on as the "uploaded" video: shortly after, on the main thread, it reports success
// with the video id and the base URL the signature names (the backend replacement's
// vod/upload/signature answers Base64 of "<base URL>/<video id>") plus the files' names. A
// signature that names no base URL is reported as a failed upload (retCode -1).
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class TXUGCPublish {

    public static final int RESULT_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private boolean cancelled;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Returns 0 (the request was taken); the result arrives through the listener. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        cancelled = false;
        handler.post(() -> {
            if (cancelled || listener == null) {
                return;
            }
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            String base = "";
            try {
                base = new String(Base64.decode(param.signature, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (RuntimeException ignored) {
                // not a signature of the backend replacement
            }
            if (!base.startsWith("http") || param.videoPath == null) {
                result.retCode = RESULT_UNAVAILABLE;
                result.descMsg = "视频上传服务不可用";
            } else {
                result.retCode = 0;
                result.videoId = base.substring(base.lastIndexOf('/') + 1);
                result.videoURL = base + "/" + new File(param.videoPath).getName();
                result.coverURL = param.coverPath == null ? null : base + "/" + new File(param.coverPath).getName();
            }
            listener.onPublishComplete(result);
        });
        return 0;
    }

    /** Drops a pending result. */
    public void canclePublish() {
        cancelled = true;
    }
}
