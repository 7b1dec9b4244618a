/*
 * Holds typed references to the views of the item_route_detail layout, so callers avoid repeated
 * id lookups. Callers either inflate the layout through one of the inflate methods, which pass the
 * new view tree to bind, or hand an existing tree straight to bind. bind resolves each of the nine
 * required child views in a fixed order and builds the instance only when all of them exist.
 * Otherwise it throws, naming the first missing id. Every reference is final, so a binding stays
 * tied to the tree it was built from.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

@SuppressWarnings("all")
public final class ItemRouteDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnDelivery;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivNavigation;

    @NonNull
    public final ExactlyView line;

    @NonNull
    public final Barrier navigationBarrier;

    @NonNull
    public final RecyclerView rvConsignee;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final TextView tvTips;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded; that is
     * what lets the NonNull annotations on the fields hold.
     */
    private ItemRouteDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnDelivery, @NonNull ImageView ivArrow,
            @NonNull ImageView ivNavigation, @NonNull ExactlyView line,
            @NonNull Barrier navigationBarrier, @NonNull RecyclerView rvConsignee,
            @NonNull TextView tvAddress, @NonNull TextView tvIndex, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.btnDelivery = btnDelivery;
        this.ivArrow = ivArrow;
        this.ivNavigation = ivNavigation;
        this.line = line;
        this.navigationBarrier = navigationBarrier;
        this.rvConsignee = rvConsignee;
        this.tvAddress = tvAddress;
        this.tvIndex = tvIndex;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and never attaches, so the root gets no layout params from any
     * container.
     */
    @NonNull
    public static ItemRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot to false lets the inflater build layout params
        // from the parent's type without adding the view; attaching, when asked, is done by the
        // explicit addView below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_route_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRouteDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after any break it still holds the id whose
        // lookup just failed.
        int id;
        // The first null lookup breaks out of the block, skipping the remaining lookups and the
        // construction; for example, if btn_delivery and iv_arrow are found but iv_navigation is
        // not, id equals R.id.iv_navigation when control reaches the error path.
        missingId: {
            id = R.id.btn_delivery;
            TextView btnDelivery = ViewBindings.findChildViewById(rootView, id);
            if (btnDelivery == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_navigation;
            ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
            if (ivNavigation == null) {
                break missingId;
            }

            id = R.id.line;
            ExactlyView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.navigationBarrier;
            Barrier navigationBarrier = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarrier == null) {
                break missingId;
            }

            id = R.id.rv_consignee;
            RecyclerView rvConsignee = ViewBindings.findChildViewById(rootView, id);
            if (rvConsignee == null) {
                break missingId;
            }

            id = R.id.tv_address;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_index;
            TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // The cast requires rootView itself to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException instead of the missing-view error.
            return new ItemRouteDetailBinding((ConstraintLayout) rootView, btnDelivery, ivArrow,
                    ivNavigation, line, navigationBarrier, rvConsignee, tvAddress, tvIndex, tvTips);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name so the message identifies which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
