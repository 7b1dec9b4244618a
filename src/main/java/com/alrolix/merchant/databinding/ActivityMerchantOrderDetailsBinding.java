/*
 * Connects the order-details screen layout, R.layout.activity_merchant_order_details, to typed
 * Java references. Either inflate builds the view tree and passes its root to bind, or a caller
 * passes an already inflated root straight to bind. bind then looks up all 36 child views by id in
 * a fixed order and hands them to the private constructor. The object stores only final references
 * and has no other state. Every view is required, so a layout that lacks any of these ids fails
 * inside bind with an exception naming the first missing id, rather than leaving a null field.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.HGRecyclerView;

public final class ActivityMerchantOrderDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, and it must be a
   * LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCall;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final ConstraintLayout btnFreight;

  @NonNull
  public final ConstraintLayout btnNavigation;

  @NonNull
  public final LinearLayout layoutDeliveryOrder;

  @NonNull
  public final LinearLayout layoutOrderInfo;

  @NonNull
  public final LinearLayout layoutStockPicking;

  @NonNull
  public final LinearLayout layoutUserAddress;

  @NonNull
  public final LinearLayout llNote;

  @NonNull
  public final LinearLayout llOrderAction;

  @NonNull
  public final ImageView picNavigation;

  /**
   * Both lists use the project's HGRecyclerView type. bind casts whatever view carries the id to
   * this type, so a view of another class under that id fails with a ClassCastException rather
   * than a null.
   */
  @NonNull
  public final HGRecyclerView recyclerViewGoods;

  @NonNull
  public final HGRecyclerView recyclerViewStockPicking;

  @NonNull
  public final TextView tipsFreight;

  @NonNull
  public final TextView tvAddressContent;

  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeliveryOrderCode;

  @NonNull
  public final TextView tvDeliveryOrderDate;

  @NonNull
  public final TextView tvDeliveryOrderOperator;

  @NonNull
  public final TextView tvEstimateDeliveryTime;

  @NonNull
  public final TextView tvFreight;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvPayMethod;

  @NonNull
  public final TextView tvPick;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSellNote;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTakeType;

  @NonNull
  public final TextView tvTakeType2;

  /**
   * Typed as TextView, so the element behind R.id.view_1 must be a TextView or a subclass for the
   * cast in bind to succeed.
   */
  @NonNull
  public final TextView view1;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   * The parameter order must match bind's argument list exactly, because many neighbouring
   * parameters share the TextView type and a swap would still compile.
   */
  private ActivityMerchantOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCall, @NonNull TextView btnCopy, @NonNull ConstraintLayout btnFreight,
      @NonNull ConstraintLayout btnNavigation, @NonNull LinearLayout layoutDeliveryOrder,
      @NonNull LinearLayout layoutOrderInfo, @NonNull LinearLayout layoutStockPicking,
      @NonNull LinearLayout layoutUserAddress, @NonNull LinearLayout llNote,
      @NonNull LinearLayout llOrderAction, @NonNull ImageView picNavigation,
      @NonNull HGRecyclerView recyclerViewGoods,
      @NonNull HGRecyclerView recyclerViewStockPicking, @NonNull TextView tipsFreight,
      @NonNull TextView tvAddressContent, @NonNull TextView tvAddressLabel,
      @NonNull TextView tvCancel, @NonNull TextView tvCode, @NonNull TextView tvCount,
      @NonNull TextView tvDate, @NonNull TextView tvDeliveryOrderCode,
      @NonNull TextView tvDeliveryOrderDate, @NonNull TextView tvDeliveryOrderOperator,
      @NonNull TextView tvEstimateDeliveryTime, @NonNull TextView tvFreight, @NonNull TextView tvNote,
      @NonNull TextView tvPayMethod, @NonNull TextView tvPick, @NonNull TextView tvPrice,
      @NonNull TextView tvReset, @NonNull TextView tvSellNote, @NonNull TextView tvSend,
      @NonNull TextView tvStatus, @NonNull TextView tvTakeType, @NonNull TextView tvTakeType2,
      @NonNull TextView view1) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnCopy = btnCopy;
    this.btnFreight = btnFreight;
    this.btnNavigation = btnNavigation;
    this.layoutDeliveryOrder = layoutDeliveryOrder;
    this.layoutOrderInfo = layoutOrderInfo;
    this.layoutStockPicking = layoutStockPicking;
    this.layoutUserAddress = layoutUserAddress;
    this.llNote = llNote;
    this.llOrderAction = llOrderAction;
    this.picNavigation = picNavigation;
    this.recyclerViewGoods = recyclerViewGoods;
    this.recyclerViewStockPicking = recyclerViewStockPicking;
    this.tipsFreight = tipsFreight;
    this.tvAddressContent = tvAddressContent;
    this.tvAddressLabel = tvAddressLabel;
    this.tvCancel = tvCancel;
    this.tvCode = tvCode;
    this.tvCount = tvCount;
    this.tvDate = tvDate;
    this.tvDeliveryOrderCode = tvDeliveryOrderCode;
    this.tvDeliveryOrderDate = tvDeliveryOrderDate;
    this.tvDeliveryOrderOperator = tvDeliveryOrderOperator;
    this.tvEstimateDeliveryTime = tvEstimateDeliveryTime;
    this.tvFreight = tvFreight;
    this.tvNote = tvNote;
    this.tvPayMethod = tvPayMethod;
    this.tvPick = tvPick;
    this.tvPrice = tvPrice;
    this.tvReset = tvReset;
    this.tvSellNote = tvSellNote;
    this.tvSend = tvSend;
    this.tvStatus = tvStatus;
    this.tvTakeType = tvTakeType;
    this.tvTakeType2 = tvTakeType2;
    this.view1 = view1;
  }

  /**
   * Returns the root that was passed to bind, with the return type narrowed from View to
   * LinearLayout so callers get the concrete container without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no parent, LayoutInflater cannot turn the
   * root's layout_ attributes into layout params, so whoever adds the root later must supply them.
   */
  @NonNull
  public static ActivityMerchantOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. A given parent is passed to LayoutInflater only so the root's
   * layout params are built for that parent type. Attaching happens separately below, and
   * attachToParent true needs a non-null parent because addView is called on it.
   */
  @NonNull
  public static ActivityMerchantOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true and a parent, LayoutInflater would return the
    // parent instead of the layout's own root, and bind must receive the layout root.
    View root = inflater.inflate(R.layout.activity_merchant_order_details, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind throws, the root stays attached to the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding these ids, whether it was inflated
   * here or elsewhere. Lookups run from btn_call to view_1, and the first null stops the chain, so
   * only one missing id is reported even when several are absent.
   */
  @NonNull
  public static ActivityMerchantOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup jump with break to the shared error code after
    // it, instead of repeating the throw for each view. On success, the block is left only through
    // the return inside it.
    missingId: {
      id = R.id.btn_call;
      // findChildViewById searches the descendants of rootView by id and returns null when none
      // match. The result is cast to the variable's declared type, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      TextView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        // Leaves the block with id still set to R.id.btn_call, which is the value the code after
        // the block reads.
        break missingId;
      }

      id = R.id.btn_copy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_freight;
      ConstraintLayout btnFreight = ViewBindings.findChildViewById(rootView, id);
      if (btnFreight == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      ConstraintLayout btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.layout_delivery_order;
      LinearLayout layoutDeliveryOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryOrder == null) {
        break missingId;
      }

      id = R.id.layout_order_info;
      LinearLayout layoutOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderInfo == null) {
        break missingId;
      }

      id = R.id.layout_stock_picking;
      LinearLayout layoutStockPicking = ViewBindings.findChildViewById(rootView, id);
      if (layoutStockPicking == null) {
        break missingId;
      }

      id = R.id.layout_user_address;
      LinearLayout layoutUserAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserAddress == null) {
        break missingId;
      }

      id = R.id.ll_note;
      LinearLayout llNote = ViewBindings.findChildViewById(rootView, id);
      if (llNote == null) {
        break missingId;
      }

      id = R.id.ll_order_action;
      LinearLayout llOrderAction = ViewBindings.findChildViewById(rootView, id);
      if (llOrderAction == null) {
        break missingId;
      }

      id = R.id.pic_navigation;
      ImageView picNavigation = ViewBindings.findChildViewById(rootView, id);
      if (picNavigation == null) {
        break missingId;
      }

      id = R.id.recyclerView_goods;
      HGRecyclerView recyclerViewGoods = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGoods == null) {
        break missingId;
      }

      id = R.id.recyclerView_stock_picking;
      HGRecyclerView recyclerViewStockPicking = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStockPicking == null) {
        break missingId;
      }

      id = R.id.tips_freight;
      TextView tipsFreight = ViewBindings.findChildViewById(rootView, id);
      if (tipsFreight == null) {
        break missingId;
      }

      id = R.id.tv_address_content;
      TextView tvAddressContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressContent == null) {
        break missingId;
      }

      id = R.id.tv_address_label;
      TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLabel == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_delivery_order_code;
      TextView tvDeliveryOrderCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryOrderCode == null) {
        break missingId;
      }

      id = R.id.tv_delivery_order_date;
      TextView tvDeliveryOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryOrderDate == null) {
        break missingId;
      }

      id = R.id.tv_delivery_order_operator;
      TextView tvDeliveryOrderOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryOrderOperator == null) {
        break missingId;
      }

      id = R.id.tv_estimateDeliveryTime;
      TextView tvEstimateDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimateDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tv_freight;
      TextView tvFreight = ViewBindings.findChildViewById(rootView, id);
      if (tvFreight == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_payMethod;
      TextView tvPayMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMethod == null) {
        break missingId;
      }

      id = R.id.tv_pick;
      TextView tvPick = ViewBindings.findChildViewById(rootView, id);
      if (tvPick == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_sell_note;
      TextView tvSellNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSellNote == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_take_type;
      TextView tvTakeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeType == null) {
        break missingId;
      }

      id = R.id.tv_take_type_2;
      TextView tvTakeType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeType2 == null) {
        break missingId;
      }

      id = R.id.view_1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when all 36 lookups returned non-null. The cast is the only check on the
      // root's type, so a root that is not a LinearLayout throws ClassCastException here, after
      // every lookup has passed.
      return new ActivityMerchantOrderDetailsBinding((LinearLayout) rootView, btnCall, btnCopy,
          btnFreight, btnNavigation, layoutDeliveryOrder, layoutOrderInfo, layoutStockPicking,
          layoutUserAddress, llNote, llOrderAction, picNavigation, recyclerViewGoods,
          recyclerViewStockPicking, tipsFreight, tvAddressContent, tvAddressLabel, tvCancel, tvCode,
          tvCount, tvDate, tvDeliveryOrderCode, tvDeliveryOrderDate, tvDeliveryOrderOperator,
          tvEstimateDeliveryTime, tvFreight, tvNote, tvPayMethod, tvPick, tvPrice, tvReset,
          tvSellNote, tvSend, tvStatus, tvTakeType, tvTakeType2, view1);
    }
    // id holds the value from the last assignment before the break. For example, if btn_call is
    // found but btn_copy is not, id is R.id.btn_copy and getResourceName gives its full name in
    // the form package:id/btn_copy.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
