/*
 * Binds the dialog_wheel_rider layout to typed fields, including a Wheel3DView under the id
 * wheel_rider. inflate loads the layout, optionally adds it to a parent, and passes the root to
 * bind. bind finds seven children by id in a fixed order and builds the binding only when all of
 * them exist. On the first absent id it throws a NullPointerException that carries that id's
 * resource name. The root is cast to ConstraintLayout, so the layout's top element must be one.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.wheel.Wheel3DView;

public final class DialogWheelRiderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupRider;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View topBackground;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final Wheel3DView wheelRider;

  private DialogWheelRiderBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupRider,
      @NonNull TextView labelTitle, @NonNull ProgressBar progressBar, @NonNull View topBackground,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull Wheel3DView wheelRider) {
    this.rootView = rootView;
    this.groupRider = groupRider;
    this.labelTitle = labelTitle;
    this.progressBar = progressBar;
    this.topBackground = topBackground;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.wheelRider = wheelRider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelRiderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelRiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value the root itself, which bind needs.
    // The parent is still passed so that layout params come from it. Callers passing true for
    // attachToParent must also pass a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wheel_rider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelRiderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.group_rider;
      Group groupRider = ViewBindings.findChildViewById(rootView, id);
      if (groupRider == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_background;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.wheel_rider;
      // findChildViewById is generic, so a view under wheel_rider that is not a Wheel3DView fails
      // at this assignment with ClassCastException rather than with the missing-view error.
      Wheel3DView wheelRider = ViewBindings.findChildViewById(rootView, id);
      if (wheelRider == null) {
        break missingId;
      }

      // All seven lookups passed; the root cast fails with ClassCastException if the top element
      // is not a ConstraintLayout.
      return new DialogWheelRiderBinding((ConstraintLayout) rootView, groupRider, labelTitle,
          progressBar, topBackground, tvCancel, tvConfirm, wheelRider);
    }
    // Only a break reaches here. For example, if every view through tv_cancel resolves but
    // tv_confirm does not, id is R.id.tv_confirm and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
