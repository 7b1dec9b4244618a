/*
 * Holds typed references to the views of the pick-detail layout so callers can reach them without
 * their own id lookups. The inflate overloads build the layout and pass its root to bind. bind
 * resolves each id below the root, wraps the two included layouts in their own bindings, and
 * either returns a full instance or throws, naming the first id it could not find. Every field is
 * set once in the private constructor, so an instance exists only when all of its views were found
 * in the same tree.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

/**
 * Instances come only from bind, so holding one means each listed view was present in one inflated
 * tree.
 */
public final class ActivityPickDetailBinding implements ViewBinding {
  /**
   * Same object as viewRoot; it is kept in its own field because getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final CoordinatorLayout containerContent;

  /**
   * An included layout, held as its own binding rather than as a raw view, so its children are
   * reached through it.
   */
  @NonNull
  public final LayoutPickSearchCollapseBinding containerParcelSearch;

  @NonNull
  public final TextView labelParcelCount;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvLabelOperator;

  @NonNull
  public final TextView tvLabelTime;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvParcelCount;

  @NonNull
  public final TextView tvPick;

  @NonNull
  public final TextView tvPickList;

  @NonNull
  public final TextView tvPickNumber;

  @NonNull
  public final TextView tvPicksSetting;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ExactlyView viewLine;

  @NonNull
  public final View viewMask;

  /**
   * Not found by id: bind casts the root view itself, so this field and getRoot always refer to
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  /**
   * Private; bind is the only caller and passes each found view to the parameter of the same name.
   */
  private ActivityPickDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout bottom, @NonNull CheckBox checkAll,
      @NonNull CoordinatorLayout containerContent,
      @NonNull LayoutPickSearchCollapseBinding containerParcelSearch,
      @NonNull TextView labelParcelCount, @NonNull RecyclerView rvOrderList,
      @NonNull LayoutToolBarBinding toolBar, @NonNull TextView tvLabelOperator,
      @NonNull TextView tvLabelTime, @NonNull TextView tvOperator,
      @NonNull TextView tvParcelCount, @NonNull TextView tvPick, @NonNull TextView tvPickList,
      @NonNull TextView tvPickNumber, @NonNull TextView tvPicksSetting, @NonNull TextView tvTime,
      @NonNull ExactlyView viewLine, @NonNull View viewMask, @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottom = bottom;
    this.checkAll = checkAll;
    this.containerContent = containerContent;
    this.containerParcelSearch = containerParcelSearch;
    this.labelParcelCount = labelParcelCount;
    this.rvOrderList = rvOrderList;
    this.toolBar = toolBar;
    this.tvLabelOperator = tvLabelOperator;
    this.tvLabelTime = tvLabelTime;
    this.tvOperator = tvOperator;
    this.tvParcelCount = tvParcelCount;
    this.tvPick = tvPick;
    this.tvPickList = tvPickList;
    this.tvPickNumber = tvPickNumber;
    this.tvPicksSetting = tvPicksSetting;
    this.tvTime = tvTime;
    this.viewLine = viewLine;
    this.viewMask = viewMask;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root without any lookup; callers use it as the content view or add it to
    // a parent.
    return rootView;
  }

  @NonNull
  public static ActivityPickDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it; attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.activity_pick_detail, parent, false);
    // A true flag requires a non-null parent, since parent is dereferenced on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw if the inflated layout lacks any required id.
    return bind(root);
  }

  @NonNull
  public static ActivityPickDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // Lookups run in field order, so if both app_bar and bottom are absent, only app_bar is
    // reported.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when no match exists.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.container_content;
      CoordinatorLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.container_parcel_search;
      // The include is found as a plain View first; LayoutPickSearchCollapseBinding.bind then
      // checks that layout's own children and can throw with one of its ids instead.
      View containerParcelSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerParcelSearch == null) {
        break missingId;
      }
      LayoutPickSearchCollapseBinding binding_containerParcelSearch = LayoutPickSearchCollapseBinding.bind(containerParcelSearch);

      id = R.id.label_parcel_count;
      TextView labelParcelCount = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelCount == null) {
        break missingId;
      }

      id = R.id.rv_order_list;
      RecyclerView rvOrderList = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderList == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Same two-step lookup as the search include: find the included root, then let its binding
      // resolve the children.
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_label_operator;
      TextView tvLabelOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOperator == null) {
        break missingId;
      }

      id = R.id.tv_label_time;
      TextView tvLabelTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTime == null) {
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

      id = R.id.tv_pick;
      TextView tvPick = ViewBindings.findChildViewById(rootView, id);
      if (tvPick == null) {
        break missingId;
      }

      id = R.id.tv_pick_list;
      TextView tvPickList = ViewBindings.findChildViewById(rootView, id);
      if (tvPickList == null) {
        break missingId;
      }

      id = R.id.tv_pick_number;
      TextView tvPickNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPickNumber == null) {
        break missingId;
      }

      id = R.id.tv_picks_setting;
      TextView tvPicksSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPicksSetting == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_line;
      ExactlyView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The root is reused here because findChildViewById never matches the root view itself.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      // The cast throws ClassCastException if the layout's top-level view is not a
      // ConstraintLayout.
      return new ActivityPickDetailBinding((ConstraintLayout) rootView, appBar, bottom, checkAll,
          containerContent, binding_containerParcelSearch, labelParcelCount, rvOrderList,
          binding_toolBar, tvLabelOperator, tvLabelTime, tvOperator, tvParcelCount, tvPick,
          tvPickList, tvPickNumber, tvPicksSetting, tvTime, viewLine, viewMask, viewRoot);
    }
    // Reached only through a break, so id holds the failing lookup. For example, if tv_time is the
    // only absent view, every earlier lookup succeeded and the message ends with tv_time's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
