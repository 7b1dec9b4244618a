/*
 * Binds the R.layout.item_order_pick tree, a ConstraintLayout root holding one ImageView, one
 * plain View and seventeen TextViews, to final fields so callers reach each child directly.
 * inflate(inflater) delegates to the three-argument inflate with no parent. That overload
 * inflates, optionally attaches the root, and hands it to bind. bind resolves each child by id in
 * a fixed order and either returns a complete binding or throws a NullPointerException naming the
 * first id it could not find. No state is shared between instances; each binding owns references
 * into exactly one inflated tree.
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

/**
 * Instances are built only by bind, so a binding never exists with any of its views missing.
 */
public final class ItemOrderPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView labelAlias;

  @NonNull
  public final TextView labelDetail;

  @NonNull
  public final TextView labelGoodsCount;

  @NonNull
  public final TextView labelOperator;

  @NonNull
  public final TextView labelParcelCount;

  @NonNull
  public final TextView labelPickNumber;

  @NonNull
  public final TextView labelSendParcel;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelTime;

  /**
   * Declared as View, so any view class carrying the line id passes; every other field must match
   * its declared class.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvParcelCount;

  @NonNull
  public final TextView tvPickNumber;

  @NonNull
  public final TextView tvSendParcel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Copies resolved views into final fields with no validation. The caller in bind must pass them
   * in this order, since a swap between two TextView arguments would compile and show data in the
   * wrong place.
   */
  private ItemOrderPickBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView labelAlias, @NonNull TextView labelDetail, @NonNull TextView labelGoodsCount,
      @NonNull TextView labelOperator, @NonNull TextView labelParcelCount,
      @NonNull TextView labelPickNumber, @NonNull TextView labelSendParcel,
      @NonNull TextView labelStatus, @NonNull TextView labelTime, @NonNull View line,
      @NonNull TextView tvAlias, @NonNull TextView tvGoodsCount, @NonNull TextView tvOperator,
      @NonNull TextView tvParcelCount, @NonNull TextView tvPickNumber,
      @NonNull TextView tvSendParcel, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.labelAlias = labelAlias;
    this.labelDetail = labelDetail;
    this.labelGoodsCount = labelGoodsCount;
    this.labelOperator = labelOperator;
    this.labelParcelCount = labelParcelCount;
    this.labelPickNumber = labelPickNumber;
    this.labelSendParcel = labelSendParcel;
    this.labelStatus = labelStatus;
    this.labelTime = labelTime;
    this.line = line;
    this.tvAlias = tvAlias;
    this.tvGoodsCount = tvGoodsCount;
    this.tvOperator = tvOperator;
    this.tvParcelCount = tvParcelCount;
    this.tvPickNumber = tvPickNumber;
    this.tvSendParcel = tvSendParcel;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, leaving the caller to add the root and to supply layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater create layout params suited to
    // parent without inserting the view yet.
    View root = inflater.inflate(R.layout.item_order_pick, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; parent must then be non-null, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Called after any addView, so a failing bind can leave the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ItemOrderPickBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Every failed check breaks out of this labelled block to the throw at its end. Only a run
    // where all checks pass reaches the return inside it.
    missingId: {
      // findChildViewById is generic, so assigning its result to ImageView inserts a cast. A view
      // with this id but of another class throws ClassCastException instead of reaching the null
      // check.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.label_alias;
      TextView labelAlias = ViewBindings.findChildViewById(rootView, id);
      if (labelAlias == null) {
        break missingId;
      }

      id = R.id.label_detail;
      TextView labelDetail = ViewBindings.findChildViewById(rootView, id);
      if (labelDetail == null) {
        break missingId;
      }

      id = R.id.label_goods_count;
      TextView labelGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (labelGoodsCount == null) {
        break missingId;
      }

      id = R.id.label_operator;
      TextView labelOperator = ViewBindings.findChildViewById(rootView, id);
      if (labelOperator == null) {
        break missingId;
      }

      id = R.id.label_parcel_count;
      TextView labelParcelCount = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelCount == null) {
        break missingId;
      }

      id = R.id.label_pick_number;
      TextView labelPickNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelPickNumber == null) {
        break missingId;
      }

      id = R.id.label_send_parcel;
      TextView labelSendParcel = ViewBindings.findChildViewById(rootView, id);
      if (labelSendParcel == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.label_time;
      TextView labelTime = ViewBindings.findChildViewById(rootView, id);
      if (labelTime == null) {
        break missingId;
      }

      // Order matters for the error message: with both line and tv_time missing, line is reported
      // because it is checked first.
      id = R.id.line;
      // The type parameter resolves to View here, so whatever class the layout gives this id is
      // accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_alias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_operator;
      TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvOperator == null) {
        break missingId;
      }

      id = R.id.tv_parcel_count;
      TextView tvParcelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelCount == null) {
        break missingId;
      }

      id = R.id.tv_pick_number;
      TextView tvPickNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPickNumber == null) {
        break missingId;
      }

      id = R.id.tv_send_parcel;
      TextView tvSendParcel = ViewBindings.findChildViewById(rootView, id);
      if (tvSendParcel == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Needs the root passed to bind to be a ConstraintLayout itself; otherwise this cast throws
      // ClassCastException after every lookup has already succeeded.
      return new ItemOrderPickBinding((ConstraintLayout) rootView, ivCheck, labelAlias, labelDetail,
          labelGoodsCount, labelOperator, labelParcelCount, labelPickNumber, labelSendParcel,
          labelStatus, labelTime, line, tvAlias, tvGoodsCount, tvOperator, tvParcelCount,
          tvPickNumber, tvSendParcel, tvStatus, tvTime);
    }
    // id is the last one tried, giving a name such as "com.alrolix.merchant:id/iv_check" in the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reachable through a break, so some required child was not found under rootView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
