package com.alrolix.baseutils.zxing.activity;

import android.graphics.Bitmap;

/**
 * Result of a scan by CaptureFragment.
 */
public class CodeUtils {

    public interface AnalyzeCallback {
        /** The decoded text and the camera frame it was found in (may be null). */
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        /** The camera could not be used, so nothing can be scanned. */
        void onAnalyzeFailed();
    }
}
