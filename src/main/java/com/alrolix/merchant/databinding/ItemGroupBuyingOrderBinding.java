/*
 * Binds the views of the group-buying order item layout to typed, final fields so callers reach
 * them without their own ID lookups. Either inflate overload builds the view tree from
 * item_group_buying_order and hands its root to bind. bind finds fourteen child views by ID and
 * builds the object only once all of them are found. Because the fields are final, each instance
 * stays tied to the one view tree it was bound from, and binding again yields a new instance.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemGroupBuyingOrderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; typed ConstraintLayout because
   * bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelBuyerNote;

  @NonNull
  public final TextView labelConsigneeInfo;

  @NonNull
  public final TextView labelSellNote;

  @NonNull
  public final ExactlyView line1;

  @NonNull
  public final ExactlyView line2;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBuyerNote;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvConsignee;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View viewOverlay;

  private ItemGroupBuyingOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelBuyerNote, @NonNull TextView labelConsigneeInfo,
      @NonNull TextView labelSellNote, @NonNull ExactlyView line1, @NonNull ExactlyView line2,
      @NonNull RecyclerView rvGoods, @NonNull TextView tvAddress, @NonNull TextView tvBuyerNote,
      @NonNull TextView tvCall, @NonNull TextView tvConsignee, @NonNull TextView tvCopy,
      @NonNull TextView tvNumber, @NonNull TextView tvStatus, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.labelBuyerNote = labelBuyerNote;
    this.labelConsigneeInfo = labelConsigneeInfo;
    this.labelSellNote = labelSellNote;
    this.line1 = line1;
    this.line2 = line2;
    this.rvGoods = rvGoods;
    this.tvAddress = tvAddress;
    this.tvBuyerNote = tvBuyerNote;
    this.tvCall = tvCall;
    this.tvConsignee = tvConsignee;
    this.tvCopy = tvCopy;
    this.tvNumber = tvNumber;
    this.tvStatus = tvStatus;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBuyingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout attributes are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBuyingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes get resolved against it;
    // attaching is done by hand below, so the result here is the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.item_group_buying_order, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBuyingOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported below.
    int id;
    // The first lookup that returns null breaks out of this block, skipping the constructor with
    // id still holding the failed ID; since the order is fixed, a layout missing both tv_call and
    // tv_copy reports tv_call.
    missingId: {
      id = R.id.label_buyer_note;
      TextView labelBuyerNote = ViewBindings.findChildViewById(rootView, id);
      if (labelBuyerNote == null) {
        break missingId;
      }

      id = R.id.label_consignee_info;
      TextView labelConsigneeInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelConsigneeInfo == null) {
        break missingId;
      }

      id = R.id.label_sell_note;
      TextView labelSellNote = ViewBindings.findChildViewById(rootView, id);
      if (labelSellNote == null) {
        break missingId;
      }

      id = R.id.line1;
      ExactlyView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ExactlyView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_buyer_note;
      TextView tvBuyerNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyerNote == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_consignee;
      TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast still throws ClassCastException
      // if the root passed in is not a ConstraintLayout.
      return new ItemGroupBuyingOrderBinding((ConstraintLayout) rootView, labelBuyerNote,
          labelConsigneeInfo, labelSellNote, line1, line2, rvGoods, tvAddress, tvBuyerNote, tvCall,
          tvConsignee, tvCopy, tvNumber, tvStatus, viewOverlay);
    }
    // Turns the numeric ID into its package:type/entry resource name, such as one ending in
    // id/tv_status, so the message names the view rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
