/*
 * Gives the route-generate screen's views to callers as typed final fields, so no one has to look
 * up views by ID again. An instance comes only from inflate or bind. Inflate builds the view tree
 * from the layout resource and passes its root to bind. Bind finds each required child by ID,
 * wraps the toolbar child in its own binding and calls the private constructor. If any child is
 * missing, bind throws instead of returning, so every field of a returned instance is set.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ActivityRouteGenerateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final ConstraintLayout stepContainer;

  /**
   * A nested binding rather than a raw view, so the toolbar's own children are reached through
   * this field's members.
   */
  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final ExactlyView viewActivatedStep1;

  @NonNull
  public final ExactlyView viewActivatedStep2;

  @NonNull
  public final View viewStep1;

  @NonNull
  public final View viewStep2;

  private ActivityRouteGenerateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull ImageView ivStep1,
      @NonNull ImageView ivStep2, @NonNull ImageView ivStep3,
      @NonNull ConstraintLayout stepContainer, @NonNull LayoutToolBarBinding toolBar,
      @NonNull TextView tvStep1, @NonNull TextView tvStep2, @NonNull TextView tvStep3,
      @NonNull ExactlyView viewActivatedStep1, @NonNull ExactlyView viewActivatedStep2,
      @NonNull View viewStep1, @NonNull View viewStep2) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.stepContainer = stepContainer;
    this.toolBar = toolBar;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.viewActivatedStep1 = viewActivatedStep1;
    this.viewActivatedStep2 = viewActivatedStep2;
    this.viewStep1 = viewStep1;
    this.viewStep2 = viewStep2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that LayoutInflater returns the layout's own
    // root and not the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_route_generate, parent, false);
    // Attaching needs a non-null parent; calling with a null parent and true reaches addView on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so if a child is missing, the root is already in parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ActivityRouteGenerateBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the ID that was not found.
    int id;
    // Any failed lookup breaks to the error path after this block; reaching the return inside it
    // is the only way to succeed.
    missingId: {
      id = R.id.container_fragment;
      FrameLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.iv_step1;
      ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.iv_step3;
      ImageView ivStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3 == null) {
        break missingId;
      }

      id = R.id.step_container;
      ConstraintLayout stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Built as soon as the toolbar root is found; if a later lookup fails, this binding is
      // thrown away along with the rest.
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.view_activated_step1;
      ExactlyView viewActivatedStep1 = ViewBindings.findChildViewById(rootView, id);
      if (viewActivatedStep1 == null) {
        break missingId;
      }

      id = R.id.view_activated_step2;
      ExactlyView viewActivatedStep2 = ViewBindings.findChildViewById(rootView, id);
      if (viewActivatedStep2 == null) {
        break missingId;
      }

      id = R.id.view_step1;
      View viewStep1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1 == null) {
        break missingId;
      }

      id = R.id.view_step2;
      View viewStep2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityRouteGenerateBinding((ConstraintLayout) rootView, containerFragment,
          ivStep1, ivStep2, ivStep3, stepContainer, binding_toolBar, tvStep1, tvStep2, tvStep3,
          viewActivatedStep1, viewActivatedStep2, viewStep1, viewStep2);
    }
    // Turns the numeric ID into its resource name, so a missing tv_step2, for example, gives a
    // message ending in id/tv_step2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
