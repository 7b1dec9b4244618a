/*
 * Binds the layout_order_pick layout, a ConstraintLayout holding two container views, and exposes
 * each container as its own binding instead of as a raw view. bind finds each container by id and
 * hands it to that container's bind, so the pick container's views are all resolved before the
 * send container is even looked up. A failure here or in a nested bind surfaces as a
 * NullPointerException naming the missing id.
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

public final class LayoutOrderPickBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Built from the view with id container_pick, which becomes that binding's root, so it must be
     * a ConstraintLayout holding all the pick controls.
     */
    @NonNull
    public final LayoutOrderPickCollapseBinding containerPick;

    @NonNull
    public final LayoutOrderSendCollapseBinding containerSend;

    private LayoutOrderPickBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutOrderPickCollapseBinding containerPick,
            @NonNull LayoutOrderSendCollapseBinding containerSend) {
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
    public static LayoutOrderPickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderPickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; it must be non-null when attachToParent is true,
        // because addView is then called on it.
        View root = inflater.inflate(R.layout.layout_order_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderPickBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container_pick;
            View containerPick = ViewBindings.findChildViewById(rootView, id);
            if (containerPick == null) {
                break missingId;
            }
            // A view missing inside the pick container throws from
            // LayoutOrderPickCollapseBinding.bind with that inner id, and container_send is never
            // checked.
            LayoutOrderPickCollapseBinding binding_containerPick = LayoutOrderPickCollapseBinding.bind(containerPick);

            id = R.id.container_send;
            View containerSend = ViewBindings.findChildViewById(rootView, id);
            if (containerSend == null) {
                break missingId;
            }
            LayoutOrderSendCollapseBinding binding_containerSend = LayoutOrderSendCollapseBinding.bind(containerSend);

            return new LayoutOrderPickBinding((ConstraintLayout) rootView, binding_containerPick,
                    binding_containerSend);
        }
        // Reached only when container_pick or container_send itself is absent; errors from the
        // nested bind calls propagate directly and skip this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
