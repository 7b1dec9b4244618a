/*
 * Holds final references into the R.layout.item_order_send tree: a ConstraintLayout root with one
 * ImageView, one plain View and fourteen TextViews. The two inflate overloads and bind form one
 * path. Inflating without a parent goes through the three-argument overload, which may attach the
 * root before calling bind. bind checks each child in a fixed order and returns a full binding or
 * throws a NullPointerException for the first missing id. A binding keeps no state beyond these
 * references.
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
 * bind is the only place that calls the private constructor, so every instance has all sixteen
 * children present.
 */
public final class ItemOrderSendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView labelAlias;

  @NonNull
  public final TextView labelDetail;

  @NonNull
  public final TextView labelOperator;

  @NonNull
  public final TextView labelParcelCount;

  @NonNull
  public final TextView labelSendNumber;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelTime;

  /**
   * Typed as View, so any view class with the line id is accepted, unlike the fields typed
   * ImageView or TextView.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvDelivered;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvParcelCount;

  @NonNull
  public final TextView tvSendNumber;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Assigns the already-resolved views with no checks. The order must match the call in bind,
   * since swapping two TextView arguments compiles and silently misroutes text.
   */
  private ItemOrderSendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView labelAlias, @NonNull TextView labelDetail, @NonNull TextView labelOperator,
      @NonNull TextView labelParcelCount, @NonNull TextView labelSendNumber,
      @NonNull TextView labelStatus, @NonNull TextView labelTime, @NonNull View line,
      @NonNull TextView tvAlias, @NonNull TextView tvDelivered, @NonNull TextView tvOperator,
      @NonNull TextView tvParcelCount, @NonNull TextView tvSendNumber, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.labelAlias = labelAlias;
    this.labelDetail = labelDetail;
    this.labelOperator = labelOperator;
    this.labelParcelCount = labelParcelCount;
    this.labelSendNumber = labelSendNumber;
    this.labelStatus = labelStatus;
    this.labelTime = labelTime;
    this.line = line;
    this.tvAlias = tvAlias;
    this.tvDelivered = tvDelivered;
    this.tvOperator = tvOperator;
    this.tvParcelCount = tvParcelCount;
    this.tvSendNumber = tvSendNumber;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderSendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root has no container layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // parent; attaching is deferred to the next lines.
    View root = inflater.inflate(R.layout.item_order_send, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then requires a non-null parent, or a
      // NullPointerException is thrown here.
      parent.addView(root);
    }
    // bind runs after the view may already have been added, so a failed bind can leave the root
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemOrderSendBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each null check breaks out of this labelled block to the throw, and only a run where every
    // lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.iv_check;
      // The generic result is cast to ImageView on assignment, so a differently typed view with
      // this id throws ClassCastException before the null check.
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

      id = R.id.label_send_number;
      TextView labelSendNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelSendNumber == null) {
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

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_alias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      // If both tv_delivered and tv_time are missing, tv_delivered is reported because lookups
      // stop at the first failure.
      id = R.id.tv_delivered;
      TextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivered == null) {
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

      id = R.id.tv_send_number;
      TextView tvSendNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSendNumber == null) {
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

      // The root handed to bind must itself be a ConstraintLayout, or this cast throws
      // ClassCastException even though every child was found.
      return new ItemOrderSendBinding((ConstraintLayout) rootView, ivCheck, labelAlias, labelDetail,
          labelOperator, labelParcelCount, labelSendNumber, labelStatus, labelTime, line, tvAlias,
          tvDelivered, tvOperator, tvParcelCount, tvSendNumber, tvStatus, tvTime);
    }
    // id names the failed lookup, as in "com.alrolix.merchant:id/tv_delivered".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached via a break, meaning at least one required child was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
