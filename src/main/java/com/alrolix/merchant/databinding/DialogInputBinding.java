/*
 * Binds dialog_input, a LinearLayout holding an OK text and a content input, to two final fields.
 * inflate produces the layout and delegates to bind, which finds both ids and builds the binding
 * or throws, naming whichever is missing first.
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

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogInputBtnOk;

  @NonNull
  public final EditText dialogInputEtContent;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogInputBtnOk,
      @NonNull EditText dialogInputEtContent) {
    this.rootView = rootView;
    this.dialogInputBtnOk = dialogInputBtnOk;
    this.dialogInputEtContent = dialogInputEtContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout's own root; addView attaches it
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // dialog_input_btn_ok is checked first, so if both views are absent the exception names
    // dialog_input_btn_ok.
    missingId: {
      id = R.id.dialog_input_btn_ok;
      TextView dialogInputBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputBtnOk == null) {
        break missingId;
      }

      id = R.id.dialog_input_et_content;
      EditText dialogInputEtContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputEtContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogInputBinding((LinearLayout) rootView, dialogInputBtnOk, dialogInputEtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
