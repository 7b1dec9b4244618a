/*
 * Holds typed references to four children of an item_route_single row: an ExactlyView named line,
 * a RecyclerView and two text views. inflate builds the tree and passes it to bind, which looks up
 * each child by id. It returns an instance only when all four are present and otherwise throws
 * with the name of the first missing id.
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
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemRouteSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExactlyView line;

  /**
   * The binding only stores this list view; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvParcel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvIndex;

  private ItemRouteSingleBinding(@NonNull ConstraintLayout rootView, @NonNull ExactlyView line,
      @NonNull RecyclerView rvParcel, @NonNull TextView tvAddress, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.line = line;
    this.rvParcel = rvParcel;
    this.tvAddress = tvAddress;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so the row is attached at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.item_route_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Checks run line, rv_parcel, tv_address, tv_index; if both tv_address and tv_index are
    // missing, tv_address is the one reported.
    missingId: {
      id = R.id.line;
      ExactlyView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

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

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // The ConstraintLayout cast requires rootView itself to be of that type; having the right
      // children is not enough.
      return new ItemRouteSingleBinding((ConstraintLayout) rootView, line, rvParcel, tvAddress,
          tvIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
