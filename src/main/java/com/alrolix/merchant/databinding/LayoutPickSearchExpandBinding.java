/*
 * Binds the views of the layout_pick_search_expand layout to typed final fields for direct access.
 * The inflate methods create the hierarchy, optionally attach it to a parent and pass the root to
 * bind. bind checks 11 required ids in turn and either builds the binding or throws
 * NullPointerException naming the first id it could not find. Instances carry only these final
 * references, set once by the private constructor.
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

/**
 * getRoot returns the ConstraintLayout that bind received; each public field points to a view
 * found beneath it.
 */
public final class LayoutPickSearchExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etParcelKeyword;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final Group groupExpand;

  /**
   * Declared as the Material BaseTextInputLayout, so the view under this id must be that class or
   * a subclass; assigning the lookup result to this type fails with ClassCastException otherwise.
   */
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
   * Reached only from bind, after each argument has been checked for null.
   */
  private LayoutPickSearchExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etParcelKeyword, @NonNull FrameLayout flSearch, @NonNull Group groupExpand,
      @NonNull BaseTextInputLayout inputSelectorStatus, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLoading, @NonNull TextView labelParcelId, @NonNull TextView labelStatus,
      @NonNull TextView tvMore, @NonNull TextView tvSearch,
      @NonNull LinearLayout viewSearchToggle) {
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
    // Returns the stored root itself, the same view the fields were found in.
    return rootView;
  }

  @NonNull
  public static LayoutPickSearchExpandBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickSearchExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent serves only to derive the root's layout params, and the
    // inflater returns the layout root itself.
    View root = inflater.inflate(R.layout.layout_pick_search_expand, parent, false);
    // Attachment happens here so bind always receives the layout root; a true flag needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickSearchExpandBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Each failed lookup breaks out with id naming the view that was absent; success returns from
    // inside the block.
    missingId: {
      // Lookups follow field-name order, so with both iv_arrow and tv_more missing, iv_arrow is
      // the one reported.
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

      // The ConstraintLayout cast is reached only after all 11 lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new LayoutPickSearchExpandBinding((ConstraintLayout) rootView, etParcelKeyword, flSearch,
          groupExpand, inputSelectorStatus, ivArrow, ivLoading, labelParcelId, labelStatus, tvMore,
          tvSearch, viewSearchToggle);
    }
    // Example message: "Missing required view with ID: com.alrolix.merchant:id/iv_loading".
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the failed int id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
