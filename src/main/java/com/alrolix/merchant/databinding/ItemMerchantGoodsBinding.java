/*
 * Binds the merchant goods item layout's label container, RoundImageView and six text views to
 * final fields. Both inflate overloads build the tree from item_merchant_goods and delegate to
 * bind. bind resolves the eight children by ID and throws naming the first one absent. The root
 * itself must be a ConstraintLayout or the final cast fails.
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
import com.alrolix.baseutils.view.RoundImageView;

public final class ItemMerchantGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemLayoutLabel;

  @NonNull
  public final RoundImageView itemPic;

  @NonNull
  public final TextView itemTvCount;

  @NonNull
  public final TextView itemTvLabel;

  @NonNull
  public final TextView itemTvPickCount;

  @NonNull
  public final TextView itemTvPrice;

  @NonNull
  public final TextView itemTvSku;

  @NonNull
  public final TextView itemTvTips;

  /**
   * Only bind calls this, after all eight lookups have returned views, so no field is ever null.
   */
  private ItemMerchantGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemLayoutLabel, @NonNull RoundImageView itemPic,
      @NonNull TextView itemTvCount, @NonNull TextView itemTvLabel,
      @NonNull TextView itemTvPickCount, @NonNull TextView itemTvPrice, @NonNull TextView itemTvSku,
      @NonNull TextView itemTvTips) {
    this.rootView = rootView;
    this.itemLayoutLabel = itemLayoutLabel;
    this.itemPic = itemPic;
    this.itemTvCount = itemTvCount;
    this.itemTvLabel = itemTvLabel;
    this.itemTvPickCount = itemTvPickCount;
    this.itemTvPrice = itemTvPrice;
    this.itemTvSku = itemTvSku;
    this.itemTvTips = itemTvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchantGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so the layout's root is
    // what gets bound.
    View root = inflater.inflate(R.layout.item_merchant_goods, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported below.
    int id;
    // Each null result breaks out with id set to that lookup's ID; for example, if item_tv_price
    // and item_tv_tips were both absent, item_tv_price is checked first and is the one reported.
    missingId: {
      id = R.id.item_layout_label;
      // findChildViewById is generic, so the type check happens at this assignment: a view with
      // this ID that is not a LinearLayout throws ClassCastException here instead of being
      // reported as missing.
      LinearLayout itemLayoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutLabel == null) {
        break missingId;
      }

      id = R.id.item_pic;
      RoundImageView itemPic = ViewBindings.findChildViewById(rootView, id);
      if (itemPic == null) {
        break missingId;
      }

      id = R.id.item_tv_count;
      TextView itemTvCount = ViewBindings.findChildViewById(rootView, id);
      if (itemTvCount == null) {
        break missingId;
      }

      id = R.id.item_tv_label;
      TextView itemTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemTvLabel == null) {
        break missingId;
      }

      id = R.id.item_tv_pick_count;
      TextView itemTvPickCount = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPickCount == null) {
        break missingId;
      }

      id = R.id.item_tv_price;
      TextView itemTvPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPrice == null) {
        break missingId;
      }

      id = R.id.item_tv_sku;
      TextView itemTvSku = ViewBindings.findChildViewById(rootView, id);
      if (itemTvSku == null) {
        break missingId;
      }

      id = R.id.item_tv_tips;
      TextView itemTvTips = ViewBindings.findChildViewById(rootView, id);
      if (itemTvTips == null) {
        break missingId;
      }

      return new ItemMerchantGoodsBinding((ConstraintLayout) rootView, itemLayoutLabel, itemPic,
          itemTvCount, itemTvLabel, itemTvPickCount, itemTvPrice, itemTvSku, itemTvTips);
    }
    // getResourceName gives the full package:type/entry name of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
