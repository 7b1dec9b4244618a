/*
 * Binds the pick-list layout's views to typed fields, with a LinearLayout as root and no included
 * layouts, so every lookup is a direct id search below the root. Inflating delegates to bind,
 * which either returns an instance with all fields set or throws with the first id it could not
 * find.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

/**
 * Instances come only from bind, so every public field refers to a view found in the same inflated
 * tree.
 */
public final class ActivityPickListBinding implements ViewBinding {
  /**
   * The root has no mirror field here; it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView labelOrderCount;

  /**
   * A container looked up like the text views, not wrapped in a binding of its own.
   */
  @NonNull
  public final LinearLayout llShortage;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvLabelOperator;

  @NonNull
  public final TextView tvLabelTime;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvOrderCount;

  @NonNull
  public final TextView tvPick;

  @NonNull
  public final TextView tvPickNumber;

  @NonNull
  public final TextView tvShortage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvViewShortage;

  /**
   * findChildViewById is generic, so a view of another class under this id causes a
   * ClassCastException on assignment instead of a null.
   */
  @NonNull
  public final ExactlyView viewLine;

  /**
   * Private; bind supplies each found view to the parameter of the same name.
   */
  private ActivityPickListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView labelOrderCount, @NonNull LinearLayout llShortage,
      @NonNull RecyclerView rvOrderList, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvLabelOperator, @NonNull TextView tvLabelTime,
      @NonNull TextView tvOperator, @NonNull TextView tvOrderCount, @NonNull TextView tvPick,
      @NonNull TextView tvPickNumber, @NonNull TextView tvShortage, @NonNull TextView tvTime,
      @NonNull TextView tvViewShortage, @NonNull ExactlyView viewLine) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.labelOrderCount = labelOrderCount;
    this.llShortage = llShortage;
    this.rvOrderList = rvOrderList;
    this.tvGoodsCount = tvGoodsCount;
    this.tvLabelOperator = tvLabelOperator;
    this.tvLabelTime = tvLabelTime;
    this.tvOperator = tvOperator;
    this.tvOrderCount = tvOrderCount;
    this.tvPick = tvPick;
    this.tvPickNumber = tvPickNumber;
    this.tvShortage = tvShortage;
    this.tvTime = tvTime;
    this.tvViewShortage = tvViewShortage;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the check below.
    View root = inflater.inflate(R.layout.activity_pick_list, parent, false);
    // Callers passing true must also pass a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // Ids are checked in field order, so when several are absent the earliest one in this sequence
    // is the one reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.label_order_count;
      TextView labelOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderCount == null) {
        break missingId;
      }

      id = R.id.ll_shortage;
      LinearLayout llShortage = ViewBindings.findChildViewById(rootView, id);
      if (llShortage == null) {
        break missingId;
      }

      id = R.id.rv_order_list;
      RecyclerView rvOrderList = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderList == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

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

      id = R.id.tv_order_count;
      TextView tvOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_pick;
      TextView tvPick = ViewBindings.findChildViewById(rootView, id);
      if (tvPick == null) {
        break missingId;
      }

      id = R.id.tv_pick_number;
      TextView tvPickNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPickNumber == null) {
        break missingId;
      }

      id = R.id.tv_shortage;
      TextView tvShortage = ViewBindings.findChildViewById(rootView, id);
      if (tvShortage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_view_shortage;
      TextView tvViewShortage = ViewBindings.findChildViewById(rootView, id);
      if (tvViewShortage == null) {
        break missingId;
      }

      id = R.id.view_line;
      ExactlyView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast fails if the layout's top-level view is not a LinearLayout.
      return new ActivityPickListBinding((LinearLayout) rootView, appBar, labelOrderCount,
          llShortage, rvOrderList, tvGoodsCount, tvLabelOperator, tvLabelTime, tvOperator,
          tvOrderCount, tvPick, tvPickNumber, tvShortage, tvTime, tvViewShortage, viewLine);
    }
    // Only a break reaches this point, with id set to the lookup that returned null; its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
