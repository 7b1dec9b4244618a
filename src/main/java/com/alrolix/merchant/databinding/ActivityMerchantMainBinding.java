/*
 * Binds the views of R.layout.activity_merchant_main to typed final fields, including a
 * FragmentContainerView, a RadioGroup and several RadioButtons. inflate builds the tree and passes
 * its root to bind. bind checks each id in turn and either builds the binding through the private
 * constructor or throws an exception naming the first id it could not find. Once construction
 * succeeds, every field is final and non-null.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ActivityMerchantMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods on it, and bind accepts a view of any
   * class under bottom_mask.
   */
  @NonNull
  public final View bottomMask;

  /**
   * Found by id like any other child; bind does no fragment work on it.
   */
  @NonNull
  public final FragmentContainerView layoutFragment;

  @NonNull
  public final ImageView mainBtnBack;

  /**
   * Each button is found by its own id anywhere under the root; bind does not check that it sits
   * inside mainLayoutBottom.
   */
  @NonNull
  public final RadioButton mainBtnHome;

  @NonNull
  public final RadioButton mainBtnMore;

  @NonNull
  public final RadioButton mainBtnOrder;

  @NonNull
  public final RadioButton mainBtnOrderAction;

  @NonNull
  public final RadioGroup mainLayoutBottom;

  /**
   * Like bottomMask, typed as plain View, so any view class under tv_new is accepted and using
   * TextView methods would need a cast.
   */
  @NonNull
  public final View tvNew;

  @NonNull
  public final TextView tvPaidCount;

  /**
   * Private; reached only from bind once all ten lookups have succeeded.
   */
  private ActivityMerchantMainBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomMask,
      @NonNull FragmentContainerView layoutFragment, @NonNull ImageView mainBtnBack,
      @NonNull RadioButton mainBtnHome, @NonNull RadioButton mainBtnMore,
      @NonNull RadioButton mainBtnOrder, @NonNull RadioButton mainBtnOrderAction,
      @NonNull RadioGroup mainLayoutBottom, @NonNull View tvNew, @NonNull TextView tvPaidCount) {
    this.rootView = rootView;
    this.bottomMask = bottomMask;
    this.layoutFragment = layoutFragment;
    this.mainBtnBack = mainBtnBack;
    this.mainBtnHome = mainBtnHome;
    this.mainBtnMore = mainBtnMore;
    this.mainBtnOrder = mainBtnOrder;
    this.mainBtnOrderAction = mainBtnOrderAction;
    this.mainLayoutBottom = mainLayoutBottom;
    this.tvNew = tvNew;
    this.tvPaidCount = tvPaidCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchantMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent, while passing parent still
    // lets the root's layout params be built for it.
    View root = inflater.inflate(R.layout.activity_merchant_main, parent, false);
    // A true value requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchantMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below with id still set, so the
    // return is reached only when every view was found.
    missingId: {
      id = R.id.bottom_mask;
      // A view found under an id but of a narrower declared type than the field throws
      // ClassCastException on assignment, not a break.
      View bottomMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.layout_fragment;
      FragmentContainerView layoutFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragment == null) {
        break missingId;
      }

      id = R.id.main_btn_back;
      ImageView mainBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnBack == null) {
        break missingId;
      }

      id = R.id.main_btn_home;
      RadioButton mainBtnHome = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnHome == null) {
        break missingId;
      }

      id = R.id.main_btn_more;
      RadioButton mainBtnMore = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnMore == null) {
        break missingId;
      }

      id = R.id.main_btn_order;
      RadioButton mainBtnOrder = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnOrder == null) {
        break missingId;
      }

      id = R.id.main_btn_order_action;
      RadioButton mainBtnOrderAction = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnOrderAction == null) {
        break missingId;
      }

      id = R.id.main_layout_bottom;
      RadioGroup mainLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutBottom == null) {
        break missingId;
      }

      id = R.id.tv_new;
      View tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_paid_count;
      TextView tvPaidCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidCount == null) {
        break missingId;
      }

      // Casting assumes rootView is this layout's top-level ConstraintLayout; binding any other
      // view fails here.
      return new ActivityMerchantMainBinding((ConstraintLayout) rootView, bottomMask, layoutFragment,
          mainBtnBack, mainBtnHome, mainBtnMore, mainBtnOrder, mainBtnOrderAction, mainLayoutBottom,
          tvNew, tvPaidCount);
    }
    // For example, a layout missing tv_paid_count yields a message ending in id/tv_paid_count,
    // since getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
