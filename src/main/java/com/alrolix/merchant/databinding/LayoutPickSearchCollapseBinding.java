/*
 * Binds the eleven required children of the layout_pick_search_collapse layout to typed public
 * fields. inflate builds the tree, optionally adds it to a parent, and passes the root to bind.
 * bind looks up each child by id in a fixed order and builds the binding only if all of them are
 * present; otherwise it throws with the resource name of the first missing id. The root is kept
 * privately, returned by getRoot, and cast to ConstraintLayout, so the layout's top element must
 * be one.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.BaseTextInputLayout;
import com.alrolix.merchant.R;

public final class LayoutPickSearchCollapseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etParcelKeyword;

  @NonNull
  public final FrameLayout flSearch;

  /**
   * The Group shows or hides all of the views it references at once, instead of each one being
   * toggled separately.
   */
  @NonNull
  public final Group groupExpand;

  @NonNull
  public final BaseTextInputLayout inputSelectorStatus;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView labelParcelId;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final LinearLayout viewSearchToggle;

  /**
   * Private, and called only from bind once all eleven lookups succeed, so no field is ever null.
   */
  private LayoutPickSearchCollapseBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etParcelKeyword, @NonNull FrameLayout flSearch, @NonNull Group groupExpand,
      @NonNull BaseTextInputLayout inputSelectorStatus, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLoading, @NonNull TextView labelParcelId, @NonNull TextView labelStatus,
      @NonNull TextView tvMore, @NonNull TextView tvSearch, @NonNull LinearLayout viewSearchToggle) {
    this.rootView = rootView;
    this.etParcelKeyword = etParcelKeyword;
    this.flSearch = flSearch;
    this.groupExpand = groupExpand;
    this.inputSelectorStatus = inputSelectorStatus;
    this.ivArrow = ivArrow;
    this.ivLoading = ivLoading;
    this.labelParcelId = labelParcelId;
    this.labelStatus = labelStatus;
    this.tvMore = tvMore;
    this.tvSearch = tvSearch;
    this.viewSearchToggle = viewSearchToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left unattached and its layout params are not resolved against any
   * container.
   */
  @NonNull
  public static LayoutPickSearchCollapseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickSearchCollapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root itself; attachment happens only
    // through the addView call below.
    View root = inflater.inflate(R.layout.layout_pick_search_collapse, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickSearchCollapseBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends the block and is reported.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If label_status is the only absent view, the
      // seven lookups before it succeed, id becomes R.id.label_status, the break skips tv_more,
      // tv_search and view_search_toggle, and the message names label_status.
      id = R.id.et_parcel_keyword;
      EditText etParcelKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etParcelKeyword == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.group_expand;
      Group groupExpand = ViewBindings.findChildViewById(rootView, id);
      if (groupExpand == null) {
        break missingId;
      }

      id = R.id.input_selector_status;
      BaseTextInputLayout inputSelectorStatus = ViewBindings.findChildViewById(rootView, id);
      if (inputSelectorStatus == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.label_parcel_id;
      TextView labelParcelId = ViewBindings.findChildViewById(rootView, id);
      if (labelParcelId == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_search_toggle;
      LinearLayout viewSearchToggle = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchToggle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Arguments must follow the constructor's order
      // exactly: labelParcelId, labelStatus, tvMore and tvSearch are all TextView, so a misplaced
      // one would compile yet point at the wrong view.
      return new LayoutPickSearchCollapseBinding((ConstraintLayout) rootView, etParcelKeyword,
          flSearch, groupExpand, inputSelectorStatus, ivArrow, ivLoading, labelParcelId, labelStatus,
          tvMore, tvSearch, viewSearchToggle);
    }
    // id is assigned only from R.id constants, so getResourceName can turn the failed integer back
    // into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
