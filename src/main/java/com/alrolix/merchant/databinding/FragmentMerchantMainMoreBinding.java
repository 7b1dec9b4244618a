/*
 * Wraps the fragment_merchant_main_more layout in one object that holds direct, final references
 * to its ConstraintLayout root and sixteen child views, most of them TextView buttons and images.
 * Both inflate overloads end in bind, and bind alone calls the private constructor, so an instance
 * exists only after every child has been found. bind looks the children up by id in a fixed order
 * and stops at the first one that is missing, throwing NullPointerException with that id's
 * resource name. If the layout root is not a ConstraintLayout, the cast in bind throws instead.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.baseutils.view.CircleImageView;

/**
 * Only holds references to views that already exist; its fields never change after construction.
 */
public final class FragmentMerchantMainMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnActivity;

  @NonNull
  public final TextView btnCoupon;

  @NonNull
  public final TextView btnDealer;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final TextView btnGoods;

  @NonNull
  public final TextView btnOrder;

  @NonNull
  public final TextView btnRefund;

  @NonNull
  public final TextView btnTask;

  @NonNull
  public final TextView btnUser;

  @NonNull
  public final ImageView ivCoupon;

  @NonNull
  public final ImageView ivGroupBuying;

  @NonNull
  public final ImageView ivTask;

  @NonNull
  public final CircleImageView picAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTaskCount;

  @NonNull
  public final View viewTop;

  /**
   * The constructor is private, so every instance comes from bind after all sixteen lookups have
   * returned non-null.
   */
  private FragmentMerchantMainMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnActivity, @NonNull TextView btnCoupon, @NonNull TextView btnDealer,
      @NonNull TextView btnExit, @NonNull TextView btnGoods, @NonNull TextView btnOrder,
      @NonNull TextView btnRefund, @NonNull TextView btnTask, @NonNull TextView btnUser,
      @NonNull ImageView ivCoupon, @NonNull ImageView ivGroupBuying, @NonNull ImageView ivTask,
      @NonNull CircleImageView picAvatar, @NonNull TextView tvName, @NonNull TextView tvTaskCount,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnActivity = btnActivity;
    this.btnCoupon = btnCoupon;
    this.btnDealer = btnDealer;
    this.btnExit = btnExit;
    this.btnGoods = btnGoods;
    this.btnOrder = btnOrder;
    this.btnRefund = btnRefund;
    this.btnTask = btnTask;
    this.btnUser = btnUser;
    this.ivCoupon = ivCoupon;
    this.ivGroupBuying = ivGroupBuying;
    this.ivTask = ivTask;
    this.picAvatar = picAvatar;
    this.tvName = tvName;
    this.tvTaskCount = tvTaskCount;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchantMainMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no layout params derived from a parent and
    // is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchantMainMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent. A given parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_merchant_main_more, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a true flag requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchantMainMoreBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. With btn_activity present and
      // btn_coupon missing, id still holds R.id.btn_coupon when the block is left, and none of the
      // later fifteen children is searched.
      id = R.id.btn_activity;
      TextView btnActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnActivity == null) {
        break missingId;
      }

      id = R.id.btn_coupon;
      TextView btnCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnCoupon == null) {
        break missingId;
      }

      id = R.id.btn_dealer;
      TextView btnDealer = ViewBindings.findChildViewById(rootView, id);
      if (btnDealer == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      TextView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_goods;
      TextView btnGoods = ViewBindings.findChildViewById(rootView, id);
      if (btnGoods == null) {
        break missingId;
      }

      id = R.id.btn_order;
      TextView btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.btn_refund;
      TextView btnRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnRefund == null) {
        break missingId;
      }

      id = R.id.btn_task;
      TextView btnTask = ViewBindings.findChildViewById(rootView, id);
      if (btnTask == null) {
        break missingId;
      }

      id = R.id.btn_user;
      TextView btnUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUser == null) {
        break missingId;
      }

      id = R.id.iv_coupon;
      ImageView ivCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.iv_group_buying;
      ImageView ivGroupBuying = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupBuying == null) {
        break missingId;
      }

      id = R.id.iv_task;
      ImageView ivTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTask == null) {
        break missingId;
      }

      id = R.id.pic_avatar;
      CircleImageView picAvatar = ViewBindings.findChildViewById(rootView, id);
      if (picAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_task_count;
      TextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // inflated or passed root is not a ConstraintLayout.
      return new FragmentMerchantMainMoreBinding((ConstraintLayout) rootView, btnActivity, btnCoupon,
          btnDealer, btnExit, btnGoods, btnOrder, btnRefund, btnTask, btnUser, ivCoupon,
          ivGroupBuying, ivTask, picAvatar, tvName, tvTaskCount, viewTop);
    }
    // getResourceName turns the int id into its full resource name. For the example above the
    // message ends in id/btn_coupon rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
