/*
 * Binds the activity_edit_consignee layout, whose root is a ConstraintLayout, to typed fields.
 * These are an address auto-complete field, two EditTexts, three label TextViews, a toolbar and a
 * save TextView. inflate builds the view tree and hands its root to bind. bind searches for each
 * child by ID in a fixed order, wraps the toolbar view in a LayoutToolBarBinding, and passes
 * everything to the private constructor. A missing view stops the search and raises a
 * NullPointerException carrying that view's resource name, so a half-built binding never escapes.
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
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView;

public final class ActivityEditConsigneeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddressAutoCompleteTextView etAddress;

  @NonNull
  public final EditText etConsignee;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelConsignee;

  @NonNull
  public final TextView labelPhone;

  /**
   * Holds a nested binding made from the view under R.id.tool_bar, rather than the View itself.
   */
  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvSave;

  private ActivityEditConsigneeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressAutoCompleteTextView etAddress, @NonNull EditText etConsignee,
      @NonNull EditText etPhone, @NonNull TextView labelAddress, @NonNull TextView labelConsignee,
      @NonNull TextView labelPhone, @NonNull LayoutToolBarBinding toolBar,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etConsignee = etConsignee;
    this.etPhone = etPhone;
    this.labelAddress = labelAddress;
    this.labelConsignee = labelConsignee;
    this.labelPhone = labelPhone;
    this.toolBar = toolBar;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent; the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityEditConsigneeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditConsigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_consignee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first null ends the search. For example, if et_phone is
   * missing, id is R.id.et_phone at the break, and the labels, toolbar and tv_save are never
   * looked up.
   */
  @NonNull
  public static ActivityEditConsigneeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_address;
      AddressAutoCompleteTextView etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_consignee;
      EditText etConsignee = ViewBindings.findChildViewById(rootView, id);
      if (etConsignee == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.label_address;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.label_consignee;
      TextView labelConsignee = ViewBindings.findChildViewById(rootView, id);
      if (labelConsignee == null) {
        break missingId;
      }

      id = R.id.label_phone;
      TextView labelPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelPhone == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Only the toolbar's presence is checked here; its inner views are bound by
      // LayoutToolBarBinding.bind below, before tv_save is searched.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout rooted in another type
      // throws ClassCastException.
      return new ActivityEditConsigneeBinding((ConstraintLayout) rootView, etAddress, etConsignee,
          etPhone, labelAddress, labelConsignee, labelPhone, binding_toolBar, tvSave);
    }
    // Reached only through a break; id still holds the failed lookup's ID, which is turned into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
