/*
 * Binds the views of the layout_pick_search_expand_old resource to typed public fields, so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind resolves 24 required child ids in a fixed order and calls the private
 * constructor only after all of them are found, so every constructed instance has every field set.
 * If a view is absent, bind stops at the first missing id and throws an exception that names it.
 * The root itself must be a ConstraintLayout. All fields are final, so a binding stays tied to the
 * one tree it was built from.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class LayoutPickSearchExpandOldBinding implements ViewBinding {
  /**
   * Top of the tree. It is private and reached only through getRoot, which returns it with its
   * declared ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four RadioButton fields below are each found by id under the root on their own, so this
   * binding does not itself link them to this group.
   */
  @NonNull
  public final RadioGroup bgSelectDays;

  @NonNull
  public final EditText etOrderNumber;

  /**
   * A constraintlayout Group has no content of its own: changing its visibility changes the
   * visibility of each view it references in the layout.
   */
  @NonNull
  public final Group groupExpand;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView labelCity;

  @NonNull
  public final TextView labelOrderNumber;

  @NonNull
  public final TextView labelOrderTime;

  @NonNull
  public final TextView labelPickType;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelStore;

  @NonNull
  public final RadioButton tv30days;

  @NonNull
  public final RadioButton tv7days;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSelectorCity;

  @NonNull
  public final TextView tvSelectorPick;

  @NonNull
  public final TextView tvSelectorStatus;

  @NonNull
  public final TextView tvSelectorStore;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final RadioButton tvToday;

  @NonNull
  public final RadioButton tvYesterday;

  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayout viewSearchToggle;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private LayoutPickSearchExpandOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup bgSelectDays, @NonNull EditText etOrderNumber,
      @NonNull Group groupExpand, @NonNull ImageView ivArrow, @NonNull TextView labelCity,
      @NonNull TextView labelOrderNumber, @NonNull TextView labelOrderTime,
      @NonNull TextView labelPickType, @NonNull TextView labelStatus, @NonNull TextView labelStore,
      @NonNull RadioButton tv30days, @NonNull RadioButton tv7days, @NonNull TextView tvEndTime,
      @NonNull TextView tvMore, @NonNull TextView tvSearch, @NonNull TextView tvSelectorCity,
      @NonNull TextView tvSelectorPick, @NonNull TextView tvSelectorStatus,
      @NonNull TextView tvSelectorStore, @NonNull TextView tvStartTime,
      @NonNull RadioButton tvToday, @NonNull RadioButton tvYesterday, @NonNull View viewLine,
      @NonNull LinearLayout viewSearchToggle) {
    this.rootView = rootView;
    this.bgSelectDays = bgSelectDays;
    this.etOrderNumber = etOrderNumber;
    this.groupExpand = groupExpand;
    this.ivArrow = ivArrow;
    this.labelCity = labelCity;
    this.labelOrderNumber = labelOrderNumber;
    this.labelOrderTime = labelOrderTime;
    this.labelPickType = labelPickType;
    this.labelStatus = labelStatus;
    this.labelStore = labelStore;
    this.tv30days = tv30days;
    this.tv7days = tv7days;
    this.tvEndTime = tvEndTime;
    this.tvMore = tvMore;
    this.tvSearch = tvSearch;
    this.tvSelectorCity = tvSelectorCity;
    this.tvSelectorPick = tvSelectorPick;
    this.tvSelectorStatus = tvSelectorStatus;
    this.tvSelectorStore = tvSelectorStore;
    this.tvStartTime = tvStartTime;
    this.tvToday = tvToday;
    this.tvYesterday = tvYesterday;
    this.viewLine = viewLine;
    this.viewSearchToggle = viewSearchToggle;
  }

  /**
   * Returns the same ConstraintLayout that was handed to bind, not a copy or a wrapper.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes that need a container, such as width and
   * height, are not resolved, and the caller must attach the root.
   */
  @NonNull
  public static LayoutPickSearchExpandOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickSearchExpandOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attachToRoot false still lets the parent supply layout params for the
    // root, and makes inflate return the new root rather than the parent. The root is then added
    // by hand only on request. With attachToParent true, parent must not be null, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_pick_search_expand_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws when the root is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutPickSearchExpandOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block sends every failed lookup to one shared error path. id is assigned before
    // each lookup, so after a break it still holds the id of the view that was not found.
    missingId: {
      id = R.id.bg_select_days;
      // findChildViewById looks only in the children of rootView and their descendants, so the
      // root's own id cannot satisfy these lookups.
      RadioGroup bgSelectDays = ViewBindings.findChildViewById(rootView, id);
      if (bgSelectDays == null) {
        break missingId;
      }

      id = R.id.et_order_number;
      EditText etOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNumber == null) {
        // Lookups stop at the first miss. If both et_order_number and tv_more are absent, this
        // break fires first and the message names et_order_number only.
        break missingId;
      }

      id = R.id.group_expand;
      Group groupExpand = ViewBindings.findChildViewById(rootView, id);
      if (groupExpand == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.label_city;
      TextView labelCity = ViewBindings.findChildViewById(rootView, id);
      if (labelCity == null) {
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

      id = R.id.label_store;
      TextView labelStore = ViewBindings.findChildViewById(rootView, id);
      if (labelStore == null) {
        break missingId;
      }

      id = R.id.tv_30days;
      RadioButton tv30days = ViewBindings.findChildViewById(rootView, id);
      if (tv30days == null) {
        break missingId;
      }

      id = R.id.tv_7days;
      RadioButton tv7days = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_selector_city;
      TextView tvSelectorCity = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorCity == null) {
        break missingId;
      }

      id = R.id.tv_selector_pick;
      TextView tvSelectorPick = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorPick == null) {
        break missingId;
      }

      id = R.id.tv_selector_status;
      TextView tvSelectorStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorStatus == null) {
        break missingId;
      }

      id = R.id.tv_selector_store;
      TextView tvSelectorStore = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorStore == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_today;
      RadioButton tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_yesterday;
      RadioButton tvYesterday = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterday == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_search_toggle;
      LinearLayout viewSearchToggle = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchToggle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all 24 lookups have succeeded.
      return new LayoutPickSearchExpandOldBinding((ConstraintLayout) rootView, bgSelectDays,
          etOrderNumber, groupExpand, ivArrow, labelCity, labelOrderNumber, labelOrderTime,
          labelPickType, labelStatus, labelStore, tv30days, tv7days, tvEndTime, tvMore, tvSearch,
          tvSelectorCity, tvSelectorPick, tvSelectorStatus, tvSelectorStore, tvStartTime, tvToday,
          tvYesterday, viewLine, viewSearchToggle);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message
    // identifies the view. If the id has no resource name, Resources.NotFoundException is thrown
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause. Nothing here catches it, so it propagates out
    // of bind or inflate to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
