/*
 * Binds the item_route_address_parcel layout, a ConstraintLayout root with four required children:
 * one plain View and three TextViews. inflate creates the tree from that layout and passes the
 * root to bind. bind looks the children up in the order line, tv_goods_count, tv_label,
 * tv_parcel_id. A miss stops the lookups and throws a NullPointerException naming that id;
 * otherwise the four views and the root go to the private constructor.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ItemRouteAddressParcelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a plain View, so bind accepts a view of any type under the id line, and only View
   * methods are available on this field.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvParcelId;

  private ItemRouteAddressParcelBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvLabel, @NonNull TextView tvParcelId) {
    this.rootView = rootView;
    this.line = line;
    this.tvGoodsCount = tvGoodsCount;
    this.tvLabel = tvLabel;
    this.tvParcelId = tvParcelId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteAddressParcelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteAddressParcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_route_address_parcel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteAddressParcelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // For example, with line and tv_goods_count present but tv_label missing, the third break
    // leaves id at R.id.tv_label. tv_parcel_id is then never searched, and the message carries the
    // resource name of tv_label.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_parcel_id;
      TextView tvParcelId = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelId == null) {
        break missingId;
      }

      return new ItemRouteAddressParcelBinding((ConstraintLayout) rootView, line, tvGoodsCount,
          tvLabel, tvParcelId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
