/*
 * Gives typed access to the child views of the item_parcel_order layout, so a row can be filled
 * without repeated id lookups. Both inflate overloads create the layout and pass its root to bind.
 * bind can also be called on a view that is already inflated. It resolves every required child id
 * and hands the views to the private constructor, after which the references never change.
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
import com.alrolix.merchant.ui.weight.ExactlyView;

/**
 * Instances come only from bind, so each public field is non-null and was found under the root.
 */
public final class ItemParcelOrderBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, and it holds the root only once bind has cast it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelDetail;

  @NonNull
  public final TextView labelGoodsCount;

  @NonNull
  public final TextView labelOrderNumber;

  @NonNull
  public final TextView labelOrderTime;

  @NonNull
  public final TextView labelPickCount;

  @NonNull
  public final TextView labelPickType;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView tvCancelMerge;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvPickCount;

  @NonNull
  public final TextView tvPickType;

  @NonNull
  public final TextView tvStatus;

  /**
   * Declared as ExactlyView, so a view_line that is another class fails with a ClassCastException
   * in bind, not with the missing-id error.
   */
  @NonNull
  public final ExactlyView viewLine;

  /**
   * Private so that no binding can exist before bind has found every id; it only copies its
   * arguments.
   */
  private ItemParcelOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelDetail,
      @NonNull TextView labelGoodsCount, @NonNull TextView labelOrderNumber,
      @NonNull TextView labelOrderTime, @NonNull TextView labelPickCount,
      @NonNull TextView labelPickType, @NonNull TextView labelStatus,
      @NonNull TextView tvCancelMerge, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvOrderNumber, @NonNull TextView tvOrderTime,
      @NonNull TextView tvPickCount, @NonNull TextView tvPickType, @NonNull TextView tvStatus,
      @NonNull ExactlyView viewLine) {
    this.rootView = rootView;
    this.labelDetail = labelDetail;
    this.labelGoodsCount = labelGoodsCount;
    this.labelOrderNumber = labelOrderNumber;
    this.labelOrderTime = labelOrderTime;
    this.labelPickCount = labelPickCount;
    this.labelPickType = labelPickType;
    this.labelStatus = labelStatus;
    this.tvCancelMerge = tvCancelMerge;
    this.tvGoodsCount = tvGoodsCount;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderTime = tvOrderTime;
    this.tvPickCount = tvPickCount;
    this.tvPickType = tvPickType;
    this.tvStatus = tvStatus;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemParcelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets LayoutInflater build layout params from the parent
   * while attaching stays under the flag below. When attachToParent is true, parent must be
   * non-null because addView is called on it directly.
   */
  @NonNull
  public static ItemParcelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_parcel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required ids in a fixed order and stops at the first one it cannot find, so at
   * most one missing id is reported.
   */
  @NonNull
  public static ItemParcelOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing id. For
      // example, if label_detail is found but label_goods_count is not, the error names
      // label_goods_count and no later id is looked up.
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

      id = R.id.label_order_number;
      TextView labelOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderNumber == null) {
        break missingId;
      }

      id = R.id.label_order_time;
      TextView labelOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderTime == null) {
        break missingId;
      }

      id = R.id.label_pick_count;
      TextView labelPickCount = ViewBindings.findChildViewById(rootView, id);
      if (labelPickCount == null) {
        break missingId;
      }

      id = R.id.label_pick_type;
      TextView labelPickType = ViewBindings.findChildViewById(rootView, id);
      if (labelPickType == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.tv_cancel_merge;
      TextView tvCancelMerge = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelMerge == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_order_time;
      TextView tvOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_pick_count;
      TextView tvPickCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPickCount == null) {
        break missingId;
      }

      id = R.id.tv_pick_type;
      TextView tvPickType = ViewBindings.findChildViewById(rootView, id);
      if (tvPickType == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.view_line;
      ExactlyView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout, even when every child was
      // found.
      return new ItemParcelOrderBinding((ConstraintLayout) rootView, labelDetail, labelGoodsCount,
          labelOrderNumber, labelOrderTime, labelPickCount, labelPickType, labelStatus,
          tvCancelMerge, tvGoodsCount, tvOrderNumber, tvOrderTime, tvPickCount, tvPickType,
          tvStatus, viewLine);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
