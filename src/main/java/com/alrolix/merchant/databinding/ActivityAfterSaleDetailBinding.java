/*
 * Binds the after-sale detail layout to typed fields, so callers can reach its views without
 * looking each one up themselves. Both inflate overloads end in bind, and bind can also be called
 * directly on a root that was inflated elsewhere. bind looks up each id in a fixed order. Only
 * when every lookup succeeds does it call the private constructor, which stores each reference in
 * a final field, so every instance holds a full set of non-null views. The root must be a
 * LinearLayout, and the tool bar is held as its own LayoutToolBarBinding rather than as a raw
 * view.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ConstraintStatus;
import com.alrolix.merchant.ui.weight.ExactlyView;

/**
 * Holds one final reference per required view, plus the root. Instances can only come from bind,
 * because the constructor is private, so a caller holding one may read any field without a null
 * check.
 */
public final class ActivityAfterSaleDetailBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout before it is stored here, so a root of another
   * type fails with a ClassCastException and never reaches this field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivStep1 to ivStep4 are numbered like statusStep1 to statusStep4 and tvStep1 to tvStep4. Adding
   * another step means adding a field, a constructor parameter, an assignment and a lookup in
   * bind, each in the matching position.
   */
  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final ImageView ivStep4;

  /**
   * The fields from labelAddress to labelStatus are TextViews found by ids starting with label_.
   * Many share a suffix with a tv field, such as labelPhone and tvPhone, but some, such as
   * labelPayInfo and labelDetail, have no such partner.
   */
  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelAfterSale;

  @NonNull
  public final TextView labelConsignee;

  @NonNull
  public final TextView labelConsigneeInfo;

  @NonNull
  public final TextView labelDeliveryInfo;

  @NonNull
  public final TextView labelDeliveryTime;

  @NonNull
  public final TextView labelDeliveryType;

  @NonNull
  public final TextView labelDesc;

  @NonNull
  public final TextView labelDetail;

  @NonNull
  public final TextView labelOrderConsignee;

  @NonNull
  public final TextView labelOrderEmail;

  @NonNull
  public final TextView labelOrderPayTime;

  @NonNull
  public final TextView labelOrderPhone;

  @NonNull
  public final TextView labelPayInfo;

  @NonNull
  public final TextView labelPayTime;

  @NonNull
  public final TextView labelPayType;

  @NonNull
  public final TextView labelPhone;

  @NonNull
  public final TextView labelRealPrice;

  @NonNull
  public final TextView labelRealRefundPrice;

  @NonNull
  public final TextView labelReason;

  @NonNull
  public final TextView labelRefundPrice;

  @NonNull
  public final TextView labelStatus;

  /**
   * line, line1 and line2 are declared as ExactlyView, so the layout must use that class for these
   * ids; a view of another class under the same id makes bind throw a ClassCastException.
   */
  @NonNull
  public final ExactlyView line;

  @NonNull
  public final ExactlyView line1;

  @NonNull
  public final ExactlyView line2;

  /**
   * This binding only finds and stores the RecyclerView. Any adapter or layout manager has to be
   * set by the code that uses the binding.
   */
  @NonNull
  public final RecyclerView rvGoodsInfo;

  @NonNull
  public final Space space;

  /**
   * One ConstraintStatus per step number, indexed like ivStep1 to ivStep4.
   */
  @NonNull
  public final ConstraintStatus statusStep1;

  @NonNull
  public final ConstraintStatus statusStep2;

  @NonNull
  public final ConstraintStatus statusStep3;

  @NonNull
  public final ConstraintStatus statusStep4;

  /**
   * Stored alongside the step views, but those views are found by their own ids under the root,
   * not through this container.
   */
  @NonNull
  public final ConstraintLayout stepContainer;

  /**
   * Unlike every other field, this holds a nested binding instead of a view. The tool bar's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvAddress;

  /**
   * tvConfirm, tvConfirmReceipt, tvConfirmRefund and tvRefuse are plain TextView references; this
   * binding attaches no listeners or state to them.
   */
  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirmReceipt;

  @NonNull
  public final TextView tvConfirmRefund;

  @NonNull
  public final TextView tvConsignee;

  @NonNull
  public final TextView tvDeliveryTime;

  @NonNull
  public final TextView tvDeliveryType;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvOrderConsignee;

  @NonNull
  public final TextView tvOrderEmail;

  @NonNull
  public final TextView tvOrderPayTime;

  @NonNull
  public final TextView tvOrderPhone;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvRealRefundPrice;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvRefundPrice;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStep4;

  /**
   * Time views exist only for step numbers 1, 2 and 4, found by tv_time1, tv_time2 and tv_time4.
   * Code that loops over step numbers must not expect a tvTime3 field.
   */
  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final TextView tvTime2;

  @NonNull
  public final TextView tvTime4;

  /**
   * viewStep1 to viewStep3 are declared as plain View, so any view class in the layout satisfies
   * the cast. There are three of them against four ivStep icons.
   */
  @NonNull
  public final View viewStep1;

  @NonNull
  public final View viewStep2;

  @NonNull
  public final View viewStep3;

  /**
   * Only bind calls this. It takes one argument per field in declaration order, and the arguments
   * are positional and many share the TextView type. Swapping two of them in bind would still
   * compile but would bind the wrong views.
   */
  private ActivityAfterSaleDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStep1,
      @NonNull ImageView ivStep2, @NonNull ImageView ivStep3, @NonNull ImageView ivStep4,
      @NonNull TextView labelAddress, @NonNull TextView labelAfterSale,
      @NonNull TextView labelConsignee, @NonNull TextView labelConsigneeInfo,
      @NonNull TextView labelDeliveryInfo, @NonNull TextView labelDeliveryTime,
      @NonNull TextView labelDeliveryType, @NonNull TextView labelDesc,
      @NonNull TextView labelDetail, @NonNull TextView labelOrderConsignee,
      @NonNull TextView labelOrderEmail, @NonNull TextView labelOrderPayTime,
      @NonNull TextView labelOrderPhone, @NonNull TextView labelPayInfo,
      @NonNull TextView labelPayTime, @NonNull TextView labelPayType, @NonNull TextView labelPhone,
      @NonNull TextView labelRealPrice, @NonNull TextView labelRealRefundPrice,
      @NonNull TextView labelReason, @NonNull TextView labelRefundPrice,
      @NonNull TextView labelStatus, @NonNull ExactlyView line, @NonNull ExactlyView line1,
      @NonNull ExactlyView line2, @NonNull RecyclerView rvGoodsInfo, @NonNull Space space,
      @NonNull ConstraintStatus statusStep1, @NonNull ConstraintStatus statusStep2,
      @NonNull ConstraintStatus statusStep3, @NonNull ConstraintStatus statusStep4,
      @NonNull ConstraintLayout stepContainer, @NonNull LayoutToolBarBinding toolBar,
      @NonNull TextView tvAddress, @NonNull TextView tvConfirm, @NonNull TextView tvConfirmReceipt,
      @NonNull TextView tvConfirmRefund, @NonNull TextView tvConsignee,
      @NonNull TextView tvDeliveryTime, @NonNull TextView tvDeliveryType, @NonNull TextView tvDesc,
      @NonNull TextView tvNumber, @NonNull TextView tvOrderConsignee,
      @NonNull TextView tvOrderEmail, @NonNull TextView tvOrderPayTime,
      @NonNull TextView tvOrderPhone, @NonNull TextView tvPayTime, @NonNull TextView tvPayType,
      @NonNull TextView tvPhone, @NonNull TextView tvRealPrice, @NonNull TextView tvRealRefundPrice,
      @NonNull TextView tvReason, @NonNull TextView tvRefundPrice, @NonNull TextView tvRefuse,
      @NonNull TextView tvStatus, @NonNull TextView tvStep1, @NonNull TextView tvStep2,
      @NonNull TextView tvStep3, @NonNull TextView tvStep4, @NonNull TextView tvTime1,
      @NonNull TextView tvTime2, @NonNull TextView tvTime4, @NonNull View viewStep1,
      @NonNull View viewStep2, @NonNull View viewStep3) {
    // Each argument is assigned as is; no view is configured or copied, so the fields point at the
    // same objects that live in the inflated hierarchy.
    this.rootView = rootView;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.ivStep4 = ivStep4;
    this.labelAddress = labelAddress;
    this.labelAfterSale = labelAfterSale;
    this.labelConsignee = labelConsignee;
    this.labelConsigneeInfo = labelConsigneeInfo;
    this.labelDeliveryInfo = labelDeliveryInfo;
    this.labelDeliveryTime = labelDeliveryTime;
    this.labelDeliveryType = labelDeliveryType;
    this.labelDesc = labelDesc;
    this.labelDetail = labelDetail;
    this.labelOrderConsignee = labelOrderConsignee;
    this.labelOrderEmail = labelOrderEmail;
    this.labelOrderPayTime = labelOrderPayTime;
    this.labelOrderPhone = labelOrderPhone;
    this.labelPayInfo = labelPayInfo;
    this.labelPayTime = labelPayTime;
    this.labelPayType = labelPayType;
    this.labelPhone = labelPhone;
    this.labelRealPrice = labelRealPrice;
    this.labelRealRefundPrice = labelRealRefundPrice;
    this.labelReason = labelReason;
    this.labelRefundPrice = labelRefundPrice;
    this.labelStatus = labelStatus;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.rvGoodsInfo = rvGoodsInfo;
    this.space = space;
    this.statusStep1 = statusStep1;
    this.statusStep2 = statusStep2;
    this.statusStep3 = statusStep3;
    this.statusStep4 = statusStep4;
    this.stepContainer = stepContainer;
    this.toolBar = toolBar;
    this.tvAddress = tvAddress;
    this.tvConfirm = tvConfirm;
    this.tvConfirmReceipt = tvConfirmReceipt;
    this.tvConfirmRefund = tvConfirmRefund;
    this.tvConsignee = tvConsignee;
    this.tvDeliveryTime = tvDeliveryTime;
    this.tvDeliveryType = tvDeliveryType;
    this.tvDesc = tvDesc;
    this.tvNumber = tvNumber;
    this.tvOrderConsignee = tvOrderConsignee;
    this.tvOrderEmail = tvOrderEmail;
    this.tvOrderPayTime = tvOrderPayTime;
    this.tvOrderPhone = tvOrderPhone;
    this.tvPayTime = tvPayTime;
    this.tvPayType = tvPayType;
    this.tvPhone = tvPhone;
    this.tvRealPrice = tvRealPrice;
    this.tvRealRefundPrice = tvRealRefundPrice;
    this.tvReason = tvReason;
    this.tvRefundPrice = tvRefundPrice;
    this.tvRefuse = tvRefuse;
    this.tvStatus = tvStatus;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStep4 = tvStep4;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
    this.tvTime4 = tvTime4;
    this.viewStep1 = viewStep1;
    this.viewStep2 = viewStep2;
    this.viewStep3 = viewStep3;
  }

  /**
   * Returns the LinearLayout stored at construction. This is the view to place on screen, for
   * example with Activity.setContentView, since inflate(inflater) leaves it unattached.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment. Without a parent, the root's layout_
   * attributes get no parent-specific layout params.
   */
  @NonNull
  public static ActivityAfterSaleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then attaches by hand. With true, LayoutInflater
   * would return the parent instead of the layout's root, and the LinearLayout cast in bind would
   * then be applied to the wrong view.
   */
  @NonNull
  public static ActivityAfterSaleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets LayoutInflater build layout params of the
    // parent's type from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_after_sale_detail, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly. If it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required view is missing, the exception comes after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Builds the binding from a hierarchy that already exists; nothing is inflated, and the fields
   * reference the views found under rootView.
   */
  @NonNull
  public static ActivityAfterSaleDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id aborts with an exception.
    int id;
    // The labelled block lets any failed lookup jump to the shared error path with a single break.
    // Because id is set before each lookup, at the break it still holds the id that was not found.
    // Labels and variables live in separate namespaces in Java, so the String named missingId
    // after the block does not clash with this label.
    missingId: {
      // The ids are checked in alphabetical order of their names, so the error names the first
      // missing one in that order. For example, if both tv_refuse and tv_status are absent, the
      // message names tv_refuse. If rootView is not a ViewGroup, every lookup returns null and
      // iv_step1 is the one reported.
      id = R.id.iv_step1;
      // findChildViewById searches rootView's children and their descendants, not rootView itself,
      // and returns null when nothing matches. The result is cast to the local's declared type on
      // assignment, so a view with the right id but the wrong class throws ClassCastException here
      // rather than being reported as missing.
      ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.iv_step3;
      ImageView ivStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3 == null) {
        break missingId;
      }

      id = R.id.iv_step4;
      ImageView ivStep4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep4 == null) {
        break missingId;
      }

      id = R.id.label_address;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.label_after_sale;
      TextView labelAfterSale = ViewBindings.findChildViewById(rootView, id);
      if (labelAfterSale == null) {
        break missingId;
      }

      id = R.id.label_consignee;
      TextView labelConsignee = ViewBindings.findChildViewById(rootView, id);
      if (labelConsignee == null) {
        break missingId;
      }

      id = R.id.label_consignee_info;
      TextView labelConsigneeInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelConsigneeInfo == null) {
        break missingId;
      }

      id = R.id.label_delivery_info;
      TextView labelDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.label_delivery_time;
      TextView labelDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (labelDeliveryTime == null) {
        break missingId;
      }

      id = R.id.label_delivery_type;
      TextView labelDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (labelDeliveryType == null) {
        break missingId;
      }

      id = R.id.label_desc;
      TextView labelDesc = ViewBindings.findChildViewById(rootView, id);
      if (labelDesc == null) {
        break missingId;
      }

      id = R.id.label_detail;
      TextView labelDetail = ViewBindings.findChildViewById(rootView, id);
      if (labelDetail == null) {
        break missingId;
      }

      id = R.id.label_order_consignee;
      TextView labelOrderConsignee = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderConsignee == null) {
        break missingId;
      }

      id = R.id.label_order_email;
      TextView labelOrderEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderEmail == null) {
        break missingId;
      }

      id = R.id.label_order_pay_time;
      TextView labelOrderPayTime = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderPayTime == null) {
        break missingId;
      }

      id = R.id.label_order_phone;
      TextView labelOrderPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderPhone == null) {
        break missingId;
      }

      id = R.id.label_pay_info;
      TextView labelPayInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelPayInfo == null) {
        break missingId;
      }

      id = R.id.label_pay_time;
      TextView labelPayTime = ViewBindings.findChildViewById(rootView, id);
      if (labelPayTime == null) {
        break missingId;
      }

      id = R.id.label_pay_type;
      TextView labelPayType = ViewBindings.findChildViewById(rootView, id);
      if (labelPayType == null) {
        break missingId;
      }

      id = R.id.label_phone;
      TextView labelPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelPhone == null) {
        break missingId;
      }

      id = R.id.label_real_price;
      TextView labelRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelRealPrice == null) {
        break missingId;
      }

      id = R.id.label_real_refund_price;
      TextView labelRealRefundPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelRealRefundPrice == null) {
        break missingId;
      }

      id = R.id.label_reason;
      TextView labelReason = ViewBindings.findChildViewById(rootView, id);
      if (labelReason == null) {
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

      id = R.id.line;
      ExactlyView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.rv_goods_info;
      RecyclerView rvGoodsInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodsInfo == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.status_step1;
      ConstraintStatus statusStep1 = ViewBindings.findChildViewById(rootView, id);
      if (statusStep1 == null) {
        break missingId;
      }

      id = R.id.status_step2;
      ConstraintStatus statusStep2 = ViewBindings.findChildViewById(rootView, id);
      if (statusStep2 == null) {
        break missingId;
      }

      id = R.id.status_step3;
      ConstraintStatus statusStep3 = ViewBindings.findChildViewById(rootView, id);
      if (statusStep3 == null) {
        break missingId;
      }

      id = R.id.status_step4;
      ConstraintStatus statusStep4 = ViewBindings.findChildViewById(rootView, id);
      if (statusStep4 == null) {
        break missingId;
      }

      id = R.id.step_container;
      ConstraintLayout stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Found as a plain View so it can be handed to LayoutToolBarBinding.bind, which does the
      // typed lookups for the tool bar's own contents.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // This nested bind runs its own lookups inside the tool bar view and can throw on its own.
      // If it does, the ids from tv_address onward are never checked, so its error can hide later
      // missing ids here.
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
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

      id = R.id.tv_consignee;
      TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tv_delivery_time;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tv_delivery_type;
      TextView tvDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryType == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_order_consignee;
      TextView tvOrderConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConsignee == null) {
        break missingId;
      }

      id = R.id.tv_order_email;
      TextView tvOrderEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderEmail == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_time;
      TextView tvOrderPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayTime == null) {
        break missingId;
      }

      id = R.id.tv_order_phone;
      TextView tvOrderPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPhone == null) {
        break missingId;
      }

      id = R.id.tv_pay_time;
      TextView tvPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTime == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_real_price;
      TextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPrice == null) {
        break missingId;
      }

      id = R.id.tv_real_refund_price;
      TextView tvRealRefundPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealRefundPrice == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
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

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_step4;
      TextView tvStep4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep4 == null) {
        break missingId;
      }

      id = R.id.tv_time1;
      TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tv_time2;
      TextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      id = R.id.tv_time4;
      TextView tvTime4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime4 == null) {
        break missingId;
      }

      id = R.id.view_step1;
      View viewStep1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1 == null) {
        break missingId;
      }

      id = R.id.view_step2;
      View viewStep2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep2 == null) {
        break missingId;
      }

      id = R.id.view_step3;
      View viewStep3 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep3 == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view. The arguments must follow the
      // constructor's parameter order exactly. The LinearLayout cast happens here, so a root of
      // another class passes every lookup and then fails on this cast.
      return new ActivityAfterSaleDetailBinding((LinearLayout) rootView, ivStep1, ivStep2, ivStep3,
          ivStep4, labelAddress, labelAfterSale, labelConsignee, labelConsigneeInfo,
          labelDeliveryInfo, labelDeliveryTime, labelDeliveryType, labelDesc, labelDetail,
          labelOrderConsignee, labelOrderEmail, labelOrderPayTime, labelOrderPhone, labelPayInfo,
          labelPayTime, labelPayType, labelPhone, labelRealPrice, labelRealRefundPrice, labelReason,
          labelRefundPrice, labelStatus, line, line1, line2, rvGoodsInfo, space, statusStep1,
          statusStep2, statusStep3, statusStep4, stepContainer, binding_toolBar, tvAddress,
          tvConfirm, tvConfirmReceipt, tvConfirmRefund, tvConsignee, tvDeliveryTime, tvDeliveryType,
          tvDesc, tvNumber, tvOrderConsignee, tvOrderEmail, tvOrderPayTime, tvOrderPhone, tvPayTime,
          tvPayType, tvPhone, tvRealPrice, tvRealRefundPrice, tvReason, tvRefundPrice, tvRefuse,
          tvStatus, tvStep1, tvStep2, tvStep3, tvStep4, tvTime1, tvTime2, tvTime4, viewStep1,
          viewStep2, viewStep3);
    }
    // getResourceName gives the name in package:type/entry form, so a missing tv_refuse produces a
    // message ending in id/tv_refuse instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return type honest: callers get either
    // a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
