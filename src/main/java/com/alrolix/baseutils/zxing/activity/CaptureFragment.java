/*
 * Builds a scanner view in code and sends both camera errors and the first decoded code to an
 * AnalyzeCallback. The camera is started and stopped with the fragment's resume and pause.
 */
package com.alrolix.baseutils.zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Camera preview that scans one barcode or QR code (zxing-android-embedded) and hands the result
 * to the AnalyzeCallback. The camera runs while the fragment is resumed; it needs the CAMERA
 * permission granted before the fragment is added.
 */
public class CaptureFragment extends Fragment {
    private DecoratedBarcodeView barcodeView;
    /**
     * Read only when a result or camera error arrives, so it may be set after the view is created;
     * both paths do nothing while it is null.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        barcodeView = new DecoratedBarcodeView(inflater.getContext());
        // Empty text clears the prompt line the decorated view shows under the viewfinder.
        barcodeView.setStatusText("");
        // Of the state events, only cameraError is acted on; the others are ignored.
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                if (analyzeCallback != null) {
                    analyzeCallback.onAnalyzeFailed();
                }
            }

            @Override
            public void cameraClosed() {
            }
        });
        // decodeSingle stops decoding after the first result, so scanning again needs another
        // decode call.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (analyzeCallback != null) {
                    analyzeCallback.onAnalyzeSuccess(result.getBitmap(), result.getText());
                }
            }
        });
        return barcodeView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume opens the camera and starts decoding. It relies on barcodeView from onCreateView,
        // which runs before onResume.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the fragment leaves the foreground, so other screens can
        // use it.
        barcodeView.pause();
    }
}
