/*
 * Holds typed references to the views of the item_shortage_order_goods layout: a ConstraintLayout
 * root with one ImageView, one ExactlyView and two TextViews. Callers either inflate the layout,
 * which then binds it, or bind a root that is already inflated. bind resolves every child by id up
 * front, so later field access needs no lookups or null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.ExactlyView;

public final class ItemShortageOrderGoodsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ExactlyView line;

    @NonNull
    public final TextView tvGoodsNameRule;

    @NonNull
    public final TextView tvGoodsPriceNumber;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found in the layout.
     */
    private ItemShortageOrderGoodsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
            @NonNull ExactlyView line, @NonNull TextView tvGoodsNameRule,
            @NonNull TextView tvGoodsPriceNumber) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.line = line;
        this.tvGoodsNameRule = tvGoodsNameRule;
        this.tvGoodsPriceNumber = tvGoodsPriceNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemShortageOrderGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemShortageOrderGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false even when attaching, so the inflater still
        // takes layout params from parent but the add happens below; with attachToParent true,
        // parent must not be null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_shortage_order_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemShortageOrderGoodsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so breaking out of this block leaves id
        // naming the first view that was not found, and the lookups after it are skipped.
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.line;
            ExactlyView line = (ExactlyView) ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tv_goods_name_rule;
            TextView tvGoodsNameRule = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsNameRule == null) {
                break missingId;
            }

            id = R.id.tv_goods_price_number;
            TextView tvGoodsPriceNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsPriceNumber == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if rootView is not a ConstraintLayout, just
            // as a child of the wrong type fails at the casts above.
            return new ItemShortageOrderGoodsBinding((ConstraintLayout) rootView, ivCover, line,
                    tvGoodsNameRule, tvGoodsPriceNumber);
        }
        // getResourceName turns the id into its package:type/entry form; if only line is absent,
        // the message names R.id.line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
