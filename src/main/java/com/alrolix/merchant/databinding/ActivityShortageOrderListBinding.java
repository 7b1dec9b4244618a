/*
 * Gives typed access to the shortage-order list layout's RecyclerView, its one required child.
 * Inflate builds the tree and binds it. Bind throws if the list is missing.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ActivityShortageOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvOrderList;

  private ActivityShortageOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOrderList) {
    this.rootView = rootView;
    this.rvOrderList = rvOrderList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortageOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortageOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so LayoutInflater returns the layout root itself for bind.
    View root = inflater.inflate(R.layout.activity_shortage_order_list, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortageOrderListBinding bind(@NonNull View rootView) {
    // With only one lookup, a plain if is enough, and no labeled block is used.
    int id = R.id.rv_order_list;
    RecyclerView rvOrderList = ViewBindings.findChildViewById(rootView, id);
    if (rvOrderList == null) {
      // Uses the resource name so the message says which view was missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The layout root must be a LinearLayout, or this cast throws.
    return new ActivityShortageOrderListBinding((LinearLayout) rootView, rvOrderList);
  }
}
