/*
 * Exercises ScanQRCode without a real camera. setUp registers one back-facing camera with
 * ShadowCamera, and tearDown clears it. decoded() posts a result straight to the barcode view's
 * private result handler, as the decode thread does. A link opens WebActivity with that URL under
 * the three-argument start. Under the two-argument start, plain text finishes the scanner with
 * RESULT_OK and the text and type in its result. If the camera permission is refused, the scanner
 * toasts and finishes.
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.utils.ScanQRCode;
import com.privotia.mall.activity.utils.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** A scanned QR code opens its page, or goes back to the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {
    private AppHost host;
    /**
     * The screen that scanners are started from is kept, since host.top() changes once the scanner
     * opens.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        main = host.top();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() throws Exception {
        // ShadowCamera's camera list is static, so it is cleared to keep it from reaching the next
        // test.
        ShadowCamera.clearCameraInfo();
        host.close();
    }

    /** The decoder hands a code it found in a camera frame to the scanner view, as its thread does. */
    private void decoded(String text) throws Exception {
        DecoratedBarcodeView view = (DecoratedBarcodeView) ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.scan_qr_code_fragment).getView();
        // resultHandler is private to BarcodeView, so it is reached by reflection.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // An NV21 frame holds width × height luma bytes plus half that again for chroma: 64 × 64 ×
        // 3 / 2 = 6144. The crop rectangle covers the whole frame.
        SourceData frame = new SourceData(new byte[64 * 64 * 3 / 2], 64, 64, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, 64, 64));
        // The message carries zxing_decode_succeeded and a BarcodeResult, and is delivered on the
        // handler's looper as a real decode would be.
        Message.obtain((Handler) handler.get(view.getBarcodeView()), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), frame)).sendToTarget();
        host.run(300);
    }

    @Test
    public void scannedLinkOpensItsPage() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        // The three-argument start, given true, must make a scanned link open its page rather than
        // return it.
        ScanQRCode.start(main, 1, true);
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof ScanQRCode);
        String page = host.server.url() + "/h5/campaign";
        decoded(page);
        assertTrue(host.describe(), host.top() instanceof WebActivity);
        assertEquals(page, host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void scannedTextGoesBackToTheAskingScreenAndNoCameraClosesTheScanner() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        // The two-argument start must hand the scanned text back to the caller.
        ScanQRCode.start(main, 1);
        host.run(500);
        Activity scan = host.top();
        decoded("COUPON-1234");
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // result_type echoes the 1 passed to start.
        assertEquals(1, shadowOf(scan).getResultIntent().getIntExtra("result_type", 0));
        assertEquals("COUPON-1234", shadowOf(scan).getResultIntent().getStringExtra("result_string"));

        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.CAMERA);
        ScanQRCode.start(main, 1);
        host.run(300);
        scan = host.top();
        // With the permission refused, the scanner asks for CAMERA when it starts.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the refusal is delivered by hand
        // with PERMISSION_DENIED (-1).
        scan.onRequestPermissionsResult(666, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        host.run(300);
        assertEquals("获取权限失败了", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }
}
