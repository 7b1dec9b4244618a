/*
 * Binds the paid-orders layout, whose root is a LinearLayout, to typed references for a bottom
 * ConstraintLayout, a select-all CheckBox, the filter bar, the order list, the refresh layout and
 * four text views. The inflate overloads create the view tree and pass its root to bind. Bind
 * checks the nine children one by one and either returns a fully populated instance or throws
 * naming the first child it could not find. The instance only hands out views and keeps no further
 * state.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;

public final class FragmentOrderPaidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvCleanFilter;

  @NonNull
  public final TextView tvPicks;

  @NonNull
  public final TextView tvStat;

  @NonNull
  public final TextView tvStatFilter;

  private FragmentOrderPaidBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull CheckBox checkAll,
      @NonNull LinearLayout llFilter, @NonNull RecyclerView rvOrder,
      @NonNull AutoSwipeRefreshLayout swipeRefresh, @NonNull TextView tvCleanFilter,
      @NonNull TextView tvPicks, @NonNull TextView tvStat, @NonNull TextView tvStatFilter) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.checkAll = checkAll;
    this.llFilter = llFilter;
    this.rvOrder = rvOrder;
    this.swipeRefresh = swipeRefresh;
    this.tvCleanFilter = tvCleanFilter;
    this.tvPicks = tvPicks;
    this.tvStat = tvStat;
    this.tvStatFilter = tvStatFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderPaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached view: no parent, no attaching, same result as the
    // three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attachToRoot false, so LayoutParams are built from the
    // root's layout_ attributes while inflate keeps returning the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_order_paid, parent, false);
    // addView runs only on request. Passing true with a null parent throws NullPointerException
    // here, before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderPaidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first miss. Example: if both check_all and tv_picks are absent, bottom
    // is found, check_all fails, and only check_all is named. ll_filter and the later ids are
    // never searched.
    missingId: {
      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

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

      id = R.id.tv_picks;
      TextView tvPicks = ViewBindings.findChildViewById(rootView, id);
      if (tvPicks == null) {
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

      // The LinearLayout cast is the last step, so a root of another type fails with
      // ClassCastException only after all nine children have been found.
      return new FragmentOrderPaidBinding((LinearLayout) rootView, bottom, checkAll, llFilter,
          rvOrder, swipeRefresh, tvCleanFilter, tvPicks, tvStat, tvStatFilter);
    }
    // Reached only through a break, so id always names a view the layout lacks, and
    // getResourceName turns that integer into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
