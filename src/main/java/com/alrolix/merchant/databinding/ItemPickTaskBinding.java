/*
 * Binds the children of the item_pick_task layout to typed fields, so callers can reach them
 * without doing their own lookups. The inflate overloads build the view tree from that layout and
 * pass its root to bind. bind can also be called on a root inflated elsewhere. It looks up the
 * twenty-one required children by id in a fixed order and passes them, with the root, to the
 * private constructor. If any child is missing, no binding is built and a NullPointerException
 * names the first id that was not found.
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
 * Every view field is final and is set once by the constructor, which only bind calls, so a
 * binding never changes after it is built.
 */
public final class ItemPickTaskBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot. bind casts the root to
   * ConstraintLayout only after all children are found, so a root of another type fails there with
   * a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTvDate;

  /**
   * Despite the prefix, this field holds a TextView, as do ivOrderCount and ivStatus; ivNew is the
   * only ImageView bound here.
   */
  @NonNull
  public final TextView ivCompleteOrderCount;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final TextView ivOrderCount;

  @NonNull
  public final TextView ivStatus;

  @NonNull
  public final TextView labelCompleteOrderCount;

  @NonNull
  public final TextView labelCourierName;

  @NonNull
  public final TextView labelDistance;

  @NonNull
  public final TextView labelEstimateTime;

  @NonNull
  public final TextView labelOrderCount;

  @NonNull
  public final TextView labelStationCount;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView tvCourierName;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEstimateTime;

  @NonNull
  public final TextView tvPlanAlias;

  @NonNull
  public final TextView tvPlanId;

  @NonNull
  public final TextView tvRouteList;

  @NonNull
  public final TextView tvStartTask;

  @NonNull
  public final TextView tvStationCount;

  @NonNull
  public final TextView tvTaskStatus;

  /**
   * Arguments follow the field order. Only bind calls this, and only after every child has been
   * found to be non-null.
   */
  private ItemPickTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemTvDate,
      @NonNull TextView ivCompleteOrderCount, @NonNull ImageView ivNew,
      @NonNull TextView ivOrderCount, @NonNull TextView ivStatus,
      @NonNull TextView labelCompleteOrderCount, @NonNull TextView labelCourierName,
      @NonNull TextView labelDistance, @NonNull TextView labelEstimateTime,
      @NonNull TextView labelOrderCount, @NonNull TextView labelStationCount,
      @NonNull TextView labelStatus, @NonNull TextView tvCourierName, @NonNull TextView tvDistance,
      @NonNull TextView tvEstimateTime, @NonNull TextView tvPlanAlias, @NonNull TextView tvPlanId,
      @NonNull TextView tvRouteList, @NonNull TextView tvStartTask,
      @NonNull TextView tvStationCount, @NonNull TextView tvTaskStatus) {
    this.rootView = rootView;
    this.itemTvDate = itemTvDate;
    this.ivCompleteOrderCount = ivCompleteOrderCount;
    this.ivNew = ivNew;
    this.ivOrderCount = ivOrderCount;
    this.ivStatus = ivStatus;
    this.labelCompleteOrderCount = labelCompleteOrderCount;
    this.labelCourierName = labelCourierName;
    this.labelDistance = labelDistance;
    this.labelEstimateTime = labelEstimateTime;
    this.labelOrderCount = labelOrderCount;
    this.labelStationCount = labelStationCount;
    this.labelStatus = labelStatus;
    this.tvCourierName = tvCourierName;
    this.tvDistance = tvDistance;
    this.tvEstimateTime = tvEstimateTime;
    this.tvPlanAlias = tvPlanAlias;
    this.tvPlanId = tvPlanId;
    this.tvRouteList = tvRouteList;
    this.tvStartTask = tvStartTask;
    this.tvStationCount = tvStationCount;
    this.tvTaskStatus = tvTaskStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching, so the layout's root
   * gets no LayoutParams from a parent.
   */
  @NonNull
  public static ItemPickTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is then called on it. In either
   * case the binding is built from the newly inflated root.
   */
  @NonNull
  public static ItemPickTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent. bind
    // needs that root to find the children, and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_pick_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickTaskBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that failed. For example,
    // if item_tv_date is found but iv_completeOrderCount is not, id equals
    // R.id.iv_completeOrderCount at the break, that name is the one reported, and later children
    // are never searched.
    missingId: {
      id = R.id.item_tv_date;
      TextView itemTvDate = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDate == null) {
        break missingId;
      }

      id = R.id.iv_completeOrderCount;
      TextView ivCompleteOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteOrderCount == null) {
        break missingId;
      }

      id = R.id.iv_new;
      // The generic lookup is cast to the declared type at this assignment. A non-image view under
      // iv_new therefore throws a ClassCastException instead of breaking out.
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_orderCount;
      TextView ivOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderCount == null) {
        break missingId;
      }

      id = R.id.iv_status;
      TextView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.label_completeOrderCount;
      TextView labelCompleteOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (labelCompleteOrderCount == null) {
        break missingId;
      }

      id = R.id.label_courierName;
      TextView labelCourierName = ViewBindings.findChildViewById(rootView, id);
      if (labelCourierName == null) {
        break missingId;
      }

      id = R.id.label_distance;
      TextView labelDistance = ViewBindings.findChildViewById(rootView, id);
      if (labelDistance == null) {
        break missingId;
      }

      id = R.id.label_estimate_time;
      TextView labelEstimateTime = ViewBindings.findChildViewById(rootView, id);
      if (labelEstimateTime == null) {
        break missingId;
      }

      id = R.id.label_orderCount;
      TextView labelOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderCount == null) {
        break missingId;
      }

      id = R.id.label_station_count;
      TextView labelStationCount = ViewBindings.findChildViewById(rootView, id);
      if (labelStationCount == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.tv_courierName;
      TextView tvCourierName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourierName == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_estimate_time;
      TextView tvEstimateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimateTime == null) {
        break missingId;
      }

      id = R.id.tv_planAlias;
      TextView tvPlanAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanAlias == null) {
        break missingId;
      }

      id = R.id.tv_planId;
      TextView tvPlanId = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanId == null) {
        break missingId;
      }

      id = R.id.tv_route_list;
      TextView tvRouteList = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteList == null) {
        break missingId;
      }

      id = R.id.tv_start_task;
      TextView tvStartTask = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTask == null) {
        break missingId;
      }

      id = R.id.tv_station_count;
      TextView tvStationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStationCount == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      // This return is reached only when all twenty-one lookups have succeeded.
      return new ItemPickTaskBinding((ConstraintLayout) rootView, itemTvDate, ivCompleteOrderCount,
          ivNew, ivOrderCount, ivStatus, labelCompleteOrderCount, labelCourierName, labelDistance,
          labelEstimateTime, labelOrderCount, labelStationCount, labelStatus, tvCourierName,
          tvDistance, tvEstimateTime, tvPlanAlias, tvPlanId, tvRouteList, tvStartTask,
          tvStationCount, tvTaskStatus);
    }
    // Runs only after a break, and turns the numeric id into its full resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of inflate and bind never get a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
