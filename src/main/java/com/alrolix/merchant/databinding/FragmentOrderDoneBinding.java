/*
 * Wraps the fragment_order_done layout, a CoordinatorLayout root holding a filter LinearLayout, a
 * RecyclerView, an AutoSwipeRefreshLayout and three TextViews. The inflate overloads inflate the
 * layout, optionally attach it to a parent, and pass the root to bind. bind looks up the six
 * children by id and builds the binding only when every one is present. Otherwise it throws
 * NullPointerException naming the first missing id in lookup order.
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

public final class FragmentOrderDoneBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout because bind casts the root to it; getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llFilter;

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

  private FragmentOrderDoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llFilter, @NonNull RecyclerView rvOrder,
      @NonNull AutoSwipeRefreshLayout swipeRefresh, @NonNull TextView tvCleanFilter,
      @NonNull TextView tvStat, @NonNull TextView tvStatFilter) {
    this.rootView = rootView;
    this.llFilter = llFilter;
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
  public static FragmentOrderDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. When attachToParent is true the root is added to
    // the parent next, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_order_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDoneBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The search starts with ll_filter. If ll_filter is present and rv_order is missing, id
      // holds R.id.rv_order at the break, and swipe_refresh and the three TextViews are never
      // searched.
      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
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

      // Runs only after all six lookups succeed. A root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new FragmentOrderDoneBinding((CoordinatorLayout) rootView, llFilter, rvOrder,
          swipeRefresh, tvCleanFilter, tvStat, tvStatFilter);
    }
    // Looks up the resource name of the failed id so the message shows its name, for example one
    // ending in id/rv_order for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
