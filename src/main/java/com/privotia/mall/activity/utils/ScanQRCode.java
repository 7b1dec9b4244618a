/*
 * Camera QR scanner that either returns the decoded text to its caller or opens that text directly
 * in WebActivity. loadData reads the openWebActivity flag and then asks for camera permission.
 * Only when permission is granted is a CaptureFragment placed in the layout with analyzeCallback
 * attached, so no camera work starts before that. In return mode the callback reports result_type
 * 1 with the text on success, or 2 with an empty string on failure, both under RESULT_OK, and then
 * finishes. A denial shows a toast and closes the screen.
 */
package com.privotia.mall.activity.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.privotia.mall.R;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.zxing.activity.CaptureFragment;
import com.alrolix.baseutils.zxing.activity.CodeUtils;

/**
 * 扫二维码
 */
public class ScanQRCode extends BaseActivity {

    /**
     * Defaults to returning the result to the caller instead of opening a web page.
     */
    public static void start(Context context, int requestCode) {
        start(context, requestCode, false);
    }

    public static void start(Context context, int requestCode, Boolean openWebActivity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScanQRCode.class);
        intent.putExtra("openWebActivity", openWebActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only a BaseActivity caller is launched for a result. Any other context gets a plain
        // start, so the result bundle set in analyzeCallback reaches no caller.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "扫一扫";
        config.navigateId = R.mipmap.icon_back_white;
        config.toolBarBackgroundDrawable = R.color.colorTransparent;
        config.statusBarBackgroundColorRes = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.isHiddenStatusBar = true;
        return config;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Read in loadData before the permission request, so it is set by the time analyzeCallback can
     * fire.
     */
    private boolean openWebActivity = false;

    @Override
    protected void loadData() {
        // The field's current value, false, is the default when the extra is missing.
        openWebActivity = getIntent().getBooleanExtra("openWebActivity", openWebActivity);
        requestBasicPermission();
    }

    /**
     * Called by the CaptureFragment when decoding ends. Both paths finish the activity, so each
     * launch handles one scan.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // In web mode the decoded text is passed to WebActivity unchanged, and no result is
            // set for the caller.
            if (openWebActivity) {
                WebActivity.start(getContext(), result, null);
            } else {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // result_type 1 marks a decoded code, and result_string carries its text.
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
            }
            dismissLoadingAndFinish();
        }

        @Override
        public void onAnalyzeFailed() {
            // A failure also uses RESULT_OK; only result_type 2 and the empty result_string set it
            // apart from a success.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            dismissLoadingAndFinish();
        }
    };

    /**
     * The request and all three annotations share this code, so the permission result is routed to
     * the handlers below.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 666;

    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.CAMERA)
                .request();
    }

    /**
     * Without the camera the scanner cannot work, so both forms of denial close the screen after
     * the toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        ToastUtil.show("获取权限失败了");
        closeActivity();
    }

    /**
     * The capture fragment is created only here, after permission is granted. replace swaps out
     * whatever already sits in scan_qr_code_fragment.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.scan_qr_code_fragment, captureFragment).commit();
    }

    /**
     * MPermission relies on this forwarding to call the annotated handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
