/*
 * Binds the coupon scanning layout, holding eight required views: a barcode scanner view, text
 * labels and actions, a Space, a status bar placeholder and a nested toolbar binding. Either
 * inflate overload builds the tree and passes its root to bind. bind resolves each ID in a fixed
 * order and stops at the first absent one with a NullPointerException. Only when all are present
 * does it call the private constructor, which fills the final fields once.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.StatusBarPlaceholder;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityMerchantCouponScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as DecoratedBarcodeView, so the view under barcode_scanner must be of that class for
     * bind to succeed.
     */
    @NonNull
    public final DecoratedBarcodeView barcodeScanner;

    @NonNull
    public final TextView labelOr;

    @NonNull
    public final TextView labelScanTips;

    /**
     * A Space draws nothing, yet bind still treats space_scan_finder as required and fails if the
     * layout lacks it.
     */
    @NonNull
    public final Space spaceScanFinder;

    @NonNull
    public final StatusBarPlaceholder statusBarPlaceholder;

    /**
     * The included toolbar is stored as its own binding, not as a View.
     */
    @NonNull
    public final LayoutToolBarBinding toolBar;

    @NonNull
    public final TextView tvFlash;

    @NonNull
    public final TextView tvInputCoupon;

    /**
     * Reachable only through bind, which supplies non-null views for every parameter.
     */
    private ActivityMerchantCouponScanBinding(@NonNull ConstraintLayout rootView,
            @NonNull DecoratedBarcodeView barcodeScanner, @NonNull TextView labelOr,
            @NonNull TextView labelScanTips, @NonNull Space spaceScanFinder,
            @NonNull StatusBarPlaceholder statusBarPlaceholder, @NonNull LayoutToolBarBinding toolBar,
            @NonNull TextView tvFlash, @NonNull TextView tvInputCoupon) {
        this.rootView = rootView;
        this.barcodeScanner = barcodeScanner;
        this.labelOr = labelOr;
        this.labelScanTips = labelScanTips;
        this.spaceScanFinder = spaceScanFinder;
        this.statusBarPlaceholder = statusBarPlaceholder;
        this.toolBar = toolBar;
        this.tvFlash = tvFlash;
        this.tvInputCoupon = tvInputCoupon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMerchantCouponScanBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root has no LayoutParams derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMerchantCouponScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root for bind. The parent, when
        // given, still determines the root's LayoutParams.
        View root = inflater.inflate(R.layout.activity_merchant_coupon_scan, parent, false);
        // Attaching requires a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMerchantCouponScanBinding bind(@NonNull View rootView) {
        // Each break leaves id set to the first required view that is missing.
        int id;
        // A null lookup jumps past the return to the error path, so a successful bind never leaves
        // this block by falling through.
        missingId: {
            id = R.id.barcode_scanner;
            DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
            if (barcodeScanner == null) {
                break missingId;
            }

            id = R.id.label_or;
            TextView labelOr = ViewBindings.findChildViewById(rootView, id);
            if (labelOr == null) {
                break missingId;
            }

            id = R.id.label_scan_tips;
            TextView labelScanTips = ViewBindings.findChildViewById(rootView, id);
            if (labelScanTips == null) {
                break missingId;
            }

            id = R.id.space_scan_finder;
            Space spaceScanFinder = ViewBindings.findChildViewById(rootView, id);
            if (spaceScanFinder == null) {
                break missingId;
            }

            id = R.id.status_bar_placeholder;
            StatusBarPlaceholder statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (statusBarPlaceholder == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            View toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }
            // The toolbar's nested bind happens as soon as tool_bar is found, ahead of the
            // tv_flash and tv_input_coupon lookups, so its errors come first.
            LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

            id = R.id.tv_flash;
            TextView tvFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvFlash == null) {
                break missingId;
            }

            id = R.id.tv_input_coupon;
            TextView tvInputCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvInputCoupon == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException for any other root type, even
            // when all eight lookups succeed.
            return new ActivityMerchantCouponScanBinding((ConstraintLayout) rootView, barcodeScanner,
                    labelOr, labelScanTips, spaceScanFinder, statusBarPlaceholder, binding_toolBar,
                    tvFlash, tvInputCoupon);
        }
        // id holds the first absent view in lookup order. If both barcode_scanner and tv_flash are
        // missing, only barcode_scanner is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
