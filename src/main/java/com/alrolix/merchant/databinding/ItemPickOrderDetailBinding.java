/*
 * Wraps the item_pick_order_detail layout in an object whose public fields point straight at its
 * required child views. Inflation goes through inflate, which hands the new root to bind. bind
 * resolves each id under that root, aborts on the first one absent, and otherwise builds the
 * binding through the private constructor. Once built, the object holds only these final
 * references and adds no behaviour beyond getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

/**
 * Every field is assigned once in the constructor, and the constructor runs only after bind has
 * found each view, so none of them can be null.
 */
public final class ItemPickOrderDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its type requires the inflated layout's root to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageView, unlike the TextViews around it, so the view with id iv_check must be an
   * ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelGoodsCount;

  @NonNull
  public final TextView labelOrderCount;

  @NonNull
  public final TextView labelParcelId;

  @NonNull
  public final TextView labelParcelLabel;

  @NonNull
  public final TextView labelReceiver;

  /**
   * Typed as plain View, so any widget class carrying the id line satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvOrderCount;

  @NonNull
  public final TextView tvParcelId;

  @NonNull
  public final TextView tvParcelLabel;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private; bind is the only caller and passes the views in the same order as these parameters,
   * so a new field must be added to both places in matching position.
   */
  private ItemPickOrderDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView labelAddress, @NonNull TextView labelGoodsCount,
      @NonNull TextView labelOrderCount, @NonNull TextView labelParcelId,
      @NonNull TextView labelParcelLabel, @NonNull TextView labelReceiver, @NonNull View line,
      @NonNull TextView textView7, @NonNull TextView tvDetail, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvOrderCount, @NonNull TextView tvParcelId,
      @NonNull TextView tvParcelLabel, @NonNull TextView tvReceiver,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.labelAddress = labelAddress;
    this.labelGoodsCount = labelGoodsCount;
    this.labelOrderCount = labelOrderCount;
    this.labelParcelId = labelParcelId;
    this.labelParcelLabel = labelParcelLabel;
    this.labelReceiver = labelReceiver;
    this.line = line;
    this.textView7 = textView7;
    this.tvDetail = tvDetail;
    this.tvGoodsCount = tvGoodsCount;
    this.tvOrderCount = tvOrderCount;
    this.tvParcelId = tvParcelId;
    this.tvParcelLabel = tvParcelLabel;
    this.tvReceiver = tvReceiver;
    this.tvStartAddress = tvStartAddress;
    this.tvStatus = tvStatus;
  }

  /**
   * Returns the view bind was given, which after inflate is the newly inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the view detached and without parent layout params; the caller adds it to a container.
   */
  @NonNull
  public static ItemPickOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to LayoutInflater only to derive layout params, because attaching is
   * decided by the flag here. With attachToParent true, a null parent would fail at addView, so a
   * parent is required in that case.
   */
  @NonNull
  public static ItemPickOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pick_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be applied to a root that was inflated elsewhere, as long as it is a ConstraintLayout
   * containing all the ids below.
   */
  @NonNull
  public static ItemPickOrderDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the id before the lookup so that a break leaves id naming the view that
      // was not found. If iv_check and label_address exist but label_goods_count does not, the
      // exception names label_goods_count.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.label_address;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.label_goods_count;
      TextView labelGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (labelGoodsCount == null) {
        break missingId;
      }

      id = R.id.label_order_count;
      TextView labelOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderCount == null) {
        break missingId;
      }

      id = R.id.label_parcel_id;
      TextView labelParcelId = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelId == null) {
        break missingId;
      }

      id = R.id.label_parcel_label;
      TextView labelParcelLabel = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelLabel == null) {
        break missingId;
      }

      id = R.id.label_receiver;
      TextView labelReceiver = ViewBindings.findChildViewById(rootView, id);
      if (labelReceiver == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // A lookup that finds a view of the wrong class throws ClassCastException on assignment
      // instead of taking the break path.
      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_order_count;
      TextView tvOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_parcel_id;
      TextView tvParcelId = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelId == null) {
        break missingId;
      }

      id = R.id.tv_parcel_label;
      TextView tvParcelLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelLabel == null) {
        break missingId;
      }

      id = R.id.tv_receiver;
      TextView tvReceiver = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiver == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException for any other root class, after
      // all the children have already been found.
      return new ItemPickOrderDetailBinding((ConstraintLayout) rootView, ivCheck, labelAddress,
          labelGoodsCount, labelOrderCount, labelParcelId, labelParcelLabel, labelReceiver, line,
          textView7, tvDetail, tvGoodsCount, tvOrderCount, tvParcelId, tvParcelLabel, tvReceiver,
          tvStartAddress, tvStatus);
    }
    // Runs only after a break; the name lookup makes the NullPointerException message show the
    // resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
