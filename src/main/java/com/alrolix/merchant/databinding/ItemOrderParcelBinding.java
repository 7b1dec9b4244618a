/*
 * Wraps a view tree from R.layout.item_order_parcel and keeps direct references to eleven
 * TextViews under a ConstraintLayout root, so callers can fill them without repeated id lookups.
 * Both inflate overloads end in bind. bind finds each view by id and builds the binding only when
 * all of them are present. If one is missing, it throws a NullPointerException that names the
 * first missing id. Every reference is final, so a binding stays tied to the one tree it was built
 * from.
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
 * The constructor is private, so instances come only from bind; every field is therefore non-null
 * and lies inside the tree under rootView.
 */
public final class ItemOrderParcelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTvLabel;

  @NonNull
  public final TextView tipsStockParcelCode;

  @NonNull
  public final TextView tipsStockPickingCode;

  @NonNull
  public final TextView tipsStockPickingCount;

  @NonNull
  public final TextView tipsStockPickingDate;

  @NonNull
  public final TextView tipsStockPickingOperator;

  @NonNull
  public final TextView tvStockParcelCode;

  @NonNull
  public final TextView tvStockPickingCode;

  @NonNull
  public final TextView tvStockPickingCount;

  @NonNull
  public final TextView tvStockPickingDate;

  @NonNull
  public final TextView tvStockPickingOperator;

  /**
   * Stores the views bind already resolved, without checks of its own. Most parameters share the
   * TextView type, so the argument order in bind must match this list exactly: a swap would still
   * compile and bind the wrong views.
   */
  private ItemOrderParcelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemTvLabel,
      @NonNull TextView tipsStockParcelCode, @NonNull TextView tipsStockPickingCode,
      @NonNull TextView tipsStockPickingCount, @NonNull TextView tipsStockPickingDate,
      @NonNull TextView tipsStockPickingOperator, @NonNull TextView tvStockParcelCode,
      @NonNull TextView tvStockPickingCode, @NonNull TextView tvStockPickingCount,
      @NonNull TextView tvStockPickingDate, @NonNull TextView tvStockPickingOperator) {
    this.rootView = rootView;
    this.itemTvLabel = itemTvLabel;
    this.tipsStockParcelCode = tipsStockParcelCode;
    this.tipsStockPickingCode = tipsStockPickingCode;
    this.tipsStockPickingCount = tipsStockPickingCount;
    this.tipsStockPickingDate = tipsStockPickingDate;
    this.tipsStockPickingOperator = tipsStockPickingOperator;
    this.tvStockParcelCode = tvStockParcelCode;
    this.tvStockPickingCode = tvStockPickingCode;
    this.tvStockPickingCount = tvStockPickingCount;
    this.tvStockPickingDate = tvStockPickingDate;
    this.tvStockPickingOperator = tvStockPickingOperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderParcelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderParcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size layout params for parent
    // without adding the view; adding is left to the next step.
    View root = inflater.inflate(R.layout.item_order_parcel, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a layout with a missing view throws even though the root may
    // already be inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemOrderParcelBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Labelled block: every failed lookup breaks out to the throw below, while passing all checks
    // reaches the return. One exit path therefore serves every view.
    missingId: {
      // Lookups run in the order shown, so when several views are absent the message names the
      // earliest; for example, with tv_stock_picking_date and item_tv_label both missing, it
      // reports item_tv_label.
      id = R.id.item_tv_label;
      TextView itemTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemTvLabel == null) {
        break missingId;
      }

      id = R.id.tips_stock_parcel_code;
      TextView tipsStockParcelCode = ViewBindings.findChildViewById(rootView, id);
      if (tipsStockParcelCode == null) {
        break missingId;
      }

      id = R.id.tips_stock_picking_code;
      TextView tipsStockPickingCode = ViewBindings.findChildViewById(rootView, id);
      if (tipsStockPickingCode == null) {
        break missingId;
      }

      id = R.id.tips_stock_picking_count;
      TextView tipsStockPickingCount = ViewBindings.findChildViewById(rootView, id);
      if (tipsStockPickingCount == null) {
        break missingId;
      }

      id = R.id.tips_stock_picking_date;
      TextView tipsStockPickingDate = ViewBindings.findChildViewById(rootView, id);
      if (tipsStockPickingDate == null) {
        break missingId;
      }

      id = R.id.tips_stock_picking_operator;
      TextView tipsStockPickingOperator = ViewBindings.findChildViewById(rootView, id);
      if (tipsStockPickingOperator == null) {
        break missingId;
      }

      id = R.id.tv_stock_parcel_code;
      TextView tvStockParcelCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockParcelCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_picking_code;
      TextView tvStockPickingCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPickingCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_picking_count;
      TextView tvStockPickingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPickingCount == null) {
        break missingId;
      }

      id = R.id.tv_stock_picking_date;
      TextView tvStockPickingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPickingDate == null) {
        break missingId;
      }

      id = R.id.tv_stock_picking_operator;
      TextView tvStockPickingOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPickingOperator == null) {
        break missingId;
      }

      // Requires the root view itself to be a ConstraintLayout; any other root class throws
      // ClassCastException here, after all lookups succeed.
      return new ItemOrderParcelBinding((ConstraintLayout) rootView, itemTvLabel,
          tipsStockParcelCode, tipsStockPickingCode, tipsStockPickingCount, tipsStockPickingDate,
          tipsStockPickingOperator, tvStockParcelCode, tvStockPickingCode, tvStockPickingCount,
          tvStockPickingDate, tvStockPickingOperator);
    }
    // id still holds the lookup that failed. The message then reads like "Missing required view
    // with ID: com.alrolix.merchant:id/item_tv_label".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so at least one required view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
