/*
 * Binds one item_send_detail row to twelve typed child views: ten text views, a View named line
 * and a LinearLayout named llLabel. Inflation and binding are separate steps: either inflate
 * overload creates the tree and then calls bind, while bind alone can wrap a tree made elsewhere.
 * bind checks all twelve ids in a fixed order and throws on the first absent one, so a returned
 * binding never holds a null field.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ItemSendDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelParcelId;

  /**
   * A plain View here, unlike the ExactlyView line in the route and shortage rows, so any view
   * class with the line id satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressRemark;

  @NonNull
  public final TextView tvConsignee;

  @NonNull
  public final TextView tvDeliveryNote;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvMerchantNote;

  @NonNull
  public final TextView tvParcelId;

  /**
   * Private, so instances come only from bind. Most parameters share the TextView type, so a
   * reordered argument list still compiles but puts views in the wrong fields.
   */
  private ItemSendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelParcelId, @NonNull View line, @NonNull LinearLayout llLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressRemark, @NonNull TextView tvConsignee,
      @NonNull TextView tvDeliveryNote, @NonNull TextView tvEdit, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvLabel, @NonNull TextView tvMerchantNote, @NonNull TextView tvParcelId) {
    this.rootView = rootView;
    this.labelParcelId = labelParcelId;
    this.line = line;
    this.llLabel = llLabel;
    this.tvAddress = tvAddress;
    this.tvAddressRemark = tvAddressRemark;
    this.tvConsignee = tvConsignee;
    this.tvDeliveryNote = tvDeliveryNote;
    this.tvEdit = tvEdit;
    this.tvGoodsCount = tvGoodsCount;
    this.tvLabel = tvLabel;
    this.tvMerchantNote = tvMerchantNote;
    this.tvParcelId = tvParcelId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the row is added to parent as its last child, because addView
   * without an index appends.
   */
  @NonNull
  public static ItemSendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_send_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Twelve checks run from label_parcel_id to tv_parcel_id. If tv_consignee and tv_merchant_note
    // are both absent, the sixth check fails first and tv_consignee is reported, so fixing one
    // missing id can reveal the next only on a later run.
    missingId: {
      id = R.id.label_parcel_id;
      TextView labelParcelId = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelId == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_label;
      LinearLayout llLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLabel == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_remark;
      TextView tvAddressRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressRemark == null) {
        break missingId;
      }

      id = R.id.tv_consignee;
      TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tv_delivery_note;
      TextView tvDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNote == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_merchant_note;
      TextView tvMerchantNote = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantNote == null) {
        break missingId;
      }

      id = R.id.tv_parcel_id;
      TextView tvParcelId = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelId == null) {
        break missingId;
      }

      // Only reached with all twelve views non-null; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemSendDetailBinding((ConstraintLayout) rootView, labelParcelId, line, llLabel,
          tvAddress, tvAddressRemark, tvConsignee, tvDeliveryNote, tvEdit, tvGoodsCount, tvLabel,
          tvMerchantNote, tvParcelId);
    }
    // The message carries the resource name from getResourceName, for example one ending in
    // id/tv_edit, rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
