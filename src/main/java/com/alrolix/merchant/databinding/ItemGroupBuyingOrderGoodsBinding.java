/*
 * Binds the goods-row layout's cover image, ExactlyView and four text views to final fields.
 * Either inflate overload builds the tree from item_group_buying_order_goods and passes its root
 * to bind. bind looks up the six children by ID and constructs the object only if all of them
 * exist; otherwise it throws with the name of the first missing one.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemGroupBuyingOrderGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ExactlyView line1;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPriceCount;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Private: bind is the only caller and reaches it only after every lookup returned a view.
   */
  private ItemGroupBuyingOrderGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCover, @NonNull ExactlyView line1, @NonNull TextView tvCount,
      @NonNull TextView tvName, @NonNull TextView tvPriceCount, @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.line1 = line1;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvPriceCount = tvPriceCount;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBuyingOrderGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBuyingOrderGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned; the parent only supplies layout
    // params, and attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_group_buying_order_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBuyingOrderGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported below.
    int id;
    // Lookups run as iv_cover, line1, tv_count, tv_name, tv_price_count, tv_total_price; for a
    // layout lacking only tv_name, the first three succeed and the exception names tv_name.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.line1;
      ExactlyView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price_count;
      TextView tvPriceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCount == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ItemGroupBuyingOrderGoodsBinding((ConstraintLayout) rootView, ivCover, line1,
          tvCount, tvName, tvPriceCount, tvTotalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
