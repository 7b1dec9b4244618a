/*
 * Holds the route-list layout's views: a RecyclerView, an AutoSwipeRefreshLayout and a toolbar
 * wrapped in its own binding. Inflate creates the view tree and passes it to bind. Bind returns an
 * instance only when all three children are found and throws otherwise.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;

public final class ActivityRouteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named after the layout child with ID include; it holds the toolbar's binding, not the raw
   * view.
   */
  @NonNull
  public final LayoutToolBarBinding include;

  @NonNull
  public final RecyclerView rvRouteList;

  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  private ActivityRouteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolBarBinding include, @NonNull RecyclerView rvRouteList,
      @NonNull AutoSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.include = include;
    this.rvRouteList = rvRouteList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false keeps the parent's layout params without attaching the root;
    // attaching is a separate step below.
    View root = inflater.inflate(R.layout.activity_route_list, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteListBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, id keeps the missing child's ID when the break reaches the throw.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The toolbar's own children are resolved by its binding before the list and refresh views
      // are checked.
      LayoutToolBarBinding binding_include = LayoutToolBarBinding.bind(include);

      id = R.id.rv_route_list;
      RecyclerView rvRouteList = ViewBindings.findChildViewById(rootView, id);
      if (rvRouteList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      AutoSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails at this cast.
      return new ActivityRouteListBinding((ConstraintLayout) rootView, binding_include, rvRouteList,
          swipeRefresh);
    }
    // The message uses the resource name, not the bare integer, so the missing child can be found
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
