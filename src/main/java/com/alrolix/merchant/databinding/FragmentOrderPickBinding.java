/*
 * Binds the order-pick layout under a CoordinatorLayout root: an AppBarLayout, a bottom
 * ConstraintLayout with a select-all CheckBox, a list, an action text view, a mask view, and a
 * nested binding for the container view. Inflation produces the root and passes it to bind. Bind
 * looks up each id in turn and wraps the container view in LayoutOrderPickCollapseBinding before
 * continuing. The finished object gives typed access to every part and exposes the nested binding
 * in place of the raw container view.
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

public final class FragmentOrderPickBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CheckBox checkAll;

  /**
   * Holds the nested binding object, not the container view, so that view's children are reached
   * through this field's own members.
   */
  @NonNull
  public final LayoutOrderPickCollapseBinding container;

  @NonNull
  public final RecyclerView rvPicks;

  @NonNull
  public final TextView tvPickAction;

  @NonNull
  public final View viewMask;

  /**
   * Private, so every instance comes from bind with its eight references already resolved.
   */
  private FragmentOrderPickBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout bottom, @NonNull CheckBox checkAll,
      @NonNull LayoutOrderPickCollapseBinding container, @NonNull RecyclerView rvPicks,
      @NonNull TextView tvPickAction, @NonNull View viewMask) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottom = bottom;
    this.checkAll = checkAll;
    this.container = container;
    this.rvPicks = rvPicks;
    this.tvPickAction = tvPickAction;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with null and false: the root is built detached and added to
    // no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. The optional addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderPickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The first missing id in the order app_bar, bottom, check_all, container, rv_picks,
    // tv_pick_action, view_mask ends the block and is the one named.
    missingId: {
      id = R.id.app_bar;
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

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // Runs in the middle of the sequence. An exception from this call leaves bind before
      // rv_picks, tv_pick_action and view_mask are ever searched.
      LayoutOrderPickCollapseBinding containerBinding = LayoutOrderPickCollapseBinding.bind(container);

      id = R.id.rv_picks;
      RecyclerView rvPicks = ViewBindings.findChildViewById(rootView, id);
      if (rvPicks == null) {
        break missingId;
      }

      id = R.id.tv_pick_action;
      TextView tvPickAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPickAction == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after every lookup and the nested bind, so a root of
      // another type surfaces here as ClassCastException.
      return new FragmentOrderPickBinding((CoordinatorLayout) rootView, appBar, bottom, checkAll,
          containerBinding, rvPicks, tvPickAction, viewMask);
    }
    // Example: if only view_mask is absent, six lookups succeed, the seventh breaks, and the
    // message carries view_mask's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
