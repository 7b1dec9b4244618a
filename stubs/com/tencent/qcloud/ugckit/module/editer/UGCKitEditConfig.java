// Stand-in for Tencent UGCKit's module.editer.UGCKitEditConfig (UGCKit is not served): options
// handed to the video edit view.
package com.tencent.qcloud.ugckit.module.editer;

public class UGCKitEditConfig {
    /** The edit ends with publishing the result. */
    public boolean isPublish;
}
