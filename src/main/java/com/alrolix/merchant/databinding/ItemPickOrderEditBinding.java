/*
 * Binds the item_pick_order_edit layout to an object with one final field per required TextView
 * child. inflate creates the layout and defers to bind. bind checks each id under the root, throws
 * on the first one missing, and otherwise builds the binding once through the private constructor.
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

/**
 * Holds no state besides the views, so a new instance is needed for each inflated row.
 */
public final class ItemPickOrderEditBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind only produces it when the given root is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelGoodsCount;

  @NonNull
  public final TextView labelGoodsNumber;

  @NonNull
  public final TextView labelPickCount;

  @NonNull
  public final TextView labelPrice;

  @NonNull
  public final TextView labelSpecifications;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNumber;

  @NonNull
  public final TextView tvPickCount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSpecifications;

  /**
   * Only bind calls this, after every lookup has returned a view, which is why each argument is
   * marked non-null.
   */
  private ItemPickOrderEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelGoodsCount, @NonNull TextView labelGoodsNumber,
      @NonNull TextView labelPickCount, @NonNull TextView labelPrice,
      @NonNull TextView labelSpecifications, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNumber,
      @NonNull TextView tvPickCount, @NonNull TextView tvPrice,
      @NonNull TextView tvSpecifications) {
    this.rootView = rootView;
    this.labelGoodsCount = labelGoodsCount;
    this.labelGoodsNumber = labelGoodsNumber;
    this.labelPickCount = labelPickCount;
    this.labelPrice = labelPrice;
    this.labelSpecifications = labelSpecifications;
    this.tvGoodsCount = tvGoodsCount;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNumber = tvGoodsNumber;
    this.tvPickCount = tvPickCount;
    this.tvPrice = tvPrice;
    this.tvSpecifications = tvSpecifications;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a view with no parent and no parent-derived layout params; attaching is left to the
   * caller.
   */
  @NonNull
  public static ItemPickOrderEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater gets the parent for layout params only, and attaching happens through addView
   * when requested, which needs a non-null parent.
   */
  @NonNull
  public static ItemPickOrderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pick_order_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated ConstraintLayout root that contains all the ids below.
   */
  @NonNull
  public static ItemPickOrderEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before the lookup keeps the failing id available after a break. If only
      // tv_price were absent, every earlier lookup would succeed and the message would name
      // tv_price.
      id = R.id.label_goods_count;
      TextView labelGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (labelGoodsCount == null) {
        break missingId;
      }

      id = R.id.label_goods_number;
      TextView labelGoodsNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelGoodsNumber == null) {
        break missingId;
      }

      id = R.id.label_pick_count;
      TextView labelPickCount = ViewBindings.findChildViewById(rootView, id);
      if (labelPickCount == null) {
        break missingId;
      }

      id = R.id.label_price;
      TextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      id = R.id.label_specifications;
      TextView labelSpecifications = ViewBindings.findChildViewById(rootView, id);
      if (labelSpecifications == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_number;
      TextView tvGoodsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsNumber == null) {
        break missingId;
      }

      id = R.id.tv_pick_count;
      TextView tvPickCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPickCount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_specifications;
      TextView tvSpecifications = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecifications == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new ItemPickOrderEditBinding((ConstraintLayout) rootView, labelGoodsCount,
          labelGoodsNumber, labelPickCount, labelPrice, labelSpecifications, tvGoodsCount,
          tvGoodsName, tvGoodsNumber, tvPickCount, tvPrice, tvSpecifications);
    }
    // Only reached by a break; converting id to its resource name gives the exception a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
