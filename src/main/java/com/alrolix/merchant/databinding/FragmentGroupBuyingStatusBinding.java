/*
 * Binds the fragment_group_buying_status layout, an AutoSwipeRefreshLayout root around a
 * RecyclerView, to typed fields. inflate loads the layout and passes the root to bind. bind finds
 * the RecyclerView by id and reuses the root as the refresh layout, so rootView and swipeRefresh
 * are one object. If rv_group_buying is absent, bind throws a NullPointerException carrying that
 * id's resource name.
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

public final class FragmentGroupBuyingStatusBinding implements ViewBinding {
  @NonNull
  private final AutoSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvGroupBuying;

  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  private FragmentGroupBuyingStatusBinding(@NonNull AutoSwipeRefreshLayout rootView,
      @NonNull RecyclerView rvGroupBuying, @NonNull AutoSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.rvGroupBuying = rvGroupBuying;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public AutoSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBuyingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBuyingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is manual so bind receives the root.
    // Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_buying_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBuyingStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_group_buying;
      RecyclerView rvGroupBuying = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupBuying == null) {
        break missingId;
      }

      // The root doubles as the refresh layout, so a top element that is not an
      // AutoSwipeRefreshLayout fails this cast with ClassCastException.
      AutoSwipeRefreshLayout swipeRefresh = (AutoSwipeRefreshLayout) rootView;

      return new FragmentGroupBuyingStatusBinding((AutoSwipeRefreshLayout) rootView, rvGroupBuying,
          swipeRefresh);
    }
    // Only rv_group_buying is ever looked up, so it is the only id this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
