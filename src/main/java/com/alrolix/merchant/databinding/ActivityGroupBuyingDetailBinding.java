/*
 * Gives typed access to the fourteen child views of the group buying detail layout, so callers do
 * not repeat ID lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required child by ID and calls the private constructor only when every lookup
 * succeeds. The object keeps no state beyond these final references, which are set once in the
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ActivityGroupBuyingDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which is the single accessor the ViewBinding
     * interface defines for the top of the tree.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView labelDoneCount;

    @NonNull
    public final TextView labelGroupCount;

    @NonNull
    public final TextView labelPersonCount;

    @NonNull
    public final ExactlyView line;

    @NonNull
    public final RecyclerView rvOrders;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvDoneCount;

    @NonNull
    public final TextView tvGroupCount;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPersonCount;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    private ActivityGroupBuyingDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
            @NonNull TextView labelDoneCount, @NonNull TextView labelGroupCount,
            @NonNull TextView labelPersonCount, @NonNull ExactlyView line,
            @NonNull RecyclerView rvOrders, @NonNull TextView tvDesc, @NonNull TextView tvDoneCount,
            @NonNull TextView tvGroupCount, @NonNull TextView tvOriginalPrice,
            @NonNull TextView tvPersonCount, @NonNull TextView tvPrice, @NonNull TextView tvStatus,
            @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.labelDoneCount = labelDoneCount;
        this.labelGroupCount = labelGroupCount;
        this.labelPersonCount = labelPersonCount;
        this.line = line;
        this.rvOrders = rvOrders;
        this.tvDesc = tvDesc;
        this.tvDoneCount = tvDoneCount;
        this.tvGroupCount = tvGroupCount;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPersonCount = tvPersonCount;
        this.tvPrice = tvPrice;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the exact view that was handed to bind, and every public field lies somewhere
        // beneath it.
        return rootView;
    }

    @NonNull
    public static ActivityGroupBuyingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the layout_ attributes on the layout's root
        // element, so the root gets no LayoutParams until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupBuyingDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here matters: parent still supplies LayoutParams for the root, and inflate
        // returns the layout's own root rather than parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.activity_group_buying_detail, parent, false);
        // A true flag requires a non-null parent, or addView throws NullPointerException; the view
        // is added as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupBuyingDetailBinding bind(@NonNull View rootView) {
        // Each break leaves id set to the first required view that is missing.
        int id;
        // A failed lookup breaks out of this labelled block past the return, so only a failure
        // reaches the code after it. Lookups run in a fixed order, so if both tv_desc and tv_time
        // are absent, only tv_desc is reported.
        missingId: {
            id = R.id.iv_cover;
            // findChildViewById searches beneath rootView and returns null when the ID is absent.
            // The result takes the type of the assignment target, so a view of another class under
            // this ID fails here with ClassCastException.
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.label_done_count;
            TextView labelDoneCount = ViewBindings.findChildViewById(rootView, id);
            if (labelDoneCount == null) {
                break missingId;
            }

            id = R.id.label_group_count;
            TextView labelGroupCount = ViewBindings.findChildViewById(rootView, id);
            if (labelGroupCount == null) {
                break missingId;
            }

            id = R.id.label_person_count;
            TextView labelPersonCount = ViewBindings.findChildViewById(rootView, id);
            if (labelPersonCount == null) {
                break missingId;
            }

            id = R.id.line;
            ExactlyView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.rv_orders;
            RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
            if (rvOrders == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_done_count;
            TextView tvDoneCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDoneCount == null) {
                break missingId;
            }

            id = R.id.tv_group_count;
            TextView tvGroupCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupCount == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_person_count;
            TextView tvPersonCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonCount == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout, so binding any other root type throws
            // ClassCastException even when every child was found.
            return new ActivityGroupBuyingDetailBinding((LinearLayout) rootView, ivCover,
                    labelDoneCount, labelGroupCount, labelPersonCount, line, rvOrders, tvDesc,
                    tvDoneCount, tvGroupCount, tvOriginalPrice, tvPersonCount, tvPrice, tvStatus,
                    tvTime);
        }
        // getResourceName gives the full package:type/entry form. A missing tv_status therefore
        // yields a message ending in that full name, not just the raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
