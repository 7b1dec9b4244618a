/*
 * Binds the task-pick layout's TabLayout and ViewPager to fields so callers can use them directly.
 * Inflate creates the tree and calls bind. Bind returns only when both children are found and
 * throws otherwise.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alrolix.merchant.R;

public final class ActivityTaskPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabTask;

  @NonNull
  public final ViewPager vpTask;

  private ActivityTaskPickBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabTask,
      @NonNull ViewPager vpTask) {
    this.rootView = rootView;
    this.tabTask = tabTask;
    this.vpTask = vpTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params, because attach is false.
    View root = inflater.inflate(R.layout.activity_task_pick, parent, false);
    // parent must not be null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskPickBinding bind(@NonNull View rootView) {
    int id;
    // The tab view is checked before the pager; if both are missing, only the tab's ID is
    // reported.
    missingId: {
      id = R.id.tab_task;
      TabLayout tabTask = ViewBindings.findChildViewById(rootView, id);
      if (tabTask == null) {
        break missingId;
      }

      id = R.id.vp_task;
      ViewPager vpTask = ViewBindings.findChildViewById(rootView, id);
      if (vpTask == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException for any other root type.
      return new ActivityTaskPickBinding((LinearLayout) rootView, tabTask, vpTask);
    }
    // id still holds whichever lookup failed, so its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
