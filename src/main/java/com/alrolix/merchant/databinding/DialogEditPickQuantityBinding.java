/*
 * Binds dialog_edit_pick_quantity, a ConstraintLayout with a quantity input and text views for the
 * confirm action, goods count and goods name, to final fields. The one-argument inflate delegates
 * to the three-argument one, which inflates and hands the root to bind. bind checks the four ids
 * in sequence and yields the binding only when all exist; otherwise it throws a
 * NullPointerException naming the first id not found.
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

public final class DialogEditPickQuantityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvGoodsName;

  private DialogEditPickQuantityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etQuantity, @NonNull TextView tvConfirm, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvGoodsName) {
    this.rootView = rootView;
    this.etQuantity = etQuantity;
    this.tvConfirm = tvConfirm;
    this.tvGoodsCount = tvGoodsCount;
    this.tvGoodsName = tvGoodsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPickQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPickQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; attaching to parent is
    // done by addView below, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.dialog_edit_pick_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPickQuantityBinding bind(@NonNull View rootView) {
    int id;
    // Order is et_quantity, tv_confirm, tv_goods_count, tv_goods_name; if tv_goods_count and
    // tv_goods_name are both missing, id stays at R.id.tv_goods_count and only that one is
    // reported.
    missingId: {
      id = R.id.et_quantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogEditPickQuantityBinding((ConstraintLayout) rootView, etQuantity, tvConfirm,
          tvGoodsCount, tvGoodsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
