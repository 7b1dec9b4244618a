/*
 * Binds the views of the dialog_selection_rider layout to typed fields so callers can reach them
 * without doing their own lookups. Both inflate overloads end in bind. bind looks up seven child
 * views by id under the root and builds the binding only when all of them are found; otherwise it
 * throws a NullPointerException that names the first absent id. The root must be a
 * ConstraintLayout, because bind casts it. Every field is final and is set once in the private
 * constructor.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class DialogSelectionRiderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupRider;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRider;

  @NonNull
  public final View topBackground;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private DialogSelectionRiderBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupRider,
      @NonNull TextView labelTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvRider, @NonNull View topBackground, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.groupRider = groupRider;
    this.labelTitle = labelTitle;
    this.progressBar = progressBar;
    this.rvRider = rvRider;
    this.topBackground = topBackground;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectionRiderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectionRiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Attaching is done by hand
    // afterwards, because inflating with attach set to true returns the parent rather than the
    // root, and bind needs the root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_selection_rider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectionRiderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.group_rider;
      Group groupRider = ViewBindings.findChildViewById(rootView, id);
      if (groupRider == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_rider;
      RecyclerView rvRider = ViewBindings.findChildViewById(rootView, id);
      if (rvRider == null) {
        break missingId;
      }

      id = R.id.top_background;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // seven children were found.
      return new DialogSelectionRiderBinding((ConstraintLayout) rootView, groupRider, labelTitle,
          progressBar, rvRider, topBackground, tvCancel, tvConfirm);
    }
    // Reached only through a break. For example, if group_rider and label_title are found but
    // progress_bar is not, id still holds R.id.progress_bar and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
