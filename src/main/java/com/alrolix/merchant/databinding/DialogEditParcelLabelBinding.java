/*
 * Binds dialog_edit_parcel_label, a ConstraintLayout with prefix and start-number inputs, their
 * labels, a parcel count text, a confirm text and three ExactlyView views, to ten final fields.
 * inflate creates the layout and delegates to bind, which callers can also use on a root already
 * inflated elsewhere. bind looks up each id one after another, keeping the last id tried in a
 * local, and constructs the binding only when every lookup succeeded. A single missing view ends
 * the block early and produces a NullPointerException carrying that id's resource name.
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
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class DialogEditParcelLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final EditText etPrefix;

  @NonNull
  public final TextView labelParcel;

  @NonNull
  public final TextView labelPrefix;

  @NonNull
  public final TextView labelStartNumber;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvParcelCount;

  @NonNull
  public final ExactlyView viewLine;

  @NonNull
  public final ExactlyView viewLine1;

  @NonNull
  public final ExactlyView viewLine2;

  private DialogEditParcelLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etNumber, @NonNull EditText etPrefix, @NonNull TextView labelParcel,
      @NonNull TextView labelPrefix, @NonNull TextView labelStartNumber,
      @NonNull TextView tvConfirm, @NonNull TextView tvParcelCount, @NonNull ExactlyView viewLine,
      @NonNull ExactlyView viewLine1, @NonNull ExactlyView viewLine2) {
    this.rootView = rootView;
    this.etNumber = etNumber;
    this.etPrefix = etPrefix;
    this.labelParcel = labelParcel;
    this.labelPrefix = labelPrefix;
    this.labelStartNumber = labelStartNumber;
    this.tvConfirm = tvConfirm;
    this.tvParcelCount = tvParcelCount;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditParcelLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is inflated detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditParcelLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent, which lets
    // bind see the root it expects; attaching happens by hand just after.
    View root = inflater.inflate(R.layout.dialog_edit_parcel_label, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditParcelLabelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order from et_number to view_line2; e.g. if only view_line1 is absent,
    // the first eight succeed, id is left at R.id.view_line1 and the exception names it.
    missingId: {
      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.et_prefix;
      EditText etPrefix = ViewBindings.findChildViewById(rootView, id);
      if (etPrefix == null) {
        break missingId;
      }

      id = R.id.label_parcel;
      TextView labelParcel = ViewBindings.findChildViewById(rootView, id);
      if (labelParcel == null) {
        break missingId;
      }

      id = R.id.label_prefix;
      TextView labelPrefix = ViewBindings.findChildViewById(rootView, id);
      if (labelPrefix == null) {
        break missingId;
      }

      id = R.id.label_start_number;
      TextView labelStartNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelStartNumber == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_parcel_count;
      TextView tvParcelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelCount == null) {
        break missingId;
      }

      id = R.id.view_line;
      ExactlyView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line1;
      ExactlyView viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      ExactlyView viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogEditParcelLabelBinding((ConstraintLayout) rootView, etNumber, etPrefix,
          labelParcel, labelPrefix, labelStartNumber, tvConfirm, tvParcelCount, viewLine, viewLine1,
          viewLine2);
    }
    // Turns the numeric id into its resource name, so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
