/*
 * Connects the withdrawal record layout, R.layout.activity_merchant_withdrawal_record, to typed
 * references for an AutoSwipeRefreshLayout, an HGRecyclerView and a plain View. inflate passes the
 * inflated root to bind, which finds the three ids in order. If one is missing, bind throws an
 * exception naming the first missing id; otherwise it builds the binding around the LinearLayout
 * root.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;
import com.alrolix.merchant.ui.weight.HGRecyclerView;

public final class ActivityMerchantWithdrawalRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HGRecyclerView pullToRefreshRecyclerView;

  @NonNull
  public final AutoSwipeRefreshLayout pullToRefreshSwipeLayout;

  /**
   * Kept as a plain View, so bind accepts any view class under R.id.view_line and no cast can fail
   * for this field.
   */
  @NonNull
  public final View viewLine;

  private ActivityMerchantWithdrawalRecordBinding(@NonNull LinearLayout rootView,
      @NonNull HGRecyclerView pullToRefreshRecyclerView,
      @NonNull AutoSwipeRefreshLayout pullToRefreshSwipeLayout, @NonNull View viewLine) {
    this.rootView = rootView;
    this.pullToRefreshRecyclerView = pullToRefreshRecyclerView;
    this.pullToRefreshSwipeLayout = pullToRefreshSwipeLayout;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchantWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_merchant_withdrawal_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchantWithdrawalRecordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.pullToRefresh_recyclerView;
      // The assignment casts to HGRecyclerView, so the view under this id must be that class or a
      // subclass. A different class throws ClassCastException here instead of reaching the null
      // check.
      HGRecyclerView pullToRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.pullToRefresh_swipeLayout;
      AutoSwipeRefreshLayout pullToRefreshSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshSwipeLayout == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires the root passed to bind to
      // be a LinearLayout.
      return new ActivityMerchantWithdrawalRecordBinding((LinearLayout) rootView,
          pullToRefreshRecyclerView, pullToRefreshSwipeLayout, viewLine);
    }
    // For example, if the list and the refresh layout exist but view_line does not, id is
    // R.id.view_line and the message ends in id/view_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
