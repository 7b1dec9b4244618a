/*
 * Binds the item_after_sale layout, a ConstraintLayout root, to eighteen typed child views:
 * sixteen TextViews, one ExactlyView and one Space. inflate creates the view tree and passes its
 * root to bind. bind looks up all eighteen children by ID in declaration order and builds the
 * binding only when every lookup succeeds. The first failed lookup stops the search and is
 * reported by resource name in a NullPointerException.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemAfterSaleBinding implements ViewBinding {
  /**
   * Private, and exposed by getRoot typed as ConstraintLayout rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelApplicant;

  @NonNull
  public final TextView labelDetail;

  @NonNull
  public final TextView labelOrderPrice;

  @NonNull
  public final TextView labelRefundPrice;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelTime;

  /**
   * Typed as ExactlyView, so the view found for R.id.line1 must be of that class, or the
   * assignment from findChildViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final ExactlyView line1;

  /**
   * The Space is bound like the other views, so removing it from the layout makes bind throw even
   * though a Space draws nothing.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvApplicant;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirmReceipt;

  @NonNull
  public final TextView tvConfirmRefund;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvRefundPrice;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters follow the same order as the lookups in bind and the call at its end. Sixteen of
   * them share the TextView type, so a swapped argument still compiles but puts the wrong view in
   * a field; adding a view means adding the field, the parameter and the lookup together.
   */
  private ItemAfterSaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelApplicant, @NonNull TextView labelDetail,
      @NonNull TextView labelOrderPrice, @NonNull TextView labelRefundPrice,
      @NonNull TextView labelStatus, @NonNull TextView labelTime, @NonNull ExactlyView line1,
      @NonNull Space space, @NonNull TextView tvApplicant, @NonNull TextView tvConfirm,
      @NonNull TextView tvConfirmReceipt, @NonNull TextView tvConfirmRefund,
      @NonNull TextView tvNumber, @NonNull TextView tvOrderPrice,
      @NonNull TextView tvRefundPrice, @NonNull TextView tvRefuse, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.labelApplicant = labelApplicant;
    this.labelDetail = labelDetail;
    this.labelOrderPrice = labelOrderPrice;
    this.labelRefundPrice = labelRefundPrice;
    this.labelStatus = labelStatus;
    this.labelTime = labelTime;
    this.line1 = line1;
    this.space = space;
    this.tvApplicant = tvApplicant;
    this.tvConfirm = tvConfirm;
    this.tvConfirmReceipt = tvConfirmReceipt;
    this.tvConfirmRefund = tvConfirmRefund;
    this.tvNumber = tvNumber;
    this.tvOrderPrice = tvOrderPrice;
    this.tvRefundPrice = tvRefundPrice;
    this.tvRefuse = tvRefuse;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAfterSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAfterSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ConstraintLayout root itself for bind; the parent only
    // contributes layout params here, and attaching, when requested, happens next.
    View root = inflater.inflate(R.layout.item_after_sale, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, which is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAfterSaleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the child that was absent; for
    // example, if the six label views are found but line1 is not, id equals R.id.line1 when
    // control reaches the error.
    missingId: {
      id = R.id.label_applicant;
      TextView labelApplicant = ViewBindings.findChildViewById(rootView, id);
      if (labelApplicant == null) {
        break missingId;
      }

      id = R.id.label_detail;
      TextView labelDetail = ViewBindings.findChildViewById(rootView, id);
      if (labelDetail == null) {
        break missingId;
      }

      id = R.id.label_order_price;
      TextView labelOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderPrice == null) {
        break missingId;
      }

      id = R.id.label_refund_price;
      TextView labelRefundPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelRefundPrice == null) {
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

      id = R.id.line1;
      ExactlyView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_applicant;
      TextView tvApplicant = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicant == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm_receipt;
      TextView tvConfirmReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmReceipt == null) {
        break missingId;
      }

      id = R.id.tv_confirm_refund;
      TextView tvConfirmRefund = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmRefund == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      TextView tvOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_refund_price;
      TextView tvRefundPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundPrice == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      TextView tvRefuse = ViewBindings.findChildViewById(rootView, id);
      if (tvRefuse == null) {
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

      // Reached only after all eighteen lookups succeed; the cast to ConstraintLayout throws
      // ClassCastException if the passed root is of another type.
      return new ItemAfterSaleBinding((ConstraintLayout) rootView, labelApplicant, labelDetail,
          labelOrderPrice, labelRefundPrice, labelStatus, labelTime, line1, space, tvApplicant,
          tvConfirm, tvConfirmReceipt, tvConfirmRefund, tvNumber, tvOrderPrice, tvRefundPrice,
          tvRefuse, tvStatus, tvTime);
    }
    // Runs only after a break; getResourceName converts the failed id into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
