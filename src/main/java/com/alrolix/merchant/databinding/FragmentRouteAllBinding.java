/*
 * Wraps the fragment_route_all layout, whose root is itself a RecyclerView, so the binding holds
 * that single view under two names: the root and rvRoute.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrolix.merchant.R;

public final class FragmentRouteAllBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvRoute;

  private FragmentRouteAllBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvRoute) {
    this.rootView = rootView;
    this.rvRoute = rvRoute;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the RecyclerView root itself, which bind needs;
    // attaching to the parent, when asked, follows as a separate step.
    View root = inflater.inflate(R.layout.fragment_route_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteAllBinding bind(@NonNull View rootView) {
    // This explicit null check stands in for the child lookups the other bindings make, since
    // there is none here to fail first; a root that is not a RecyclerView fails at the cast below
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rvRoute = (RecyclerView) rootView;

    return new FragmentRouteAllBinding((RecyclerView) rootView, rvRoute);
  }
}
