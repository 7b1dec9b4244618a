// Stand-in for Tencent UGCKit's basic.UGCKitResult (UGCKit is source-only upstream, not served):
// the outcome an editor reports; errorCode 0 means success.
package com.tencent.qcloud.ugckit.basic;

public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
}
