/*
 * Binds the order-send layout under a CoordinatorLayout root: an AppBarLayout, a bottom
 * ConstraintLayout with a select-all CheckBox, a list, three text views, a mask view, and a nested
 * LayoutOrderSendCollapseBinding for the container. The inflate overloads turn the layout into
 * views and forward the root to bind. Bind checks ten ids one after another and wraps the
 * container in its own binding partway through. It either returns the complete object or throws
 * for the first absent id, leaving the caller with typed references only.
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

public final class FragmentOrderSendBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CheckBox checkAll;

  /**
   * A nested binding rather than a raw view, built from the view with id container before the
   * later lookups run.
   */
  @NonNull
  public final LayoutOrderSendCollapseBinding container;

  @NonNull
  public final RecyclerView rvSends;

  /**
   * One of three text views in the bottom area that bind requires. A layout missing any of them
   * cannot be bound.
   */
  @NonNull
  public final TextView tvCreateRoute;

  @NonNull
  public final TextView tvCreateSend;

  @NonNull
  public final TextView tvViewRoutes;

  @NonNull
  public final View viewMask;

  /**
   * Private, called once from bind after all lookups and the nested bind have succeeded, so no
   * field is ever null.
   */
  private FragmentOrderSendBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout bottom, @NonNull CheckBox checkAll,
      @NonNull LayoutOrderSendCollapseBinding container, @NonNull RecyclerView rvSends,
      @NonNull TextView tvCreateRoute, @NonNull TextView tvCreateSend,
      @NonNull TextView tvViewRoutes, @NonNull View viewMask) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottom = bottom;
    this.checkAll = checkAll;
    this.container = container;
    this.rvSends = rvSends;
    this.tvCreateRoute = tvCreateRoute;
    this.tvCreateSend = tvCreateSend;
    this.tvViewRoutes = tvViewRoutes;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent is given, so the root is neither attached nor given LayoutParams
    // from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutParams come from the parent type while
    // still returning the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_order_send, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws before bind can run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderSendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Reporting follows this order. If tv_create_route and view_mask are both missing, only
    // tv_create_route is named, since the block exits at the sixth of ten lookups.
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
      // Wrapping happens before rv_sends is searched. An exception thrown here ends bind before
      // the last five lookups.
      LayoutOrderSendCollapseBinding containerBinding = LayoutOrderSendCollapseBinding.bind(container);

      id = R.id.rv_sends;
      RecyclerView rvSends = ViewBindings.findChildViewById(rootView, id);
      if (rvSends == null) {
        break missingId;
      }

      id = R.id.tv_create_route;
      TextView tvCreateRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateRoute == null) {
        break missingId;
      }

      id = R.id.tv_create_send;
      TextView tvCreateSend = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateSend == null) {
        break missingId;
      }

      id = R.id.tv_view_routes;
      TextView tvViewRoutes = ViewBindings.findChildViewById(rootView, id);
      if (tvViewRoutes == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The root cast is the final step, reached only once every child and the nested binding
      // exist.
      return new FragmentOrderSendBinding((CoordinatorLayout) rootView, appBar, bottom, checkAll,
          containerBinding, rvSends, tvCreateRoute, tvCreateSend, tvViewRoutes, viewMask);
    }
    // id holds the last assigned value, which is the id whose lookup returned null. Example: a
    // missing tv_view_routes leaves id at tv_view_routes, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
