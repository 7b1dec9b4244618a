/*
 * Wraps one inflated row of the item_route_list layout, holding final references to its nine
 * label_ text views, eight tv_ text views and a View named line, so code using it can reach them
 * without repeated id lookups. Either inflate method builds the view tree and then hands it to
 * bind, which resolves every child by id in a fixed order. bind either returns a fully populated
 * instance or throws naming the first id it could not find. The instance keeps no other state, so
 * a binding stays tied to the one row it was made for.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ItemRouteListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelAlias;

  @NonNull
  public final TextView labelAssignees;

  @NonNull
  public final TextView labelCarCount;

  /**
   * The only label without a matching tv_ field; bind still requires it, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final TextView labelDetail;

  @NonNull
  public final TextView labelRouteNumber;

  @NonNull
  public final TextView labelStartAddress;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelTime;

  @NonNull
  public final TextView labelTimeCost;

  /**
   * Typed as a plain View, so bind accepts any view class that carries the line id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvAssignees;

  @NonNull
  public final TextView tvCarCount;

  @NonNull
  public final TextView tvRouteNumber;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeCost;

  /**
   * Private, so every instance comes from bind after all nineteen views are checked non-null. Most
   * parameters share the TextView type, so a reordered argument list at the end of bind would
   * still compile but put views in the wrong fields.
   */
  private ItemRouteListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelAlias,
      @NonNull TextView labelAssignees, @NonNull TextView labelCarCount,
      @NonNull TextView labelDetail, @NonNull TextView labelRouteNumber,
      @NonNull TextView labelStartAddress, @NonNull TextView labelStatus,
      @NonNull TextView labelTime, @NonNull TextView labelTimeCost, @NonNull View line,
      @NonNull TextView tvAlias, @NonNull TextView tvAssignees, @NonNull TextView tvCarCount,
      @NonNull TextView tvRouteNumber, @NonNull TextView tvStartAddress, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvTimeCost) {
    this.rootView = rootView;
    this.labelAlias = labelAlias;
    this.labelAssignees = labelAssignees;
    this.labelCarCount = labelCarCount;
    this.labelDetail = labelDetail;
    this.labelRouteNumber = labelRouteNumber;
    this.labelStartAddress = labelStartAddress;
    this.labelStatus = labelStatus;
    this.labelTime = labelTime;
    this.labelTimeCost = labelTimeCost;
    this.line = line;
    this.tvAlias = tvAlias;
    this.tvAssignees = tvAssignees;
    this.tvCarCount = tvCarCount;
    this.tvRouteNumber = tvRouteNumber;
    this.tvStartAddress = tvStartAddress;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTimeCost = tvTimeCost;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout; this is the same object bind
   * received, after the cast there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not resolved against any container and
   * nothing is attached; the caller must add getRoot() itself.
   */
  @NonNull
  public static ItemRouteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false, so parent only supplies layout parameters;
   * attaching happens through addView only when attachToParent is true, which therefore needs a
   * non-null parent.
   */
  @NonNull
  public static ItemRouteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_route_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to ConstraintLayout at the end, so it must be that type. The labelled block
   * stands in for nested ifs: the first null lookup jumps past the return to the throw, with id
   * still holding the failing lookup. Example: if both label_status and tv_time are absent,
   * label_status is reported, because it is the seventh check and tv_time is the seventeenth.
   */
  @NonNull
  public static ItemRouteListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.label_alias;
      TextView labelAlias = ViewBindings.findChildViewById(rootView, id);
      if (labelAlias == null) {
        break missingId;
      }

      id = R.id.label_assignees;
      TextView labelAssignees = ViewBindings.findChildViewById(rootView, id);
      if (labelAssignees == null) {
        break missingId;
      }

      id = R.id.label_car_count;
      TextView labelCarCount = ViewBindings.findChildViewById(rootView, id);
      if (labelCarCount == null) {
        break missingId;
      }

      id = R.id.label_detail;
      TextView labelDetail = ViewBindings.findChildViewById(rootView, id);
      if (labelDetail == null) {
        break missingId;
      }

      id = R.id.label_route_number;
      TextView labelRouteNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelRouteNumber == null) {
        break missingId;
      }

      id = R.id.label_start_address;
      TextView labelStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelStartAddress == null) {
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

      id = R.id.label_time_cost;
      TextView labelTimeCost = ViewBindings.findChildViewById(rootView, id);
      if (labelTimeCost == null) {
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

      id = R.id.tv_assignees;
      TextView tvAssignees = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignees == null) {
        break missingId;
      }

      id = R.id.tv_car_count;
      TextView tvCarCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCarCount == null) {
        break missingId;
      }

      id = R.id.tv_route_number;
      TextView tvRouteNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteNumber == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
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

      id = R.id.tv_time_cost;
      TextView tvTimeCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCost == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemRouteListBinding((ConstraintLayout) rootView, labelAlias, labelAssignees,
          labelCarCount, labelDetail, labelRouteNumber, labelStartAddress, labelStatus, labelTime,
          labelTimeCost, line, tvAlias, tvAssignees, tvCarCount, tvRouteNumber, tvStartAddress,
          tvStatus, tvTime, tvTimeCost);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/tv_time, so the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the null lookup that caused it; no partial binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
