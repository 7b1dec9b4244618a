// Stand-in for Tencent UGCKit's module.upload.TXUGCPublishTypeDef (UGCKit is not served): the
// publish parameters, result and listener that TXUGCPublish uses.
package com.tencent.qcloud.ugckit.module.upload;

public class TXUGCPublishTypeDef {

    /** What to upload: the local video and cover, and the server-issued upload signature. */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /** retCode 0 means uploaded; then videoId, videoURL and coverURL are set. */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
