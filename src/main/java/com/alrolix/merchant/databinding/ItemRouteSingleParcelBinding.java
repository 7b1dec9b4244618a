/*
 * Binds one item_route_single_parcel row, keeping final references to its six children: four text
 * views, an ExactlyView named line and a LinearLayout named llLabel. An instance is made through
 * inflate and then bind, or through bind alone on an existing tree. bind checks each id in turn
 * and either returns the full set or throws naming the first absent one. The object keeps nothing
 * beyond these references and the root.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemRouteSingleParcelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelParcelId;

  @NonNull
  public final ExactlyView line;

  /**
   * Held as LinearLayout, so a layout that declares ll_label as another class fails in bind with a
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvParcelId;

  private ItemRouteSingleParcelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelParcelId, @NonNull ExactlyView line, @NonNull LinearLayout llLabel,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvLabel, @NonNull TextView tvParcelId) {
    this.rootView = rootView;
    this.labelParcelId = labelParcelId;
    this.line = line;
    this.llLabel = llLabel;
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
  public static ItemRouteSingleParcelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when present, it supplies layout
   * parameters during inflation, even though the row is added only by addView and only when asked.
   */
  @NonNull
  public static ItemRouteSingleParcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_route_single_parcel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteSingleParcelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Order of checks: label_parcel_id, line, ll_label, tv_goods_count, tv_label, tv_parcel_id. If
    // label_parcel_id exists but line does not, id holds R.id.line when the block is left, so line
    // is the id named.
    missingId: {
      id = R.id.label_parcel_id;
      TextView labelParcelId = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelId == null) {
        break missingId;
      }

      id = R.id.line;
      ExactlyView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_label;
      LinearLayout llLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLabel == null) {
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

      // All six lookups succeeded here; the argument order must follow the constructor, because
      // four arguments share the TextView type.
      return new ItemRouteSingleParcelBinding((ConstraintLayout) rootView, labelParcelId, line,
          llLabel, tvGoodsCount, tvLabel, tvParcelId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
