/*
 * Holds typed references to the views of the layout_order_send_collapse layout, whose root is a
 * ConstraintLayout. It follows the same flow as LayoutOrderPickExpandBinding: inflate creates the
 * root and calls bind, bind looks up every required child in a fixed order, and only a complete
 * set reaches the private constructor, leaving each public field non-null and final. Compared with
 * that class, it adds etKeyword and tvPickNumber and has no merchant selector or merchant label,
 * so code that moves between the two cannot assume the same fields.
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

public final class LayoutOrderSendCollapseBinding implements ViewBinding {

  /**
   * Reachable only through getRoot; the cast in bind means a root that is not a ConstraintLayout
   * fails with a ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonGroup bgSelectDays;

  /**
   * Not present in LayoutOrderPickExpandBinding; bind looks it up second, right after
   * bg_select_days.
   */
  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final EditText etPickNumber;

  @NonNull
  public final AutoCompleteTextView etStatus;

  @NonNull
  public final FrameLayout flSearch;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references; which views those
   * are is fixed in the layout resource.
   */
  @NonNull
  public final Group groupExpand;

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
  public final TextView tvMore;

  @NonNull
  public final TextView tvOperator;

  /**
   * Present here in place of the merchant label of LayoutOrderPickExpandBinding; it is checked
   * after tv_operator and before tv_search.
   */
  @NonNull
  public final TextView tvPickNumber;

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
   * Only bind calls this, after checking each view for null, so the constructor stores references
   * without validating them.
   */
  private LayoutOrderSendCollapseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonGroup bgSelectDays, @NonNull EditText etKeyword, @NonNull EditText etPickNumber,
      @NonNull AutoCompleteTextView etStatus, @NonNull FrameLayout flSearch,
      @NonNull Group groupExpand, @NonNull BaseTextInputLayout inputSelectorOperator,
      @NonNull BaseTextInputLayout inputSelectorStatus, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLoading, @NonNull Button tv30days, @NonNull Button tv7days,
      @NonNull TextView tvEndTime, @NonNull TextView tvMore, @NonNull TextView tvOperator,
      @NonNull TextView tvPickNumber, @NonNull TextView tvSearch, @NonNull TextView tvStartTime,
      @NonNull TextView tvStatus, @NonNull TextView tvTime, @NonNull Button tvToday,
      @NonNull Button tvYesterday, @NonNull View viewLine) {
    this.rootView = rootView;
    this.bgSelectDays = bgSelectDays;
    this.etKeyword = etKeyword;
    this.etPickNumber = etPickNumber;
    this.etStatus = etStatus;
    this.flSearch = flSearch;
    this.groupExpand = groupExpand;
    this.inputSelectorOperator = inputSelectorOperator;
    this.inputSelectorStatus = inputSelectorStatus;
    this.ivArrow = ivArrow;
    this.ivLoading = ivLoading;
    this.tv30days = tv30days;
    this.tv7days = tv7days;
    this.tvEndTime = tvEndTime;
    this.tvMore = tvMore;
    this.tvOperator = tvOperator;
    this.tvPickNumber = tvPickNumber;
    this.tvSearch = tvSearch;
    this.tvStartTime = tvStartTime;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvToday = tvToday;
    this.tvYesterday = tvYesterday;
    this.viewLine = viewLine;
  }

  /**
   * Returns the single root kept at construction; add this view to a parent yourself when the
   * binding was inflated unattached.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static LayoutOrderSendCollapseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, a given parent still supplies layout params.
   */
  @NonNull
  public static LayoutOrderSendCollapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so it returns the layout root itself, which bind requires;
    // any attaching happens by hand afterward.
    View root = inflater.inflate(R.layout.layout_order_send_collapse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a bind failure leaves the root already added to the parent.
    return bind(root);
  }

  /**
   * Children are found with ViewBindings.findChildViewById, which searches below rootView and
   * never matches rootView itself.
   */
  @NonNull
  public static LayoutOrderSendCollapseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set just before each lookup, so after a break it names the view that failed. The first
    // miss ends the search: if et_keyword is missing, bind stops there even when later views such
    // as tv_pick_number are also absent, and only et_keyword is reported.
    missingId: {
      id = R.id.bg_select_days;
      ButtonGroup bgSelectDays = ViewBindings.findChildViewById(rootView, id);
      if (bgSelectDays == null) {
        break missingId;
      }

      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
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

      id = R.id.tv_pick_number;
      TextView tvPickNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPickNumber == null) {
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

      // Runs only when all twenty-three lookups succeeded. The arguments must follow the
      // constructor's parameter order exactly, since eight TextView, four Button, two EditText,
      // two BaseTextInputLayout and two ImageView parameters mean a swap would still compile.
      return new LayoutOrderSendCollapseBinding((ConstraintLayout) rootView, bgSelectDays,
          etKeyword, etPickNumber, etStatus, flSearch, groupExpand, inputSelectorOperator,
          inputSelectorStatus, ivArrow, ivLoading, tv30days, tv7days, tvEndTime, tvMore, tvOperator,
          tvPickNumber, tvSearch, tvStartTime, tvStatus, tvTime, tvToday, tvYesterday, viewLine);
    }
    // getResourceName maps the id to its package:type/entry name for a readable message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore never receive a partly filled binding; for example, a layout without
    // view_line fails here with the resource name of R.id.view_line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
