/*
 * Binds layout_tool_bar, a LinearLayout root that holds a ConstraintLayout content bar, an icon
 * and a text view for each side, and a title. The inflate overloads build the tree and pass its
 * root to bind. bind finds all six children by id before constructing the binding, so a missing
 * view fails there, not later when a field is used.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class LayoutToolBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root and distinct from it: the root is the LinearLayout and is reached
   * only through getRoot.
   */
  @NonNull
  public final ConstraintLayout contentBar;

  @NonNull
  public final ImageView ivBarLeft;

  @NonNull
  public final ImageView ivBarRight;

  @NonNull
  public final TextView tvBarLeft;

  @NonNull
  public final TextView tvBarRight;

  @NonNull
  public final TextView tvBarTitle;

  private LayoutToolBarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentBar, @NonNull ImageView ivBarLeft,
      @NonNull ImageView ivBarRight, @NonNull TextView tvBarLeft, @NonNull TextView tvBarRight,
      @NonNull TextView tvBarTitle) {
    this.rootView = rootView;
    this.contentBar = contentBar;
    this.ivBarLeft = ivBarLeft;
    this.ivBarRight = ivBarRight;
    this.tvBarLeft = tvBarLeft;
    this.tvBarRight = tvBarRight;
    this.tvBarTitle = tvBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root attributes that need a container, such as width and height,
   * are not applied until the caller adds the root somewhere.
   */
  @NonNull
  public static LayoutToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root, which is added to parent only on
    // request. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup breaks out of this block it still holds the
    // id of the first missing view, in the order listed.
    missingId: {
      id = R.id.content_bar;
      ConstraintLayout contentBar = ViewBindings.findChildViewById(rootView, id);
      if (contentBar == null) {
        break missingId;
      }

      // For example, if iv_bar_left and tv_bar_title are both missing, the break just after this
      // lookup fires first and only iv_bar_left is reported.
      id = R.id.iv_bar_left;
      ImageView ivBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBarLeft == null) {
        break missingId;
      }

      id = R.id.iv_bar_right;
      ImageView ivBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBarRight == null) {
        break missingId;
      }

      id = R.id.tv_bar_left;
      TextView tvBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvBarLeft == null) {
        break missingId;
      }

      id = R.id.tv_bar_right;
      TextView tvBarRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBarRight == null) {
        break missingId;
      }

      id = R.id.tv_bar_title;
      TextView tvBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBarTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Another root type throws
      // ClassCastException once all six lookups have passed.
      return new LayoutToolBarBinding((LinearLayout) rootView, contentBar, ivBarLeft, ivBarRight,
          tvBarLeft, tvBarRight, tvBarTitle);
    }
    // getResourceName gives the id's full resource name for the message, or throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
