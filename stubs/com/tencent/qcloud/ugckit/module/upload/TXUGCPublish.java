// Stand-in for Tencent UGCKit's module.upload.TXUGCPublish (UGCKit is source-only upstream; the
// upload is a Tencent cloud service that cannot be reached here). publishVideo reports, shortly
// after, a failed result (retCode -1) to the listener on the main thread; nothing is uploaded.
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    /** Returns 0 (the request was taken); the failure arrives through the listener. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        cancelled = false;
        handler.post(() -> {
            if (cancelled || listener == null) {
                return;
            }
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = RESULT_UNAVAILABLE;
            result.descMsg = "视频上传服务不可用";
            listener.onPublishComplete(result);
        });
        return 0;
    }

    /** Drops a pending result. */
    public void canclePublish() {
        cancelled = true;
    }
}
