// Stand-in for Tencent UGCKit's module.editer.IVideoEditKit (UGCKit is not served), written from
// this project's callers: what the video edit view offers and how it reports back.
package com.tencent.qcloud.ugckit.module.editer;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;

public interface IVideoEditKit {

    interface OnEditListener {
        void onEditCompleted(UGCKitResult result);

        void onEditCanceled();
    }

    void setConfig(UGCKitEditConfig config);

    void setVideoPath(String videoPath);

    void initPlayer();

    void start();

    void stop();

    void release();

    void backPressed();

    void setOnVideoEditListener(OnEditListener listener);
}
