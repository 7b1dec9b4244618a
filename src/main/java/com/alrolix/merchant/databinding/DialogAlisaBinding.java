/*
 * Binds the dialog_alisa layout to typed fields, so callers reach its alias input, its labels, two
 * ExactlyView views and its confirm text without repeated lookups. Callers either call inflate,
 * which inflates the layout and passes its root to bind, or call bind directly on a view already
 * inflated from that layout. bind resolves the seven child ids in turn and builds the binding only
 * once every one is present; otherwise it throws, naming the first id it could not find.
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

public final class DialogAlisaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAlias;

  @NonNull
  public final TextView labelSelected;

  @NonNull
  public final ExactlyView line1;

  @NonNull
  public final ExactlyView line2;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSelected;

  private DialogAlisaBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etAlias,
      @NonNull TextView labelSelected, @NonNull ExactlyView line1, @NonNull ExactlyView line2,
      @NonNull TextView tvConfirm, @NonNull TextView tvLabel, @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.etAlias = etAlias;
    this.labelSelected = labelSelected;
    this.line1 = line1;
    this.line2 = line2;
    this.tvConfirm = tvConfirm;
    this.tvLabel = tvLabel;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlisaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is inflated detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlisaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than the parent;
    // attaching is done by hand below, so attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.dialog_alisa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlisaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left, id still
    // holds that view's id; e.g. if et_alias is found but label_selected is not, the message names
    // label_selected.
    missingId: {
      id = R.id.et_alias;
      EditText etAlias = ViewBindings.findChildViewById(rootView, id);
      if (etAlias == null) {
        break missingId;
      }

      id = R.id.label_selected;
      TextView labelSelected = ViewBindings.findChildViewById(rootView, id);
      if (labelSelected == null) {
        break missingId;
      }

      id = R.id.line1;
      ExactlyView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ExactlyView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogAlisaBinding((ConstraintLayout) rootView, etAlias, labelSelected, line1,
          line2, tvConfirm, tvLabel, tvSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
