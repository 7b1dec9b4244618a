/*
 * Wraps the fragment_order_action layout, whose ConstraintLayout root holds a
 * FragmentContainerView, a StatusBarPlaceholder and an included top bar. bind wraps the top bar in
 * its own LayoutTopBarPickOrderBinding. Three children are looked up by id, and a miss throws
 * NullPointerException naming that id. The root itself also serves as viewRoot.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.StatusBarPlaceholder;

public final class FragmentOrderActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView containerFragment;

  @NonNull
  public final StatusBarPlaceholder statusBarPlaceholder;

  /**
   * This holds a nested binding, not a View, so callers reach the top bar's children through it.
   */
  @NonNull
  public final LayoutTopBarPickOrderBinding topBarContainer;

  /**
   * This refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  private FragmentOrderActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView containerFragment,
      @NonNull StatusBarPlaceholder statusBarPlaceholder,
      @NonNull LayoutTopBarPickOrderBinding topBarContainer, @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.topBarContainer = topBarContainer;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderActionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.container_fragment;
      FragmentContainerView containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      StatusBarPlaceholder statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      // The included view is found as a plain View first, so a missing include is reported under
      // top_bar_container before any nested binding is attempted.
      View topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }
      // Hands the found view to LayoutTopBarPickOrderBinding.bind, and only its result is stored
      // in this binding.
      LayoutTopBarPickOrderBinding binding_topBarContainer = LayoutTopBarPickOrderBinding.bind(topBarContainer);

      // view_root is the root itself rather than a descendant, so it comes from a cast instead of
      // a child lookup.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView for getRoot and once as viewRoot.
      return new FragmentOrderActionBinding((ConstraintLayout) rootView, containerFragment,
          statusBarPlaceholder, binding_topBarContainer, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
