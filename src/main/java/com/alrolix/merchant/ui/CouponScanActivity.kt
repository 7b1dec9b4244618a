/*
 * Scans a coupon code with the embedded barcode camera view, or takes one typed into a dialog, and
 * publishes it on LiveDataBus before closing. Scans go out under "COUPON_NUMBER_SCAN" and typed
 * codes under "COUPON_NUMBER_INPUT", so subscribers can tell the two sources apart. The
 * CaptureManager created in onCreate receives every lifecycle, permission and saved-state
 * callback. It is also paused while the input dialog is showing and resumed when the dialog is
 * dismissed. The flash button is shown only on devices with a flash, and its activated state
 * follows the torch through the TorchListener callbacks.
 */
package com.alrolix.merchant.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.weight.BarConfig
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class CouponScanActivity : BaseActivity(),DecoratedBarcodeView.TorchListener {

    /**
     * Assigned in onCreate; the lifecycle overrides and the dialog's show and dismiss listeners
     * all use it, so none of them may run before that assignment or the lateinit access throws.
     */
    private lateinit var capture: CaptureManager

    override fun initView() {
        findViewById<TextView>(R.id.tv_flash).visibility = if (hasFlash()) View.VISIBLE else View.GONE
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("扫码核销")
        barConfig.setBackgroundColorResId(R.color.colorTransparent)
        barConfig.setImmersive(true)
    }

    override fun getLayoutId(): Int = R.layout.activity_merchant_coupon_scan

    override fun initListener() {
        // Registering here lets onTorchOn and onTorchOff keep the flash button's activated flag
        // matched to the real torch, and the click handler below reads that flag.
        findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).setTorchListener(this)

        findViewById<DecoratedBarcodeView>(R.id.barcode_scanner)
            .decodeSingle(CouponScanResultCallback(this))

        findViewById<TextView>(R.id.tv_input_coupon).setOnClickListener {
            showInputDialog()
        }

        findViewById<TextView>(R.id.tv_flash).setOnClickListener {
            // Activated means the torch is on, so a tap turns it off.
            if (it.isActivated) {
                findViewById<DecoratedBarcodeView>(R.id.barcode_scanner)
                    .setTorchOff()
            } else {
                findViewById<DecoratedBarcodeView>(R.id.barcode_scanner)
                    .setTorchOn()
            }
        }
    }

    private fun showInputDialog() {
        InputDialog(this).setInputLayout(R.layout.dialog_input_coupon)
            .setConfirmId(R.id.tv_confirm)
            .setConfirmListener {
                val text = it.getText(R.id.et_coupon)
                // Empty text leaves the dialog's confirm doing nothing; any non-empty text, even
                // whitespace, is published unchanged and the screen closes.
                if (text.isNotEmpty()) {
                    LiveDataBus.publish("COUPON_NUMBER_INPUT", text)
                    finish()
                }
            }
            .setShowListener {
                // Decoding is paused so a scan can't land while the user is typing, and resumed
                // when the dialog goes away.
                capture.onPause()
            }
            .setDismissListener {
                capture.onResume()
            }
            .show()
    }

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        capture = CaptureManager(this, findViewById(R.id.barcode_scanner))
        // Reads scanner options from the launching intent and any saved state before decode starts
        // the camera decoding.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the key first; only keys it doesn't handle reach the default
        // activity handling.
        return findViewById<DecoratedBarcodeView>(R.id.barcode_scanner)
            .onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onTorchOn() {
        findViewById<TextView>(R.id.tv_flash).isActivated = true
    }

    override fun onTorchOff() {
        findViewById<TextView>(R.id.tv_flash).isActivated = false
    }

    companion object {
        /** The scan result (see CouponScanResultCallback). */
        @JvmStatic
        fun onBarcodeScanned(activity: CouponScanActivity, result: BarcodeResult) {
            // A null or empty result is ignored and the scanner stays open; otherwise the text is
            // published and this activity finishes.
            if (!result.text.isNullOrEmpty()) {
                LiveDataBus.publish("COUPON_NUMBER_SCAN", result.text)
                activity.finish()
            }
        }
    }

}
