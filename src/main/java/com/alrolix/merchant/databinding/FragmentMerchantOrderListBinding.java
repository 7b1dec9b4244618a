/*
 * Wraps the fragment_merchant_order_list layout, a LinearLayout root with ten child views. These
 * are a bottom ConstraintLayout, three RadioButtons in a RadioGroup, a CheckBox, two TextViews, an
 * HGRecyclerView and an AutoSwipeRefreshLayout. Both inflate overloads end in bind, which searches
 * for each child by id in a fixed order and calls the private constructor only when all ten are
 * found. The first missing id stops the search and becomes the NullPointerException message; a
 * root of another type fails the LinearLayout cast.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;
import com.alrolix.merchant.ui.weight.HGRecyclerView;

public final class FragmentMerchantOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final RadioButton btnAll;

  @NonNull
  public final RadioButton btnDelivery;

  @NonNull
  public final RadioButton btnPickup;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final RadioGroup layoutGroup;

  @NonNull
  public final HGRecyclerView pullToRefreshRecyclerView;

  @NonNull
  public final AutoSwipeRefreshLayout pullToRefreshSwipeLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvViewPicks;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private FragmentMerchantOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull RadioButton btnAll,
      @NonNull RadioButton btnDelivery, @NonNull RadioButton btnPickup,
      @NonNull CheckBox checkAll, @NonNull RadioGroup layoutGroup,
      @NonNull HGRecyclerView pullToRefreshRecyclerView,
      @NonNull AutoSwipeRefreshLayout pullToRefreshSwipeLayout, @NonNull TextView tvCount,
      @NonNull TextView tvViewPicks) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnAll = btnAll;
    this.btnDelivery = btnDelivery;
    this.btnPickup = btnPickup;
    this.checkAll = checkAll;
    this.layoutGroup = layoutGroup;
    this.pullToRefreshRecyclerView = pullToRefreshRecyclerView;
    this.pullToRefreshSwipeLayout = pullToRefreshSwipeLayout;
    this.tvCount = tvCount;
    this.tvViewPicks = tvViewPicks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchantOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchantOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching happens separately below and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_merchant_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchantOrderListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. If bottom and btn_all are both
      // missing, only bottom is named, because the block is left at the first null.
      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btn_all;
      RadioButton btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_delivery;
      RadioButton btnDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnDelivery == null) {
        break missingId;
      }

      id = R.id.btn_pickup;
      RadioButton btnPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnPickup == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.layout_group;
      RadioGroup layoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroup == null) {
        break missingId;
      }

      // These resource names mix camel case and underscores and must match the layout's ids
      // exactly, as written here.
      id = R.id.pullToRefresh_recyclerView;
      HGRecyclerView pullToRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.pullToRefresh_swipeLayout;
      AutoSwipeRefreshLayout pullToRefreshSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshSwipeLayout == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_view_picks;
      TextView tvViewPicks = ViewBindings.findChildViewById(rootView, id);
      if (tvViewPicks == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The root must be a LinearLayout or
      // this cast throws ClassCastException.
      return new FragmentMerchantOrderListBinding((LinearLayout) rootView, bottom, btnAll,
          btnDelivery, btnPickup, checkAll, layoutGroup, pullToRefreshRecyclerView,
          pullToRefreshSwipeLayout, tvCount, tvViewPicks);
    }
    // id still holds the last id assigned before the break, which is the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
