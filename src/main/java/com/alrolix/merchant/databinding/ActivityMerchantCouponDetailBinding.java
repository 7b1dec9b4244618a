/*
 * Binds the merchant coupon detail layout by resolving fourteen required children by ID, one of
 * which is a toolbar wrapped in its own nested binding, and storing them in final fields. The
 * inflate overloads create the tree and delegate to bind. bind checks each ID in turn, builds the
 * nested toolbar binding as soon as that view is found, and throws on the first absent ID. Only a
 * complete set of references reaches the private constructor, and nothing changes afterwards.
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
import com.alrolix.merchant.ui.weight.ExactlyView;
import com.alrolix.baseutils.view.RoundImageView;

public final class ActivityMerchantCouponDetailBinding implements ViewBinding {
    /**
     * Reached through getRoot; callers use it as the top of the bound tree.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCoupon;

    @NonNull
    public final ExactlyView exactlyView;

    @NonNull
    public final RoundImageView ivIcon;

    @NonNull
    public final TextView labelSales;

    @NonNull
    public final TextView labelVerified;

    @NonNull
    public final RecyclerView rvUser;

    /**
     * A nested binding rather than a View, so the toolbar's own children are reached through this
     * object's fields, not through fields on this class.
     */
    @NonNull
    public final LayoutToolBarBinding toolBar;

    @NonNull
    public final TextView tvBrief;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvSales;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvVerified;

    /**
     * Private, so a binding can only come from bind, which has already confirmed that every
     * argument is non-null.
     */
    private ActivityMerchantCouponDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clCoupon, @NonNull ExactlyView exactlyView,
            @NonNull RoundImageView ivIcon, @NonNull TextView labelSales,
            @NonNull TextView labelVerified, @NonNull RecyclerView rvUser,
            @NonNull LayoutToolBarBinding toolBar, @NonNull TextView tvBrief,
            @NonNull TextView tvName, @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice,
            @NonNull TextView tvSales, @NonNull TextView tvTime, @NonNull TextView tvVerified) {
        this.rootView = rootView;
        this.clCoupon = clCoupon;
        this.exactlyView = exactlyView;
        this.ivIcon = ivIcon;
        this.labelSales = labelSales;
        this.labelVerified = labelVerified;
        this.rvUser = rvUser;
        this.toolBar = toolBar;
        this.tvBrief = tvBrief;
        this.tvName = tvName;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPrice = tvPrice;
        this.tvSales = tvSales;
        this.tvTime = tvTime;
        this.tvVerified = tvVerified;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMerchantCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached with no parent LayoutParams, so the caller must add it to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMerchantCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view equal to the layout root,
        // while a non-null parent still shapes its LayoutParams.
        View root = inflater.inflate(R.layout.activity_merchant_coupon_detail, parent, false);
        // attachToParent set to true with a null parent makes addView throw NullPointerException
        // before bind is reached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMerchantCouponDetailBinding bind(@NonNull View rootView) {
        // Each break leaves id set to the first required view that is missing.
        int id;
        // Every lookup that comes back null jumps to the error path below. A successful pass
        // returns from inside the block and never reaches that code.
        missingId: {
            id = R.id.cl_coupon;
            ConstraintLayout clCoupon = ViewBindings.findChildViewById(rootView, id);
            if (clCoupon == null) {
                break missingId;
            }

            id = R.id.exactlyView;
            ExactlyView exactlyView = ViewBindings.findChildViewById(rootView, id);
            if (exactlyView == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.label_sales;
            TextView labelSales = ViewBindings.findChildViewById(rootView, id);
            if (labelSales == null) {
                break missingId;
            }

            id = R.id.label_verified;
            TextView labelVerified = ViewBindings.findChildViewById(rootView, id);
            if (labelVerified == null) {
                break missingId;
            }

            id = R.id.rv_user;
            RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
            if (rvUser == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            // Looked up as a plain View because only its presence is checked at this level; its
            // inner views are resolved by the nested bind call.
            View toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }
            // The nested bind runs before tv_brief is looked up, so whatever it throws surfaces
            // ahead of any check on the later IDs.
            LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

            id = R.id.tv_brief;
            TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
            if (tvBrief == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_sales;
            TextView tvSales = ViewBindings.findChildViewById(rootView, id);
            if (tvSales == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_verified;
            TextView tvVerified = ViewBindings.findChildViewById(rootView, id);
            if (tvVerified == null) {
                break missingId;
            }

            // Casting to ConstraintLayout means a root of any other type fails with
            // ClassCastException after all fourteen lookups have succeeded.
            return new ActivityMerchantCouponDetailBinding((ConstraintLayout) rootView, clCoupon,
                    exactlyView, ivIcon, labelSales, labelVerified, rvUser, binding_toolBar, tvBrief,
                    tvName, tvOriginalPrice, tvPrice, tvSales, tvTime, tvVerified);
        }
        // The break leaves id pointing at the first absent view in lookup order. If cl_coupon is
        // missing, the message names it even when other views are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
