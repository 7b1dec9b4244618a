/*
 * Binds the dialog_wheel_sms layout, a ConstraintLayout root holding a title, cancel and confirm
 * TextViews, a plain View and a Wheel3DView, to typed fields. The inflate overloads load the
 * layout and pass the root to bind. bind checks the five ids in order and throws a
 * NullPointerException naming the first one that is absent. When all five resolve, bind builds an
 * immutable binding.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.wheel.Wheel3DView;

public final class DialogWheelSmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Typed only as View, so any widget under the id view2 satisfies the lookup.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final Wheel3DView wheelSms;

  private DialogWheelSmsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelTitle,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull View view2,
      @NonNull Wheel3DView wheelSms) {
    this.rootView = rootView;
    this.labelTitle = labelTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.view2 = view2;
    this.wheelSms = wheelSms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attachment is done by hand, so bind sees the
    // inflated root. A true attachToParent with a null parent cannot work.
    View root = inflater.inflate(R.layout.dialog_wheel_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelSmsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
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

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.wheel_sms;
      // A view under wheel_sms that is not a Wheel3DView fails here with ClassCastException
      // instead of reaching the missing-view path.
      Wheel3DView wheelSms = ViewBindings.findChildViewById(rootView, id);
      if (wheelSms == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogWheelSmsBinding((ConstraintLayout) rootView, labelTitle, tvCancel,
          tvConfirm, view2, wheelSms);
    }
    // id is the first id not found. If label_title resolves but tv_cancel does not, the message
    // names tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
