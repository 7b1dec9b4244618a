/*
 * Wraps the inflated order-packing layout, whose root is a CoordinatorLayout, and gives direct
 * references to its filter bar, group view, list, refresh layout and three text views. Either
 * inflate overload builds the view tree and passes its root to bind. Bind looks up every required
 * child in a fixed order and builds the object only when all seven are found. Callers then reach
 * children through the public final fields and the root through getRoot.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;

public final class FragmentOrderPackingTypeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a CoordinatorLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llFilter;

  /**
   * Held as a plain View, so any view carrying place_group_type passes the lookup whatever its
   * class.
   */
  @NonNull
  public final View placeGroupType;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvCleanFilter;

  @NonNull
  public final TextView tvStat;

  @NonNull
  public final TextView tvStatFilter;

  /**
   * Private, so bind is the only way to build an instance, and every field is non-null and fixed
   * for the object's life.
   */
  private FragmentOrderPackingTypeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llFilter, @NonNull View placeGroupType, @NonNull RecyclerView rvOrder,
      @NonNull AutoSwipeRefreshLayout swipeRefresh, @NonNull TextView tvCleanFilter,
      @NonNull TextView tvStat, @NonNull TextView tvStatFilter) {
    this.rootView = rootView;
    this.llFilter = llFilter;
    this.placeGroupType = placeGroupType;
    this.rvOrder = rvOrder;
    this.swipeRefresh = swipeRefresh;
    this.tvCleanFilter = tvCleanFilter;
    this.tvStat = tvStat;
    this.tvStatFilter = tvStatFilter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderPackingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is added nowhere and, as with any parentless LayoutInflater
    // call, its own layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderPackingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, and attaching is done by hand below. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_order_packing_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderPackingTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed check breaks out of this labeled block. That skips the return and reaches the throw
    // with id still set to the lookup that failed.
    missingId: {
      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.place_group_type;
      View placeGroupType = ViewBindings.findChildViewById(rootView, id);
      if (placeGroupType == null) {
        break missingId;
      }

      id = R.id.rv_order;
      RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      AutoSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_clean_filter;
      TextView tvCleanFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanFilter == null) {
        break missingId;
      }

      id = R.id.tv_stat;
      TextView tvStat = ViewBindings.findChildViewById(rootView, id);
      if (tvStat == null) {
        break missingId;
      }

      id = R.id.tv_stat_filter;
      TextView tvStatFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvStatFilter == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found. A root of another type fails
      // here with ClassCastException rather than the named NullPointerException.
      return new FragmentOrderPackingTypeBinding((CoordinatorLayout) rootView, llFilter,
          placeGroupType, rvOrder, swipeRefresh, tvCleanFilter, tvStat, tvStatFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout missing only tv_stat passes the first five lookups and stops at the sixth.
    // The message then ends with the full name getResourceName returns for tv_stat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
