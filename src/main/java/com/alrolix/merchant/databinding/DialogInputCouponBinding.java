/*
 * Binds dialog_input_coupon, a ConstraintLayout with a coupon input and a confirm text, to final
 * fields; inflate creates the layout, and bind resolves the two ids, returning the binding or
 * throwing with the name of the first id not found.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class DialogInputCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCoupon;

  @NonNull
  public final TextView tvConfirm;

  private DialogInputCouponBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etCoupon,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etCoupon = etCoupon;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind casts; the parent, if
    // any, only provides layout params until addView.
    View root = inflater.inflate(R.layout.dialog_input_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputCouponBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a missing tv_confirm leaves id at R.id.tv_confirm for
    // the message below.
    missingId: {
      id = R.id.et_coupon;
      EditText etCoupon = ViewBindings.findChildViewById(rootView, id);
      if (etCoupon == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogInputCouponBinding((ConstraintLayout) rootView, etCoupon, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
