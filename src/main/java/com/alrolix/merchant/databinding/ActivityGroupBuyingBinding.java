/*
 * Holds typed references to the six child views of the activity_group_buying layout: four radio
 * buttons, a RadioGroup and a FragmentContainerView, under a LinearLayout root. It follows the
 * same path as the filter-order binding: either inflate overload ends in bind, which checks every
 * ID before the private constructor runs, so a created binding has no null field.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.alrolix.merchant.R;

public final class ActivityGroupBuyingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four radio buttons are bound on their own; bind does not check that they sit inside
   * groupStatus.
   */
  @NonNull
  public final MaterialRadioButton btnAll;

  @NonNull
  public final MaterialRadioButton btnGroupDoing;

  @NonNull
  public final MaterialRadioButton btnGroupDone;

  @NonNull
  public final MaterialRadioButton btnGroupFail;

  /**
   * Content comes from a FragmentManager transaction that targets R.id.container_fragment; the
   * binding itself adds no fragment.
   */
  @NonNull
  public final FragmentContainerView containerFragment;

  @NonNull
  public final RadioGroup groupStatus;

  private ActivityGroupBuyingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton btnAll, @NonNull MaterialRadioButton btnGroupDoing,
      @NonNull MaterialRadioButton btnGroupDone, @NonNull MaterialRadioButton btnGroupFail,
      @NonNull FragmentContainerView containerFragment, @NonNull RadioGroup groupStatus) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnGroupDoing = btnGroupDoing;
    this.btnGroupDone = btnGroupDone;
    this.btnGroupFail = btnGroupFail;
    this.containerFragment = containerFragment;
    this.groupStatus = groupStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBuyingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBuyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds root itself; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_buying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBuyingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // id is set before each lookup, so after a break it names the first of the six views, in this
    // order, that was not found.
    missingId: {
      id = R.id.btn_all;
      MaterialRadioButton btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_group_doing;
      MaterialRadioButton btnGroupDoing = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupDoing == null) {
        break missingId;
      }

      id = R.id.btn_group_done;
      MaterialRadioButton btnGroupDone = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupDone == null) {
        break missingId;
      }

      id = R.id.btn_group_fail;
      MaterialRadioButton btnGroupFail = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupFail == null) {
        break missingId;
      }

      id = R.id.container_fragment;
      FragmentContainerView containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.group_status;
      RadioGroup groupStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupStatus == null) {
        break missingId;
      }

      // Casts to LinearLayout only after all six lookups succeed; a root of another class throws
      // ClassCastException here.
      return new ActivityGroupBuyingBinding((LinearLayout) rootView, btnAll, btnGroupDoing,
          btnGroupDone, btnGroupFail, containerFragment, groupStatus);
    }
    // Resolves the failing ID to its resource name for the message; a missing group_status, for
    // example, reports id/group_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
