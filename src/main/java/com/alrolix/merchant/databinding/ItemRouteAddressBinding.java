/*
 * Binds the item_route_address layout: a ConstraintLayout root holding a required RecyclerView and
 * a required TextView. inflate builds the tree and hands its root to bind. bind looks up rv_parcel
 * first, then tv_address, and passes both to the private constructor. If one is missing, the
 * exception names the first missing id.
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

public final class ItemRouteAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view itself is bound; no adapter or layout manager for this list is set in this
   * class.
   */
  @NonNull
  public final RecyclerView rvParcel;

  @NonNull
  public final TextView tvAddress;

  private ItemRouteAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvParcel, @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.rvParcel = rvParcel;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_route_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteAddressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // If rv_parcel is missing, tv_address is never looked up, so the error names rv_parcel even
    // when both views are absent.
    missingId: {
      id = R.id.rv_parcel;
      RecyclerView rvParcel = ViewBindings.findChildViewById(rootView, id);
      if (rvParcel == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      return new ItemRouteAddressBinding((ConstraintLayout) rootView, rvParcel, tvAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
