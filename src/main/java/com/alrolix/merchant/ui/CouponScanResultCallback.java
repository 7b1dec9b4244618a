/*
 * Adapts the barcode scanner callback to the coupon scan screen: each decoded result is forwarded,
 * together with the stored activity, to CouponScanActivity.onBarcodeScanned. Candidate result
 * points fall back to the interface's default handling.
 */
package com.alrolix.merchant.ui;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public final class CouponScanResultCallback implements BarcodeCallback {
    public final CouponScanActivity activity;

    public CouponScanResultCallback(CouponScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        CouponScanActivity.onBarcodeScanned(activity, result);
    }

    @Override
    public void possibleResultPoints(List list) {
        BarcodeCallback.super.possibleResultPoints(list);
    }
}
