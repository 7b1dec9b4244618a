/*
 * Binds the fragment_route_detail layout, a LinearLayout root holding a RecyclerView and a
 * TextView, to typed fields. inflate creates the view tree and passes its root to bind. bind finds
 * both children by ID in order and builds the binding, or throws a NullPointerException naming the
 * first absent one.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class FragmentRouteDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRouteDetail;

  @NonNull
  public final TextView tvAllDone;

  private FragmentRouteDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRouteDetail, @NonNull TextView tvAllDone) {
    this.rootView = rootView;
    this.rvRouteDetail = rvRouteDetail;
    this.tvAllDone = tvAllDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the lookup in progress; if rv_route_detail is found but tv_all_done is
    // not, the break leaves id as R.id.tv_all_done and the message names it.
    missingId: {
      id = R.id.rv_route_detail;
      RecyclerView rvRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvRouteDetail == null) {
        break missingId;
      }

      id = R.id.tv_all_done;
      TextView tvAllDone = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, even when
      // both children were found.
      return new FragmentRouteDetailBinding((LinearLayout) rootView, rvRouteDetail, tvAllDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
