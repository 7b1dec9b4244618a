/*
 * Binds the activity_city layout, whose root is a ConstraintLayout, to typed fields. These are two
 * RecyclerViews, two FrameLayouts, two ContentLoadingProgressBars, a LinearLayout, two TextViews
 * and a toolbar. inflate builds the view tree and passes its root to bind. bind finds each child
 * by ID in a fixed order and throws a NullPointerException naming the first one it cannot find.
 * The toolbar is exposed as a nested LayoutToolBarBinding built from the view found under
 * R.id.tool_bar, not as a plain View.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ActivityCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final FrameLayout flCity;

  @NonNull
  public final FrameLayout flProvince;

  @NonNull
  public final ContentLoadingProgressBar progressCity;

  @NonNull
  public final ContentLoadingProgressBar progressProvince;

  @NonNull
  public final RecyclerView rvCity;

  @NonNull
  public final RecyclerView rvProvince;

  /**
   * A nested binding rather than a View: it wraps the view found under R.id.tool_bar, and any code
   * that needs the toolbar's inner views goes through it.
   */
  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvReset;

  private ActivityCityBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottom,
      @NonNull FrameLayout flCity, @NonNull FrameLayout flProvince,
      @NonNull ContentLoadingProgressBar progressCity,
      @NonNull ContentLoadingProgressBar progressProvince, @NonNull RecyclerView rvCity,
      @NonNull RecyclerView rvProvince, @NonNull LayoutToolBarBinding toolBar,
      @NonNull TextView tvConfirm, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.flCity = flCity;
    this.flProvince = flProvince;
    this.progressCity = progressCity;
    this.progressProvince = progressProvince;
    this.rvCity = rvCity;
    this.rvProvince = rvProvince;
    this.toolBar = toolBar;
    this.tvConfirm = tvConfirm;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters while inflating. The root is added to it afterwards
   * when attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before it searches, so when a break leaves the block, id names the view
   * that failed. For example, if every view through rv_province is found but tool_bar is not, the
   * message names tool_bar, and tv_confirm and tv_reset are never searched.
   */
  @NonNull
  public static ActivityCityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.fl_city;
      FrameLayout flCity = ViewBindings.findChildViewById(rootView, id);
      if (flCity == null) {
        break missingId;
      }

      id = R.id.fl_province;
      FrameLayout flProvince = ViewBindings.findChildViewById(rootView, id);
      if (flProvince == null) {
        break missingId;
      }

      id = R.id.progress_city;
      ContentLoadingProgressBar progressCity = ViewBindings.findChildViewById(rootView, id);
      if (progressCity == null) {
        break missingId;
      }

      id = R.id.progress_province;
      ContentLoadingProgressBar progressProvince = ViewBindings.findChildViewById(rootView, id);
      if (progressProvince == null) {
        break missingId;
      }

      id = R.id.rv_city;
      RecyclerView rvCity = ViewBindings.findChildViewById(rootView, id);
      if (rvCity == null) {
        break missingId;
      }

      id = R.id.rv_province;
      RecyclerView rvProvince = ViewBindings.findChildViewById(rootView, id);
      if (rvProvince == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The toolbar is fetched as a plain View and only checked for presence here; the views
      // inside it are bound by LayoutToolBarBinding.bind on the next step.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // This nested bind runs before tv_confirm and tv_reset are checked, so any failure it raises
      // surfaces ahead of a missing confirm or reset view.
      LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout rooted in another type
      // throws ClassCastException here.
      return new ActivityCityBinding((ConstraintLayout) rootView, bottom, flCity, flProvince,
          progressCity, progressProvince, rvCity, rvProvince, binding_toolBar, tvConfirm, tvReset);
    }
    // Maps the ID still held in id to its resource name, so the message points to the exact view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
