/*
 * Gives typed access to the fragment_route_path layout: a ConstraintLayout root containing a
 * FrameLayout, a HorizontalScrollView and a RadioGroup. Both inflate overloads funnel into bind,
 * which resolves the three children by ID in a fixed order. bind then either constructs the
 * binding or reports the first missing ID. The private constructor only stores the references, and
 * bind calls it only after all three lookups return non-null.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class FragmentRoutePathBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final HorizontalScrollView containerPaths;

  @NonNull
  public final RadioGroup groupPath;

  private FragmentRoutePathBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull HorizontalScrollView containerPaths,
      @NonNull RadioGroup groupPath) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.containerPaths = containerPaths;
    this.groupPath = groupPath;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it shape the root's layout params, while the
    // inflated root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.fragment_route_path, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutePathBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving the block by break carries the unfound ID to the error
    // message below.
    missingId: {
      id = R.id.container_fragment;
      FrameLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.container_paths;
      HorizontalScrollView containerPaths = ViewBindings.findChildViewById(rootView, id);
      if (containerPaths == null) {
        break missingId;
      }

      id = R.id.group_path;
      RadioGroup groupPath = ViewBindings.findChildViewById(rootView, id);
      if (groupPath == null) {
        break missingId;
      }

      return new FragmentRoutePathBinding((ConstraintLayout) rootView, containerFragment,
          containerPaths, groupPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
