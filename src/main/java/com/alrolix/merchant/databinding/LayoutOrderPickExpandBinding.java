/*
 * Holds typed references to the views of the layout_order_pick_expand layout, whose root is a
 * ConstraintLayout holding day buttons, text inputs, selectors, icons and labels. Callers either
 * inflate the layout through one of the two inflate methods, which then call bind, or pass an
 * existing root view straight to bind. bind looks up every required child by id in a fixed order
 * and, once all are found, hands them to the private constructor, so every public field is
 * non-null and never reassigned. A missing child aborts the whole bind with an exception naming
 * its id.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.BaseTextInputLayout;
import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.Button;
import com.alrolix.merchant.ui.weight.ButtonGroup;

public final class LayoutOrderPickExpandBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot; bind casts the root to ConstraintLayout, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonGroup bgSelectDays;

  @NonNull
  public final EditText etPickNumber;

  @NonNull
  public final AutoCompleteTextView etStatus;

  @NonNull
  public final FrameLayout flSearch;

  /**
   * A ConstraintLayout helper Group applies its visibility to the views it references, and that
   * list is set in the layout resource, not here.
   */
  @NonNull
  public final Group groupExpand;

  @NonNull
  public final BaseTextInputLayout inputSelectorMerchant;

  @NonNull
  public final BaseTextInputLayout inputSelectorOperator;

  @NonNull
  public final BaseTextInputLayout inputSelectorStatus;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final Button tv30days;

  @NonNull
  public final Button tv7days;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMerchant;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final Button tvToday;

  @NonNull
  public final Button tvYesterday;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor just stores the references and checks nothing itself.
   */
  private LayoutOrderPickExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonGroup bgSelectDays, @NonNull EditText etPickNumber,
      @NonNull AutoCompleteTextView etStatus, @NonNull FrameLayout flSearch,
      @NonNull Group groupExpand, @NonNull BaseTextInputLayout inputSelectorMerchant,
      @NonNull BaseTextInputLayout inputSelectorOperator,
      @NonNull BaseTextInputLayout inputSelectorStatus, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLoading, @NonNull Button tv30days, @NonNull Button tv7days,
      @NonNull TextView tvEndTime, @NonNull TextView tvMerchant, @NonNull TextView tvMore,
      @NonNull TextView tvOperator, @NonNull TextView tvSearch, @NonNull TextView tvStartTime,
      @NonNull TextView tvStatus, @NonNull TextView tvTime, @NonNull Button tvToday,
      @NonNull Button tvYesterday, @NonNull View viewLine) {
    this.rootView = rootView;
    this.bgSelectDays = bgSelectDays;
    this.etPickNumber = etPickNumber;
    this.etStatus = etStatus;
    this.flSearch = flSearch;
    this.groupExpand = groupExpand;
    this.inputSelectorMerchant = inputSelectorMerchant;
    this.inputSelectorOperator = inputSelectorOperator;
    this.inputSelectorStatus = inputSelectorStatus;
    this.ivArrow = ivArrow;
    this.ivLoading = ivLoading;
    this.tv30days = tv30days;
    this.tv7days = tv7days;
    this.tvEndTime = tvEndTime;
    this.tvMerchant = tvMerchant;
    this.tvMore = tvMore;
    this.tvOperator = tvOperator;
    this.tvSearch = tvSearch;
    this.tvStartTime = tvStartTime;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvToday = tvToday;
    this.tvYesterday = tvYesterday;
    this.viewLine = viewLine;
  }

  /**
   * Returns the same root instance on every call; this is the view a caller must add to a parent
   * when the binding was inflated unattached.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it somewhere.
   */
  @NonNull
  public static LayoutOrderPickExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null because addView is called
   * on it directly. When it is false, a non-null parent still supplies layout params to the
   * inflated root.
   */
  @NonNull
  public static LayoutOrderPickExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_order_pick_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so a missing child throws only once the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Each child is resolved with ViewBindings.findChildViewById, which searches the views below
   * rootView; the root itself is never matched against these ids.
   */
  @NonNull
  public static LayoutOrderPickExpandBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // Lookups stop at the first miss: if et_status and tv_time are both absent, only et_status is
    // reported because it is checked first, and nothing after it is looked up.
    missingId: {
      id = R.id.bg_select_days;
      ButtonGroup bgSelectDays = ViewBindings.findChildViewById(rootView, id);
      if (bgSelectDays == null) {
        break missingId;
      }

      id = R.id.et_pick_number;
      EditText etPickNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPickNumber == null) {
        break missingId;
      }

      id = R.id.et_status;
      AutoCompleteTextView etStatus = ViewBindings.findChildViewById(rootView, id);
      if (etStatus == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.group_expand;
      Group groupExpand = ViewBindings.findChildViewById(rootView, id);
      if (groupExpand == null) {
        break missingId;
      }

      id = R.id.input_selector_merchant;
      BaseTextInputLayout inputSelectorMerchant = ViewBindings.findChildViewById(rootView, id);
      if (inputSelectorMerchant == null) {
        break missingId;
      }

      id = R.id.input_selector_operator;
      BaseTextInputLayout inputSelectorOperator = ViewBindings.findChildViewById(rootView, id);
      if (inputSelectorOperator == null) {
        break missingId;
      }

      id = R.id.input_selector_status;
      BaseTextInputLayout inputSelectorStatus = ViewBindings.findChildViewById(rootView, id);
      if (inputSelectorStatus == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_30days;
      Button tv30days = ViewBindings.findChildViewById(rootView, id);
      if (tv30days == null) {
        break missingId;
      }

      id = R.id.tv_7days;
      Button tv7days = ViewBindings.findChildViewById(rootView, id);
      if (tv7days == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_merchant;
      TextView tvMerchant = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchant == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_operator;
      TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvOperator == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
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

      id = R.id.tv_today;
      Button tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_yesterday;
      Button tvYesterday = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterday == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order, because many parameters share a type (eight TextView, four Button, three
      // BaseTextInputLayout), so a swap would still compile.
      return new LayoutOrderPickExpandBinding((ConstraintLayout) rootView, bgSelectDays,
          etPickNumber, etStatus, flSearch, groupExpand, inputSelectorMerchant,
          inputSelectorOperator, inputSelectorStatus, ivArrow, ivLoading, tv30days, tv7days,
          tvEndTime, tvMerchant, tvMore, tvOperator, tvSearch, tvStartTime, tvStatus, tvTime,
          tvToday, tvYesterday, viewLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a raw integer. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a fully
    // populated binding or an exception; for example, a layout lacking tv_more yields a message
    // ending in the resource name of R.id.tv_more.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
