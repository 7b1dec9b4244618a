/*
 * Binds the layout_order_send layout, whose ConstraintLayout root holds two included sections that
 * each have their own binding class. bind finds each section's root view by id, passes it to that
 * class's bind, and stores the resulting bindings, so the inner views are reached through
 * containerPick and containerSend.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class LayoutOrderSendBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutOrderSendExpandBinding containerPick;

  /**
   * Typed as LayoutOrderPickExpandBinding and filled from the container_send view, so its fields
   * are the ones declared in that class.
   */
  @NonNull
  public final LayoutOrderPickExpandBinding containerSend;

  private LayoutOrderSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutOrderSendExpandBinding containerPick,
      @NonNull LayoutOrderPickExpandBinding containerSend) {
    this.rootView = rootView;
    this.containerPick = containerPick;
    this.containerSend = containerSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back for bind; passing attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderSendBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.container_pick;
      View containerPick = ViewBindings.findChildViewById(rootView, id);
      if (containerPick == null) {
        break missingId;
      }
      // The section is bound as soon as it is found, before container_send is looked up.
      LayoutOrderSendExpandBinding binding_containerPick = LayoutOrderSendExpandBinding.bind(containerPick);

      id = R.id.container_send;
      View containerSend = ViewBindings.findChildViewById(rootView, id);
      if (containerSend == null) {
        break missingId;
      }
      // LayoutOrderPickExpandBinding.bind throws for its own missing children, and that message
      // names the inner id rather than container_send.
      LayoutOrderPickExpandBinding binding_containerSend = LayoutOrderPickExpandBinding.bind(containerSend);

      return new LayoutOrderSendBinding((ConstraintLayout) rootView, binding_containerPick,
          binding_containerSend);
    }
    // At this level only container_pick or container_send can be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
