/*
 * Binds the route-detail layout: a fragment container, the shared tool-bar include and three text
 * views under a ConstraintLayout root. The inflate overloads delegate to bind, which looks each id
 * up in order, wraps the tool bar in its own binding, and throws, naming the first id it could not
 * find, if any view is missing.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ActivityRouteDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  /**
   * An included layout held as its own binding, so its children are reached through this field.
   */
  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvStat;

  @NonNull
  public final TextView tvSwitchList;

  @NonNull
  public final TextView tvSwitchMap;

  private ActivityRouteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull LayoutToolBarBinding toolBar,
      @NonNull TextView tvStat, @NonNull TextView tvSwitchList, @NonNull TextView tvSwitchMap) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.toolBar = toolBar;
    this.tvStat = tvStat;
    this.tvSwitchList = tvSwitchList;
    this.tvSwitchMap = tvSwitchMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is done below, and only when the flag
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_route_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in field order, so if several views are absent, container_fragment is checked
      // and reported first.
      id = R.id.container_fragment;
      FrameLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The include is first found as a plain View; LayoutToolBarBinding.bind then checks its
      // children and may throw with one of the tool bar's own ids.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_stat;
      TextView tvStat = ViewBindings.findChildViewById(rootView, id);
      if (tvStat == null) {
        break missingId;
      }

      id = R.id.tv_switch_list;
      TextView tvSwitchList = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchList == null) {
        break missingId;
      }

      id = R.id.tv_switch_map;
      TextView tvSwitchMap = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchMap == null) {
        break missingId;
      }

      // The cast fails if the layout's top-level view is not a ConstraintLayout.
      return new ActivityRouteDetailBinding((ConstraintLayout) rootView, containerFragment,
          binding_toolBar, tvStat, tvSwitchList, tvSwitchMap);
    }
    // Reached only through a break; id still holds the lookup that returned null, converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
