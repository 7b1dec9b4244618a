/*
 * Binds the paid-orders layout that adds a delivery-type selector: a RadioGroup plus three
 * RadioButtons, alongside the bottom bar, select-all CheckBox, filter bar, list, refresh layout
 * and four text views, all under a LinearLayout root. Inflation feeds the root into bind. Bind
 * resolves all thirteen ids in the alphabetical order of their names and constructs the object
 * only if none is missing. A missing id ends the process with an exception that names it.
 * Afterwards the instance is a read-only set of view references.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;

public final class FragmentOrderPaidTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  /**
   * The three buttons are bound as separate views. Bind only requires each to exist somewhere
   * below the root and never checks that they sit inside placeGroupType.
   */
  @NonNull
  public final RadioButton btnAll;

  @NonNull
  public final RadioButton btnDelivery;

  @NonNull
  public final RadioButton btnPickup;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final LinearLayout llFilter;

  /**
   * Typed as RadioGroup here, so the view carrying place_group_type in this layout must be a
   * RadioGroup, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RadioGroup placeGroupType;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvCleanFilter;

  @NonNull
  public final TextView tvPicks;

  @NonNull
  public final TextView tvStat;

  @NonNull
  public final TextView tvStatFilter;

  /**
   * Private and called once, from bind, with thirteen views already confirmed non-null plus the
   * cast root.
   */
  private FragmentOrderPaidTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull RadioButton btnAll,
      @NonNull RadioButton btnDelivery, @NonNull RadioButton btnPickup,
      @NonNull CheckBox checkAll, @NonNull LinearLayout llFilter,
      @NonNull RadioGroup placeGroupType, @NonNull RecyclerView rvOrder,
      @NonNull AutoSwipeRefreshLayout swipeRefresh, @NonNull TextView tvCleanFilter,
      @NonNull TextView tvPicks, @NonNull TextView tvStat, @NonNull TextView tvStatFilter) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnAll = btnAll;
    this.btnDelivery = btnDelivery;
    this.btnPickup = btnPickup;
    this.checkAll = checkAll;
    this.llFilter = llFilter;
    this.placeGroupType = placeGroupType;
    this.rvOrder = rvOrder;
    this.swipeRefresh = swipeRefresh;
    this.tvCleanFilter = tvCleanFilter;
    this.tvPicks = tvPicks;
    this.tvStat = tvStat;
    this.tvStatFilter = tvStatFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderPaidTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards null and false, giving a root that belongs to no parent and whose root-level
    // layout_ attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderPaidTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is always the layout root. Adding
    // it to parent is done separately, so bind never receives the parent by mistake.
    View root = inflater.inflate(R.layout.fragment_order_paid_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root has already been
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOrderPaidTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The order here is the order of reporting. With btn_pickup and tv_stat both absent, the block
    // breaks at btn_pickup, the fourth lookup, and the remaining nine ids are not searched.
    missingId: {
      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btn_all;
      RadioButton btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_delivery;
      RadioButton btnDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnDelivery == null) {
        break missingId;
      }

      id = R.id.btn_pickup;
      RadioButton btnPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnPickup == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.place_group_type;
      // findChildViewById's return type is inferred from this declaration, so a view of another
      // class under this id fails with ClassCastException rather than reaching the null check.
      RadioGroup placeGroupType = ViewBindings.findChildViewById(rootView, id);
      if (placeGroupType == null) {
        break missingId;
      }

      id = R.id.rv_order;
      RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      AutoSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_clean_filter;
      TextView tvCleanFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanFilter == null) {
        break missingId;
      }

      id = R.id.tv_picks;
      TextView tvPicks = ViewBindings.findChildViewById(rootView, id);
      if (tvPicks == null) {
        break missingId;
      }

      id = R.id.tv_stat;
      TextView tvStat = ViewBindings.findChildViewById(rootView, id);
      if (tvStat == null) {
        break missingId;
      }

      id = R.id.tv_stat_filter;
      TextView tvStatFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvStatFilter == null) {
        break missingId;
      }

      // Casting the root last means a non-LinearLayout root is only detected after every child
      // lookup has succeeded.
      return new FragmentOrderPaidTypeBinding((LinearLayout) rootView, bottom, btnAll, btnDelivery,
          btnPickup, checkAll, llFilter, placeGroupType, rvOrder, swipeRefresh, tvCleanFilter,
          tvPicks, tvStat, tvStatFilter);
    }
    // id still holds the value assigned just before the failed lookup, so the message names
    // exactly that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
