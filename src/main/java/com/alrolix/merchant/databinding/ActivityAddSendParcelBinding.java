/*
 * Binds the activity_add_send_parcel layout, whose root is a LinearLayout, to typed fields for its
 * views. inflate builds the view tree and passes its root to bind. bind finds each required child
 * by ID in a fixed order and hands them all to the private constructor. The binding holds eight
 * input fields (one AddressAutoCompleteTextView and seven EditTexts), nine label TextViews, two
 * more TextViews and the root itself, all final once built. bind stops at the first child it
 * cannot find and throws, so a binding object exists only when every listed view is present.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads end in
 * bind.
 */
public final class ActivityAddSendParcelBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. bind casts the root to LinearLayout without a check,
   * so a layout whose root is another type fails with a ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the app's AddressAutoCompleteTextView rather than a plain EditText, so bind
   * assigns the looked-up view to that subclass type directly.
   */
  @NonNull
  public final AddressAutoCompleteTextView etAddress;

  @NonNull
  public final EditText etConsignee;

  @NonNull
  public final EditText etGoodsCount;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final EditText etParcelId;

  @NonNull
  public final EditText etParcelLabel;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPostcode;

  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelCity;

  @NonNull
  public final TextView labelConsignee;

  @NonNull
  public final TextView labelGoodsCount;

  @NonNull
  public final TextView labelNote;

  @NonNull
  public final TextView labelParcelId;

  @NonNull
  public final TextView labelParcelLabel;

  @NonNull
  public final TextView labelPhone;

  @NonNull
  public final TextView labelPostcode;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvSave;

  /**
   * The same object as rootView, because bind passes the cast root for both arguments. It is
   * public, while rootView is reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout viewRoot;

  /**
   * Only stores views that bind has already checked for null; it performs no checks of its own, so
   * the non-null guarantee rests entirely on bind.
   */
  private ActivityAddSendParcelBinding(@NonNull LinearLayout rootView,
      @NonNull AddressAutoCompleteTextView etAddress, @NonNull EditText etConsignee,
      @NonNull EditText etGoodsCount, @NonNull EditText etNote, @NonNull EditText etParcelId,
      @NonNull EditText etParcelLabel, @NonNull EditText etPhone, @NonNull EditText etPostcode,
      @NonNull TextView labelAddress, @NonNull TextView labelCity,
      @NonNull TextView labelConsignee, @NonNull TextView labelGoodsCount,
      @NonNull TextView labelNote, @NonNull TextView labelParcelId,
      @NonNull TextView labelParcelLabel, @NonNull TextView labelPhone,
      @NonNull TextView labelPostcode, @NonNull TextView tvCity, @NonNull TextView tvSave,
      @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etConsignee = etConsignee;
    this.etGoodsCount = etGoodsCount;
    this.etNote = etNote;
    this.etParcelId = etParcelId;
    this.etParcelLabel = etParcelLabel;
    this.etPhone = etPhone;
    this.etPostcode = etPostcode;
    this.labelAddress = labelAddress;
    this.labelCity = labelCity;
    this.labelConsignee = labelConsignee;
    this.labelGoodsCount = labelGoodsCount;
    this.labelNote = labelNote;
    this.labelParcelId = labelParcelId;
    this.labelParcelLabel = labelParcelLabel;
    this.labelPhone = labelPhone;
    this.labelPostcode = labelPostcode;
    this.tvCity = tvCity;
    this.tvSave = tvSave;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot into a hierarchy
   * itself, for example through setContentView.
   */
  @NonNull
  public static ActivityAddSendParcelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attachment, so it returns the layout's own root rather than
   * the parent. Attaching is then done by hand below. When attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityAddSendParcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root's layout parameters are resolved against it, even though
    // the root is not attached yet.
    View root = inflater.inflate(R.layout.activity_add_send_parcel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each required child in a fixed order inside the labelled block. Any null lookup
   * breaks out of the block, and the code after it turns that lookup's ID into an exception. A
   * partly filled binding is therefore never returned.
   */
  @NonNull
  public static ActivityAddSendParcelBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, and after a break still holds the ID that came back
    // null. For example, if et_address is found but et_consignee is not, id equals
    // R.id.et_consignee when the block exits, so the message names that view.
    int id;
    missingId: {
      id = R.id.et_address;
      // findChildViewById returns null rather than throwing when no view under rootView has this
      // ID. That is what lets each step fall through to its break.
      AddressAutoCompleteTextView etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_consignee;
      EditText etConsignee = ViewBindings.findChildViewById(rootView, id);
      if (etConsignee == null) {
        break missingId;
      }

      id = R.id.et_goods_count;
      EditText etGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (etGoodsCount == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.et_parcel_id;
      EditText etParcelId = ViewBindings.findChildViewById(rootView, id);
      if (etParcelId == null) {
        break missingId;
      }

      id = R.id.et_parcel_label;
      EditText etParcelLabel = ViewBindings.findChildViewById(rootView, id);
      if (etParcelLabel == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_postcode;
      EditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.label_address;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.label_city;
      TextView labelCity = ViewBindings.findChildViewById(rootView, id);
      if (labelCity == null) {
        break missingId;
      }

      id = R.id.label_consignee;
      TextView labelConsignee = ViewBindings.findChildViewById(rootView, id);
      if (labelConsignee == null) {
        break missingId;
      }

      id = R.id.label_goods_count;
      TextView labelGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (labelGoodsCount == null) {
        break missingId;
      }

      id = R.id.label_note;
      TextView labelNote = ViewBindings.findChildViewById(rootView, id);
      if (labelNote == null) {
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

      id = R.id.label_phone;
      TextView labelPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelPhone == null) {
        break missingId;
      }

      id = R.id.label_postcode;
      TextView labelPostcode = ViewBindings.findChildViewById(rootView, id);
      if (labelPostcode == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // No lookup is done for viewRoot; the root view itself is reused, cast to LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityAddSendParcelBinding((LinearLayout) rootView, etAddress, etConsignee,
          etGoodsCount, etNote, etParcelId, etParcelLabel, etPhone, etPostcode, labelAddress,
          labelCity, labelConsignee, labelGoodsCount, labelNote, labelParcelId, labelParcelLabel,
          labelPhone, labelPostcode, tvCity, tvSave, viewRoot);
    }
    // Turns the numeric ID into its resource name, so the message shows a package, type and entry
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. It throws NullPointerException even though the actual cause is
    // a view missing from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
