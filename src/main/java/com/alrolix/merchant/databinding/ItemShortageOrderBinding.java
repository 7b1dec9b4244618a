/*
 * Binds one item_shortage_order row, holding an ImageView, an ExactlyView named line, a
 * RecyclerView and two text views, one of them named textView9. Either inflate overload builds the
 * tree and hands it to bind. bind looks up all five ids in order and returns a binding only when
 * each is found; otherwise it throws with the resource name of the first absent id.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemShortageOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPickType;

  @NonNull
  public final ExactlyView line;

  @NonNull
  public final RecyclerView rvGoods;

  /**
   * Required like every other field: a layout that drops textView9 makes bind throw, whether or
   * not anything reads the field.
   */
  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvOrderNumber;

  private ItemShortageOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPickType,
      @NonNull ExactlyView line, @NonNull RecyclerView rvGoods, @NonNull TextView textView9,
      @NonNull TextView tvOrderNumber) {
    this.rootView = rootView;
    this.ivPickType = ivPickType;
    this.line = line;
    this.rvGoods = rvGoods;
    this.textView9 = textView9;
    this.tvOrderNumber = tvOrderNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortageOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortageOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the only attach is the addView below, and it runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_shortage_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortageOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Checks run iv_pick_type, line, rv_goods, textView9, tv_order_number; if rv_goods and
    // tv_order_number are both missing, rv_goods is reported, as it is the third check.
    missingId: {
      id = R.id.iv_pick_type;
      ImageView ivPickType = ViewBindings.findChildViewById(rootView, id);
      if (ivPickType == null) {
        break missingId;
      }

      id = R.id.line;
      ExactlyView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      // Every lookup succeeded here. The cast requires rootView to be a ConstraintLayout, and the
      // binding stores rvGoods without setting up its adapter.
      return new ItemShortageOrderBinding((ConstraintLayout) rootView, ivPickType, line, rvGoods,
          textView9, tvOrderNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
