/*
 * Binds the fragment_route_single layout, a ConstraintLayout root with a FrameLayout, a
 * RecyclerView and three TextViews, to public final fields. Both inflate overloads end in bind,
 * which resolves the five children by ID one after another. bind constructs the binding only once
 * all five are non-null. The first failed lookup ends the search and becomes a
 * NullPointerException carrying that view's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class FragmentRouteSingleBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerMap;

  @NonNull
  public final RecyclerView rvAddressParcel;

  @NonNull
  public final TextView tvStat;

  @NonNull
  public final TextView tvSwitchList;

  @NonNull
  public final TextView tvSwitchMap;

  private FragmentRouteSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerMap, @NonNull RecyclerView rvAddressParcel,
      @NonNull TextView tvStat, @NonNull TextView tvSwitchList, @NonNull TextView tvSwitchMap) {
    this.rootView = rootView;
    this.containerMap = containerMap;
    this.rvAddressParcel = rvAddressParcel;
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
  public static FragmentRouteSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, with layout params taken
    // from the parent when one is given; bind depends on getting that root.
    View root = inflater.inflate(R.layout.fragment_route_single, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, because it is used directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteSingleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it still refers to the view
    // that was not found.
    missingId: {
      id = R.id.container_map;
      FrameLayout containerMap = ViewBindings.findChildViewById(rootView, id);
      if (containerMap == null) {
        break missingId;
      }

      id = R.id.rv_address_parcel;
      RecyclerView rvAddressParcel = ViewBindings.findChildViewById(rootView, id);
      if (rvAddressParcel == null) {
        break missingId;
      }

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

      return new FragmentRouteSingleBinding((ConstraintLayout) rootView, containerMap,
          rvAddressParcel, tvStat, tvSwitchList, tvSwitchMap);
    }
    // getResourceName turns the numeric id into its resource name for the message; if only
    // tv_switch_map is missing, the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
