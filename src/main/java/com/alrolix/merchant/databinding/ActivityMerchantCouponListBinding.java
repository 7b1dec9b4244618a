/*
 * Binds the merchant coupon list layout by resolving five required children, including a nested
 * toolbar binding, and exposing them as final fields. inflate creates the tree and hands its root
 * to bind. bind checks the IDs in order and either constructs the binding or throws, naming the
 * first absent ID.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;

public final class ActivityMerchantCouponListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvCoupons;

    /**
     * Declared as AutoSwipeRefreshLayout, so the view found under swipe_refresh must be that type
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AutoSwipeRefreshLayout swipeRefresh;

    /**
     * Holds the toolbar's own binding, built from the included view during bind.
     */
    @NonNull
    public final LayoutToolBarBinding toolBar;

    @NonNull
    public final TextView tvScanCoupon;

    @NonNull
    public final TextView tvStat;

    private ActivityMerchantCouponListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvCoupons, @NonNull AutoSwipeRefreshLayout swipeRefresh,
            @NonNull LayoutToolBarBinding toolBar, @NonNull TextView tvScanCoupon,
            @NonNull TextView tvStat) {
        this.rootView = rootView;
        this.rvCoupons = rvCoupons;
        this.swipeRefresh = swipeRefresh;
        this.toolBar = toolBar;
        this.tvScanCoupon = tvScanCoupon;
        this.tvStat = tvStat;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMerchantCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMerchantCouponListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams here; attachment happens separately below, so
        // bind always receives the layout root rather than parent.
        View root = inflater.inflate(R.layout.activity_merchant_coupon_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMerchantCouponListBinding bind(@NonNull View rootView) {
        // Each break leaves id set to the first required view that is missing.
        int id;
        // A null lookup breaks to the error path, and a full pass returns from within the block.
        missingId: {
            id = R.id.rv_coupons;
            RecyclerView rvCoupons = ViewBindings.findChildViewById(rootView, id);
            if (rvCoupons == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            AutoSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            View toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }
            // Runs before tv_scan_coupon and tv_stat are checked, so a failure while binding the
            // toolbar appears first.
            LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

            id = R.id.tv_scan_coupon;
            TextView tvScanCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvScanCoupon == null) {
                break missingId;
            }

            id = R.id.tv_stat;
            TextView tvStat = ViewBindings.findChildViewById(rootView, id);
            if (tvStat == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ActivityMerchantCouponListBinding((ConstraintLayout) rootView, rvCoupons,
                    swipeRefresh, binding_toolBar, tvScanCoupon, tvStat);
        }
        // The message carries the full resource name; a missing tv_stat, with all earlier views
        // present, is reported by that full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
