/*
 * Gives direct access to five TextViews in the R.layout.item_parcel_goods tree, whose root must be
 * a LinearLayout. Both inflate overloads finish in bind. bind looks up each child by id in order
 * and throws a NullPointerException naming the first one not found. Otherwise it returns a binding
 * whose final fields stay tied to that tree.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ItemParcelGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvRealCount;

  @NonNull
  public final TextView tvRequestCount;

  @NonNull
  public final TextView tvSuk;

  /**
   * Only bind calls this. All five children are TextViews, so the argument order there must match
   * this list, or text would go to the wrong view with no compile error.
   */
  private ItemParcelGoodsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvNumber, @NonNull TextView tvRealCount, @NonNull TextView tvRequestCount,
      @NonNull TextView tvSuk) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvRealCount = tvRealCount;
    this.tvRequestCount = tvRequestCount;
    this.tvSuk = tvSuk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParcelGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParcelGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater can derive layout params from parent without adding
    // the view; adding follows only on request.
    View root = inflater.inflate(R.layout.item_parcel_goods, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or a NullPointerException is
      // thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParcelGoodsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed lookup breaks to the throw after this block, and success on all five reaches the
    // return inside it.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_real_count;
      TextView tvRealCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRealCount == null) {
        break missingId;
      }

      id = R.id.tv_request_count;
      TextView tvRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCount == null) {
        break missingId;
      }

      id = R.id.tv_suk;
      TextView tvSuk = ViewBindings.findChildViewById(rootView, id);
      if (tvSuk == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not itself a LinearLayout, even
      // when all five children exist.
      return new ItemParcelGoodsBinding((LinearLayout) rootView, tvName, tvNumber, tvRealCount,
          tvRequestCount, tvSuk);
    }
    // id is the failed one, giving a message such as "Missing required view with ID:
    // com.alrolix.merchant:id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
