/*
 * Binds the fragment_route_setting layout, whose root is a NestedScrollView, to five typed
 * children: an AutoCompleteTextInputLayout, an AutoCompleteTextView, a RecyclerView and two
 * TextViews. inflate builds the view tree and hands its root to bind. bind looks the five children
 * up by ID in a fixed order and returns a binding only when all are present; otherwise it throws,
 * naming the first ID it could not find.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.AutoCompleteTextInputLayout;
import com.alrolix.merchant.R;

public final class FragmentRouteSettingBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it as a NestedScrollView rather than a
   * plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AutoCompleteTextInputLayout inputStartTime;

  @NonNull
  public final TextView labelStartTime;

  @NonNull
  public final RecyclerView rvAddress;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final AutoCompleteTextView tvStartTime;

  private FragmentRouteSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextInputLayout inputStartTime, @NonNull TextView labelStartTime,
      @NonNull RecyclerView rvAddress, @NonNull TextView tvNext,
      @NonNull AutoCompleteTextView tvStartTime) {
    this.rootView = rootView;
    this.inputStartTime = inputStartTime;
    this.labelStartTime = labelStartTime;
    this.rvAddress = rvAddress;
    this.tvNext = tvNext;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the inflated NestedScrollView root, which bind
    // casts; adding it to the parent is done afterwards, only when requested.
    View root = inflater.inflate(R.layout.fragment_route_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any missing child into a break; because id was set just before that
    // lookup, the code after the block names exactly that child, so a missing tv_start_time leaves
    // id at R.id.tv_start_time.
    missingId: {
      id = R.id.input_start_time;
      AutoCompleteTextInputLayout inputStartTime = ViewBindings.findChildViewById(rootView, id);
      if (inputStartTime == null) {
        break missingId;
      }

      id = R.id.label_start_time;
      TextView labelStartTime = ViewBindings.findChildViewById(rootView, id);
      if (labelStartTime == null) {
        break missingId;
      }

      id = R.id.rv_address;
      RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvAddress == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      AutoCompleteTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      return new FragmentRouteSettingBinding((NestedScrollView) rootView, inputStartTime,
          labelStartTime, rvAddress, tvNext, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
