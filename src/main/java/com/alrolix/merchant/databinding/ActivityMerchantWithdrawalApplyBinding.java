/*
 * Connects the withdrawal application layout, R.layout.activity_merchant_withdrawal_apply, to
 * typed references for a submit view, two EditText inputs and a user-name label. inflate builds
 * the tree and passes its root to bind. bind requires all four ids and a LinearLayout root, then
 * stores the references through the private constructor. The object holds no other state.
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

public final class ActivityMerchantWithdrawalApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The binding only holds these fields; reading the entered amount and note goes through these
   * references.
   */
  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final TextView tvUserName;

  private ActivityMerchantWithdrawalApplyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSubmit, @NonNull EditText etAmount, @NonNull EditText etNote,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etAmount = etAmount;
    this.etNote = etNote;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchantWithdrawalApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantWithdrawalApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. attachToRoot stays false so the returned
    // view is the layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_merchant_withdrawal_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btn_submit, et_amount, et_note and tv_userName in that order. The first absent one ends
   * the block with id set to it, and the exception names only that id.
   */
  @NonNull
  public static ActivityMerchantWithdrawalApplyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.tv_userName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ActivityMerchantWithdrawalApplyBinding((LinearLayout) rootView, btnSubmit,
          etAmount, etNote, tvUserName);
    }
    // For example, with et_note absent and the two views before it present, the exception text
    // ends in id/et_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
