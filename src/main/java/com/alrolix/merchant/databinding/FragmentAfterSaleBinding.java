/*
 * Binds the fragment_after_sale layout, whose root is an AutoSwipeRefreshLayout wrapping a
 * RecyclerView. Only the RecyclerView is looked up by id. The refresh layout field is the root
 * itself, so rootView and swipeRefresh always refer to the same object. A missing rv_after_sale
 * makes bind throw a NullPointerException naming it.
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

public final class FragmentAfterSaleBinding implements ViewBinding {
  @NonNull
  private final AutoSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvAfterSale;

  @NonNull
  public final AutoSwipeRefreshLayout swipeRefresh;

  private FragmentAfterSaleBinding(@NonNull AutoSwipeRefreshLayout rootView,
      @NonNull RecyclerView rvAfterSale, @NonNull AutoSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.rvAfterSale = rvAfterSale;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public AutoSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfterSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false yields the root and parent-derived layout params; a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_after_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterSaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_after_sale;
      RecyclerView rvAfterSale = ViewBindings.findChildViewById(rootView, id);
      if (rvAfterSale == null) {
        break missingId;
      }

      // No lookup is made here, because the root is the refresh layout. The cast throws
      // ClassCastException if the layout's top element is of another type.
      AutoSwipeRefreshLayout swipeRefresh = (AutoSwipeRefreshLayout) rootView;

      return new FragmentAfterSaleBinding((AutoSwipeRefreshLayout) rootView, rvAfterSale,
          swipeRefresh);
    }
    // The only id that can be missing is rv_after_sale, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
