/*
 * Holds typed references to the 23 child views of the layout_order_pick_collapse layout, whose
 * root must be a ConstraintLayout. An instance is produced either by inflating the layout and
 * binding it, or by bind on an existing root, which is how LayoutOrderPickBinding wraps its
 * container_pick view. bind looks up every child by id in a fixed sequence and stops at the first
 * one absent, so a complete binding never holds a null field. Each lookup is cast to its field's
 * declared type, and the layout must match those types exactly or at least by subclass.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.BaseTextInputLayout;
import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.Button;
import com.alrolix.merchant.ui.weight.ButtonGroup;

public final class LayoutOrderPickCollapseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ButtonGroup bgSelectDays;

    @NonNull
    public final EditText etPickNumber;

    @NonNull
    public final AutoCompleteTextView etStatus;

    @NonNull
    public final FrameLayout flSearch;

    /**
     * A ConstraintLayout Group, a helper view that refers to other views by id instead of
     * containing them; it is found and cast like any other child.
     */
    @NonNull
    public final Group groupExpand;

    /**
     * This field and the two after it share the BaseTextInputLayout type, so each of the three ids
     * must point to that class or a subclass for bind's cast to succeed.
     */
    @NonNull
    public final BaseTextInputLayout inputSelectorMerchant;

    @NonNull
    public final BaseTextInputLayout inputSelectorOperator;

    @NonNull
    public final BaseTextInputLayout inputSelectorStatus;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivLoading;

    /**
     * Declared as Button, as are tv7days, tvToday and tvYesterday; the views under those four ids
     * must be that Button class, or bind fails its cast.
     */
    @NonNull
    public final Button tv30days;

    @NonNull
    public final Button tv7days;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView tvMerchant;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvOperator;

    @NonNull
    public final TextView tvSearch;

    @NonNull
    public final TextView tvStartTime;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final Button tvToday;

    @NonNull
    public final Button tvYesterday;

    /**
     * Kept as plain View, so bind casts nothing here and accepts any view type under view_line.
     */
    @NonNull
    public final View viewLine;

    /**
     * Takes all 23 children in field order; only bind calls it, and only after every lookup has
     * succeeded.
     */
    private LayoutOrderPickCollapseBinding(@NonNull ConstraintLayout rootView,
            @NonNull ButtonGroup bgSelectDays, @NonNull EditText etPickNumber,
            @NonNull AutoCompleteTextView etStatus, @NonNull FrameLayout flSearch,
            @NonNull Group groupExpand, @NonNull BaseTextInputLayout inputSelectorMerchant,
            @NonNull BaseTextInputLayout inputSelectorOperator,
            @NonNull BaseTextInputLayout inputSelectorStatus, @NonNull ImageView ivArrow,
            @NonNull ImageView ivLoading, @NonNull Button tv30days, @NonNull Button tv7days,
            @NonNull TextView tvEndTime, @NonNull TextView tvMerchant, @NonNull TextView tvMore,
            @NonNull TextView tvOperator, @NonNull TextView tvSearch,
            @NonNull TextView tvStartTime, @NonNull TextView tvStatus, @NonNull TextView tvTime,
            @NonNull Button tvToday, @NonNull Button tvYesterday, @NonNull View viewLine) {
        this.rootView = rootView;
        this.bgSelectDays = bgSelectDays;
        this.etPickNumber = etPickNumber;
        this.etStatus = etStatus;
        this.flSearch = flSearch;
        this.groupExpand = groupExpand;
        this.inputSelectorMerchant = inputSelectorMerchant;
        this.inputSelectorOperator = inputSelectorOperator;
        this.inputSelectorStatus = inputSelectorStatus;
        this.ivArrow = ivArrow;
        this.ivLoading = ivLoading;
        this.tv30days = tv30days;
        this.tv7days = tv7days;
        this.tvEndTime = tvEndTime;
        this.tvMerchant = tvMerchant;
        this.tvMore = tvMore;
        this.tvOperator = tvOperator;
        this.tvSearch = tvSearch;
        this.tvStartTime = tvStartTime;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
        this.tvToday = tvToday;
        this.tvYesterday = tvYesterday;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderPickCollapseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderPickCollapseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added by hand, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_order_pick_collapse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderPickCollapseBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it still names the view that was
        // missing.
        int id;
        missingId: {
            // The ids are checked in alphabetical order, from bg_select_days to view_line; when
            // several views are missing, the one reported is the first in this order.
            id = R.id.bg_select_days;
            ButtonGroup bgSelectDays = (ButtonGroup) ViewBindings.findChildViewById(rootView, id);
            if (bgSelectDays == null) {
                break missingId;
            }

            id = R.id.et_pick_number;
            EditText etPickNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etPickNumber == null) {
                break missingId;
            }

            id = R.id.et_status;
            // The cast requires an AutoCompleteTextView, so a plain EditText under et_status
            // throws ClassCastException here instead of reaching the error message below.
            AutoCompleteTextView etStatus = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (etStatus == null) {
                break missingId;
            }

            id = R.id.fl_search;
            FrameLayout flSearch = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flSearch == null) {
                break missingId;
            }

            id = R.id.group_expand;
            Group groupExpand = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupExpand == null) {
                break missingId;
            }

            // A failed cast is not caught by this block: only a null lookup breaks out, so a type
            // mismatch escapes as ClassCastException rather than as the missing-id
            // NullPointerException.
            id = R.id.input_selector_merchant;
            BaseTextInputLayout inputSelectorMerchant = (BaseTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputSelectorMerchant == null) {
                break missingId;
            }

            id = R.id.input_selector_operator;
            BaseTextInputLayout inputSelectorOperator = (BaseTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputSelectorOperator == null) {
                break missingId;
            }

            id = R.id.input_selector_status;
            BaseTextInputLayout inputSelectorStatus = (BaseTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputSelectorStatus == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            // The four Button lookups are interleaved with the TextView ones because the order
            // follows id names, not view types.
            id = R.id.tv_30days;
            Button tv30days = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tv30days == null) {
                break missingId;
            }

            id = R.id.tv_7days;
            Button tv7days = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tv7days == null) {
                break missingId;
            }

            id = R.id.tv_end_time;
            TextView tvEndTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tv_merchant;
            TextView tvMerchant = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMerchant == null) {
                break missingId;
            }

            // Worked case: if tv_more and view_line are both absent, the lookup of tv_more returns
            // null first, id still holds R.id.tv_more, and view_line is never searched.
            id = R.id.tv_more;
            TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tv_operator;
            TextView tvOperator = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOperator == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            TextView tvStartTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_today;
            Button tvToday = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tvToday == null) {
                break missingId;
            }

            id = R.id.tv_yesterday;
            Button tvYesterday = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tvYesterday == null) {
                break missingId;
            }

            // Last lookup; no cast is needed because the field type is View.
            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // All 23 lookups passed; the root cast requires rootView to be a ConstraintLayout,
            // which includes the container_pick view when LayoutOrderPickBinding calls this
            // method.
            return new LayoutOrderPickCollapseBinding((ConstraintLayout) rootView, bgSelectDays,
                    etPickNumber, etStatus, flSearch, groupExpand, inputSelectorMerchant,
                    inputSelectorOperator, inputSelectorStatus, ivArrow, ivLoading, tv30days,
                    tv7days, tvEndTime, tvMerchant, tvMore, tvOperator, tvSearch, tvStartTime,
                    tvStatus, tvTime, tvToday, tvYesterday, viewLine);
        }
        // getResourceName gives the full package:type/entry name of the first missing id, and that
        // name is appended to a fixed prefix in the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
