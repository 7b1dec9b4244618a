/*
 * Binds the views of layout R.layout.activity_merchant_coupon_verified to typed final fields, so
 * callers reach them without repeated id lookups. inflate builds the view tree from that layout
 * and passes its root to bind. bind finds each required child by id, wraps the tool_bar child in a
 * LayoutToolBarBinding, and hands all results to the private constructor. The fields are set once
 * and never reassigned, so the object keeps pointing at the tree it was bound to. A missing child
 * stops binding with an exception that names its id.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.StatusBarPlaceholder;

public final class ActivityMerchantCouponVerifiedBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and reached only through getRoot, and bind fills it by
   * casting the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCouponInfo;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final TextView labelBrief;

  @NonNull
  public final TextView labelInfo;

  @NonNull
  public final TextView labelInfoTime;

  @NonNull
  public final TextView labelNumber;

  @NonNull
  public final TextView labelRule;

  @NonNull
  public final TextView labelStore;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView labelVerified;

  @NonNull
  public final LinearLayout llCouponRule;

  /**
   * bind looks this up by id just like the platform views, so the layout must declare this class
   * or a subclass under status_bar_placeholder.
   */
  @NonNull
  public final StatusBarPlaceholder statusBarPlaceholder;

  /**
   * Holds the nested binding that bind builds from the view found under tool_bar, not that view
   * itself.
   */
  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInfoTime;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores them.
   */
  private ActivityMerchantCouponVerifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCouponInfo, @NonNull ImageView ivVerified,
      @NonNull TextView labelBrief, @NonNull TextView labelInfo, @NonNull TextView labelInfoTime,
      @NonNull TextView labelNumber, @NonNull TextView labelRule, @NonNull TextView labelStore,
      @NonNull TextView labelTitle, @NonNull TextView labelVerified,
      @NonNull LinearLayout llCouponRule, @NonNull StatusBarPlaceholder statusBarPlaceholder,
      @NonNull LayoutToolBarBinding toolBar, @NonNull TextView tvBrief, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvInfoTime, @NonNull TextView tvNumber,
      @NonNull TextView tvRule, @NonNull TextView tvStore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clCouponInfo = clCouponInfo;
    this.ivVerified = ivVerified;
    this.labelBrief = labelBrief;
    this.labelInfo = labelInfo;
    this.labelInfoTime = labelInfoTime;
    this.labelNumber = labelNumber;
    this.labelRule = labelRule;
    this.labelStore = labelStore;
    this.labelTitle = labelTitle;
    this.labelVerified = labelVerified;
    this.llCouponRule = llCouponRule;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.toolBar = toolBar;
    this.tvBrief = tvBrief;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvInfoTime = tvInfoTime;
    this.tvNumber = tvNumber;
    this.tvRule = tvRule;
    this.tvStore = tvStore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchantCouponVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_* attributes get no container to build
    // params for, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantCouponVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when attaching, because inflate with true returns the
    // parent instead of the layout root; passing parent still lets the root's layout params be
    // built for that parent before addView attaches it.
    View root = inflater.inflate(R.layout.activity_merchant_coupon_verified, parent, false);
    // Passing true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchantCouponVerifiedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup break straight to the throw below, with id still
    // holding the id that failed; only a full set of lookups reaches the return, and only the
    // first missing id in this sequence is reported.
    missingId: {
      id = R.id.cl_coupon_info;
      // findChildViewById searches below rootView and yields null when nothing has this id; its
      // generic result is cast on assignment, so a view of another class under this id throws
      // ClassCastException here instead of breaking out.
      ConstraintLayout clCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (clCouponInfo == null) {
        break missingId;
      }

      id = R.id.iv_verified;
      ImageView ivVerified = ViewBindings.findChildViewById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.label_brief;
      TextView labelBrief = ViewBindings.findChildViewById(rootView, id);
      if (labelBrief == null) {
        break missingId;
      }

      id = R.id.label_info;
      TextView labelInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }

      id = R.id.label_info_time;
      TextView labelInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (labelInfoTime == null) {
        break missingId;
      }

      id = R.id.label_number;
      TextView labelNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelNumber == null) {
        break missingId;
      }

      id = R.id.label_rule;
      TextView labelRule = ViewBindings.findChildViewById(rootView, id);
      if (labelRule == null) {
        break missingId;
      }

      id = R.id.label_store;
      TextView labelStore = ViewBindings.findChildViewById(rootView, id);
      if (labelStore == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.label_verified;
      TextView labelVerified = ViewBindings.findChildViewById(rootView, id);
      if (labelVerified == null) {
        break missingId;
      }

      id = R.id.ll_coupon_rule;
      LinearLayout llCouponRule = ViewBindings.findChildViewById(rootView, id);
      if (llCouponRule == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      StatusBarPlaceholder statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Kept as a plain View because what is stored is the binding built from it.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Runs only after the null check, so LayoutToolBarBinding.bind never receives null; anything
      // it throws propagates out of this bind.
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_brief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_info_time;
      TextView tvInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTime == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's top-level ConstraintLayout, as inflate supplies;
      // binding another view throws here after every lookup has passed.
      return new ActivityMerchantCouponVerifiedBinding((ConstraintLayout) rootView, clCouponInfo,
          ivVerified, labelBrief, labelInfo, labelInfoTime, labelNumber, labelRule, labelStore,
          labelTitle, labelVerified, llCouponRule, statusBarPlaceholder, binding_toolBar, tvBrief,
          tvCancel, tvConfirm, tvInfoTime, tvNumber, tvRule, tvStore, tvTitle);
    }
    // Reached only through a break; getResourceName turns the id into a name of the form
    // package:id/entry, so a layout lacking iv_verified gives a message ending in id/iv_verified.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
