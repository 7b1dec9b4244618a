/*
 * Binds layout_swipe_recycleview, whose root is an AutoSwipeRefreshLayout with a RecyclerView
 * found by id beneath it. inflate builds the tree and bind checks it. The root is exposed twice,
 * through getRoot and through swipeRefresh, and both are the same object.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;

public final class LayoutSwipeRecycleviewBinding implements ViewBinding {
  @NonNull
  private final AutoSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Holds the same reference as rootView. bind takes it from the root itself rather than finding
   * it by id.
   */
  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  private LayoutSwipeRecycleviewBinding(@NonNull AutoSwipeRefreshLayout rootView,
      @NonNull RecyclerView rvList, @NonNull AutoSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public AutoSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeRecycleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeRecycleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent while
    // keeping the new root as the return value. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_swipe_recycleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeRecycleviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // No lookup happens here, because the refresh layout is the root. If the root is another
      // type, this cast throws ClassCastException. rv_list is checked first, so a missing list is
      // reported before any cast failure.
      AutoSwipeRefreshLayout swipeRefresh = (AutoSwipeRefreshLayout) rootView;

      return new LayoutSwipeRecycleviewBinding((AutoSwipeRefreshLayout) rootView, rvList,
          swipeRefresh);
    }
    // Only rv_list can reach this path, since it is the sole id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
