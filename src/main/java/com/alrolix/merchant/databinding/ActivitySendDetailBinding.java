/*
 * Holds the send-detail screen's views: two label TextViews, two value TextViews, a parcel
 * RecyclerView and a toolbar binding. Inflate builds the tree and passes it to bind. Bind looks up
 * each child in field order and builds the instance only if none is missing. The first missing
 * child stops the lookups and causes an exception that names that child.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ActivitySendDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The label TextViews are bound and checked like every other child; each one must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final TextView labelParcelCount;

  @NonNull
  public final TextView labelSendNumber;

  @NonNull
  public final RecyclerView rvParcel;

  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvParcelCount;

  @NonNull
  public final TextView tvSendNumber;

  private ActivitySendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelParcelCount, @NonNull TextView labelSendNumber,
      @NonNull RecyclerView rvParcel, @NonNull LayoutToolBarBinding toolBar,
      @NonNull TextView tvParcelCount, @NonNull TextView tvSendNumber) {
    this.rootView = rootView;
    this.labelParcelCount = labelParcelCount;
    this.labelSendNumber = labelSendNumber;
    this.rvParcel = rvParcel;
    this.toolBar = toolBar;
    this.tvParcelCount = tvParcelCount;
    this.tvSendNumber = tvSendNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned even when a parent is given, because attach is fixed to false
    // here.
    View root = inflater.inflate(R.layout.activity_send_detail, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so the error path after this block knows which child
    // was missing.
    missingId: {
      id = R.id.label_parcel_count;
      TextView labelParcelCount = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelCount == null) {
        break missingId;
      }

      id = R.id.label_send_number;
      TextView labelSendNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelSendNumber == null) {
        break missingId;
      }

      id = R.id.rv_parcel;
      RecyclerView rvParcel = ViewBindings.findChildViewById(rootView, id);
      if (rvParcel == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and handed to its own binding class, which resolves
      // the toolbar's children.
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Built before tv_parcel_count and tv_send_number are checked; if either is missing, this
      // binding is discarded.
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_parcel_count;
      TextView tvParcelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelCount == null) {
        break missingId;
      }

      id = R.id.tv_send_number;
      TextView tvSendNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSendNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; child lookups cannot
      // catch this.
      return new ActivitySendDetailBinding((ConstraintLayout) rootView, labelParcelCount,
          labelSendNumber, rvParcel, binding_toolBar, tvParcelCount, tvSendNumber);
    }
    // getResourceName turns the ID held in id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
