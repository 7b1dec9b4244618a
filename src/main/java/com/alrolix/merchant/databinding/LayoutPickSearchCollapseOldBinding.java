/*
 * Binds the views of the layout_pick_search_collapse_old layout to typed final fields, so callers
 * reach each view directly instead of looking it up by id. The inflate methods build the hierarchy
 * from that layout, optionally add it to a parent, and pass the root to bind. bind can also be
 * called on a view already inflated from the layout. It looks up 24 required child ids one after
 * another and constructs the binding only when every one is found; otherwise it throws
 * NullPointerException naming the first id that was missing. The object holds only these final
 * references, set once in the private constructor.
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

/**
 * Implements ViewBinding so generic code can reach the hierarchy through getRoot; each public
 * field refers to a view found under that root at bind time and cannot be reassigned afterwards.
 */
public final class LayoutPickSearchCollapseOldBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed through getRoot; bind casts whatever
   * view it receives to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup bgSelectDays;

  @NonNull
  public final EditText etOrderNumber;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to the views it references
   * rather than holding children itself; the binding only supplies the reference.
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

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayout viewSearchToggle;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null; the NonNull annotations rest on that check.
   */
  private LayoutPickSearchCollapseOldBinding(@NonNull ConstraintLayout rootView,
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
    // Plain assignments only: no listener, text or visibility is set here, so configuring the
    // views is left entirely to the caller.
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the field itself, the same view that was passed to bind, so adding it to a parent or
    // changing it affects the hierarchy all the fields point into.
    return rootView;
  }

  @NonNull
  public static LayoutPickSearchCollapseOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so no parent is available for deriving the
    // root's layout params and the root is returned detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickSearchCollapseOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params suited to
    // that parent while returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_pick_search_collapse_old, parent, false);
    // Attaching here rather than through the inflater keeps root as the layout's root in both
    // cases, so bind always receives the same kind of view; attachToParent true needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validating the freshly inflated tree means a layout that no longer matches these fields
    // fails at inflation time rather than at a later field access.
    return bind(root);
  }

  @NonNull
  public static LayoutPickSearchCollapseOldBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw with id already set,
    // while full success leaves through the return at the end of the block.
    missingId: {
      // Lookups run in field-name order, so when several views are absent only the first in this
      // order is reported; for example, with tv_7days and tv_search both missing, id holds
      // R.id.tv_7days when the block exits.
      id = R.id.bg_select_days;
      RadioGroup bgSelectDays = ViewBindings.findChildViewById(rootView, id);
      if (bgSelectDays == null) {
        break missingId;
      }

      id = R.id.et_order_number;
      EditText etOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNumber == null) {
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

      // The cast runs only after all 24 lookups succeed and throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new LayoutPickSearchCollapseOldBinding((ConstraintLayout) rootView, bgSelectDays,
          etOrderNumber, groupExpand, ivArrow, labelCity, labelOrderNumber, labelOrderTime,
          labelPickType, labelStatus, labelStore, tv30days, tv7days, tvEndTime, tvMore, tvSearch,
          tvSelectorCity, tvSelectorPick, tvSelectorStatus, tvSelectorStore, tvStartTime, tvToday,
          tvYesterday, viewLine, viewSearchToggle);
    }
    // id still holds the lookup that failed, so the message reads like "Missing required view with
    // ID: com.alrolix.merchant:id/tv_search".
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id back into its package:type/name form through rootView's
    // resources, which is what makes the message readable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
