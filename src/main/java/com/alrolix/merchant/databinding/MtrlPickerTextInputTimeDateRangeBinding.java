/*
 * Holds typed references to the mtrl_picker_text_input_time_date_range layout: two
 * BaseTextInputLayout fields and two AutoCompleteTextInputLayout fields, each pair split into a
 * range start and a range end. The inflate methods inflate the layout detached, optionally add it
 * to the given parent, and pass the root to bind. bind resolves each child by id and either builds
 * the binding or throws, naming the first id it could not find.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.AutoCompleteTextInputLayout;
import com.google.android.material.textfield.BaseTextInputLayout;
import com.alrolix.merchant.R;

public final class MtrlPickerTextInputTimeDateRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextInputLayout mtrlPickerTextInputRangeEnd;

  @NonNull
  public final BaseTextInputLayout mtrlPickerTextInputRangeStart;

  @NonNull
  public final AutoCompleteTextInputLayout mtrlPickerTimeInputRangeEnd;

  @NonNull
  public final AutoCompleteTextInputLayout mtrlPickerTimeInputRangeStart;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private MtrlPickerTextInputTimeDateRangeBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextInputLayout mtrlPickerTextInputRangeEnd,
      @NonNull BaseTextInputLayout mtrlPickerTextInputRangeStart,
      @NonNull AutoCompleteTextInputLayout mtrlPickerTimeInputRangeEnd,
      @NonNull AutoCompleteTextInputLayout mtrlPickerTimeInputRangeStart) {
    this.rootView = rootView;
    this.mtrlPickerTextInputRangeEnd = mtrlPickerTextInputRangeEnd;
    this.mtrlPickerTextInputRangeStart = mtrlPickerTextInputRangeStart;
    this.mtrlPickerTimeInputRangeEnd = mtrlPickerTimeInputRangeEnd;
    this.mtrlPickerTimeInputRangeStart = mtrlPickerTimeInputRangeStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrlPickerTextInputTimeDateRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrlPickerTextInputTimeDateRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, so the inflater returns the layout's own root view,
    // and attaching is done separately below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mtrl_picker_text_input_time_date_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrlPickerTextInputTimeDateRangeBinding bind(@NonNull View rootView) {
    int id;
    // The text inputs are looked up end before start, then the time inputs in the same order. id
    // is reassigned before each lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.mtrl_picker_text_input_range_end;
      BaseTextInputLayout mtrlPickerTextInputRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (mtrlPickerTextInputRangeEnd == null) {
        break missingId;
      }

      id = R.id.mtrl_picker_text_input_range_start;
      BaseTextInputLayout mtrlPickerTextInputRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (mtrlPickerTextInputRangeStart == null) {
        break missingId;
      }

      id = R.id.mtrl_picker_time_input_range_end;
      AutoCompleteTextInputLayout mtrlPickerTimeInputRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (mtrlPickerTimeInputRangeEnd == null) {
        break missingId;
      }

      id = R.id.mtrl_picker_time_input_range_start;
      AutoCompleteTextInputLayout mtrlPickerTimeInputRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (mtrlPickerTimeInputRangeStart == null) {
        break missingId;
      }

      // Reached only when all four views resolved. rootView must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new MtrlPickerTextInputTimeDateRangeBinding((LinearLayout) rootView,
          mtrlPickerTextInputRangeEnd, mtrlPickerTextInputRangeStart, mtrlPickerTimeInputRangeEnd,
          mtrlPickerTimeInputRangeStart);
    }
    // The message carries the full resource name, for example one ending in
    // id/mtrl_picker_time_input_range_start when that view is absent. A NullPointerException here
    // signals a required view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
