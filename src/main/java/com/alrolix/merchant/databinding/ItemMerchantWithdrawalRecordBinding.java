/*
 * Binds the inflated item_merchant_withdrawal_record layout, a LinearLayout root with five
 * required TextView children, to final fields. The inflate overloads add the root to a parent only
 * when asked and then call bind. bind either builds the binding or throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;

public final class ItemMerchantWithdrawalRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemTvAmount;

    @NonNull
    public final TextView itemTvCode;

    @NonNull
    public final TextView itemTvDate;

    @NonNull
    public final TextView itemTvPeople;

    @NonNull
    public final TextView itemTvStatus;

    /**
     * All five child arguments share one type, so swapping any two would compile but wire fields
     * to the wrong text views; bind must pass them in this order.
     */
    private ItemMerchantWithdrawalRecordBinding(@NonNull LinearLayout rootView,
            @NonNull TextView itemTvAmount, @NonNull TextView itemTvCode, @NonNull TextView itemTvDate,
            @NonNull TextView itemTvPeople, @NonNull TextView itemTvStatus) {
        this.rootView = rootView;
        this.itemTvAmount = itemTvAmount;
        this.itemTvCode = itemTvCode;
        this.itemTvDate = itemTvDate;
        this.itemTvPeople = itemTvPeople;
        this.itemTvStatus = itemTvStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMerchantWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMerchantWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not the parent, is returned. If
        // attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.item_merchant_withdrawal_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMerchantWithdrawalRecordBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // Lookups run in field order. If both item_tv_date and item_tv_status are absent, id
            // stops at R.id.item_tv_date, and only that name is reported.
            id = R.id.item_tv_amount;
            TextView itemTvAmount = ViewBindings.findChildViewById(rootView, id);
            if (itemTvAmount == null) {
                break missingId;
            }

            id = R.id.item_tv_code;
            TextView itemTvCode = ViewBindings.findChildViewById(rootView, id);
            if (itemTvCode == null) {
                break missingId;
            }

            id = R.id.item_tv_date;
            TextView itemTvDate = ViewBindings.findChildViewById(rootView, id);
            if (itemTvDate == null) {
                break missingId;
            }

            id = R.id.item_tv_people;
            TextView itemTvPeople = ViewBindings.findChildViewById(rootView, id);
            if (itemTvPeople == null) {
                break missingId;
            }

            id = R.id.item_tv_status;
            TextView itemTvStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemTvStatus == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast throws a ClassCastException
            // after all five lookups have passed.
            return new ItemMerchantWithdrawalRecordBinding((LinearLayout) rootView, itemTvAmount,
                    itemTvCode, itemTvDate, itemTvPeople, itemTvStatus);
        }
        // Reached only through a break; the resource name of the failed id becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
