/*
 * Gives typed access to the six required child views of the item_route_detail_consignee layout,
 * whose root is a ConstraintLayout. inflate builds the tree from that layout and passes it to
 * bind, and bind can also wrap a tree built elsewhere. bind looks up each view by id in a fixed
 * order and creates the binding only if all are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id. It follows the same
 * lookup-and-fail pattern as the route detail binding.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

@SuppressWarnings("all")
public final class ItemRouteDetailConsigneeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final RecyclerView rvParcel;

    @NonNull
    public final TextView tvCall;

    @NonNull
    public final TextView tvDonePick;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvPickComplete;

    /**
     * Called only from bind, after each of the six views was found non-null.
     */
    private ItemRouteDetailConsigneeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivDone, @NonNull RecyclerView rvParcel, @NonNull TextView tvCall,
            @NonNull TextView tvDonePick, @NonNull TextView tvMessage,
            @NonNull TextView tvPickComplete) {
        this.rootView = rootView;
        this.ivDone = ivDone;
        this.rvParcel = rvParcel;
        this.tvCall = tvCall;
        this.tvDonePick = tvDonePick;
        this.tvMessage = tvMessage;
        this.tvPickComplete = tvPickComplete;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRouteDetailConsigneeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToParent false, so the returned root is detached and
        // has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRouteDetailConsigneeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attachToRoot stays false; attaching is left to
        // the addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_route_detail_consignee, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRouteDetailConsigneeBinding bind(@NonNull View rootView) {
        int id;
        // The first missing view ends the search; for example, if only tv_message is absent, the
        // four earlier lookups succeed and id is R.id.tv_message when the throw runs.
        missingId: {
            id = R.id.iv_done;
            ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
            if (ivDone == null) {
                break missingId;
            }

            id = R.id.rv_parcel;
            RecyclerView rvParcel = ViewBindings.findChildViewById(rootView, id);
            if (rvParcel == null) {
                break missingId;
            }

            id = R.id.tv_call;
            TextView tvCall = ViewBindings.findChildViewById(rootView, id);
            if (tvCall == null) {
                break missingId;
            }

            id = R.id.tv_done_pick;
            TextView tvDonePick = ViewBindings.findChildViewById(rootView, id);
            if (tvDonePick == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_pick_complete;
            TextView tvPickComplete = ViewBindings.findChildViewById(rootView, id);
            if (tvPickComplete == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws a
            // ClassCastException.
            return new ItemRouteDetailConsigneeBinding((ConstraintLayout) rootView, ivDone,
                    rvParcel, tvCall, tvDonePick, tvMessage, tvPickComplete);
        }
        // Reached only via a break, with id still holding the failed lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
