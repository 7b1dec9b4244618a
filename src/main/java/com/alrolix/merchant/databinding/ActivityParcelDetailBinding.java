/*
 * Holds typed references to the views with ids in the parcel detail layout, so a screen can reach
 * them without doing its own lookups. An instance comes from one of the inflate overloads, which
 * inflate the layout and pass its root to bind, or from calling bind directly on a view already
 * inflated from that layout. bind resolves each id in turn and builds a separate nested binding
 * for the included tool bar. It then hands all results to the private constructor, or throws if
 * any id is absent, so no partly filled object is ever returned. Every field is final, so the
 * references stay fixed for the life of the instance.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout;
import com.alrolix.merchant.ui.weight.ExactlyView;

/**
 * Each public field holds a view found under the root by its layout id, with the id converted to
 * camel case as the field name; for example cl_consignee_info is stored in clConsigneeInfo.
 */
public final class ActivityParcelDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the root it is given to LinearLayout,
     * so the layout's top element must be of that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clConsigneeInfo;

    @NonNull
    public final ConstraintLayout clParcelInfo;

    @NonNull
    public final TextView labelConsigneeInfo;

    @NonNull
    public final TextView labelConsigneeNote;

    @NonNull
    public final TextView labelDeliveryNote;

    @NonNull
    public final TextView labelGoodsInfo;

    @NonNull
    public final TextView labelMerchantNote;

    @NonNull
    public final TextView labelOperator;

    @NonNull
    public final TextView labelParcelCount;

    @NonNull
    public final TextView labelParcelId;

    @NonNull
    public final TextView labelParcelTime;

    @NonNull
    public final LinearLayout llGoodsInfo;

    @NonNull
    public final LinearLayout llParcelAction;

    @NonNull
    public final RecyclerView rvGoodsInfo;

    @NonNull
    public final RecyclerView rvOrderInfo;

    @NonNull
    public final AutoSwipeRefreshLayout swipeRefresh;

    /**
     * Holds a binding rather than a view: it is built over the included tool bar's root, so the
     * tool bar's own child views are reached through that binding's fields.
     */
    @NonNull
    public final LayoutToolBarBinding toolBar;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvConsignee;

    @NonNull
    public final TextView tvConsigneeNote;

    @NonNull
    public final TextView tvCreateSend;

    @NonNull
    public final TextView tvDelivered;

    @NonNull
    public final TextView tvDeliveryCount;

    @NonNull
    public final TextView tvDeliveryNote;

    @NonNull
    public final TextView tvEditAddress;

    @NonNull
    public final TextView tvEditDeliveryNote;

    @NonNull
    public final TextView tvEditMerchantNote;

    @NonNull
    public final TextView tvMerchantNote;

    @NonNull
    public final TextView tvOperator;

    @NonNull
    public final TextView tvParcelCount;

    @NonNull
    public final TextView tvParcelId;

    @NonNull
    public final TextView tvParcelTime;

    @NonNull
    public final TextView tvReset;

    @NonNull
    public final ExactlyView viewLine;

    /**
     * Private, and its only caller is bind, so every instance has passed the null checks there.
     * The parameter order must match the argument order in bind exactly: many parameters share the
     * TextView type, so a swap would still compile but would wire the wrong views to the fields.
     */
    private ActivityParcelDetailBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clConsigneeInfo, @NonNull ConstraintLayout clParcelInfo,
            @NonNull TextView labelConsigneeInfo, @NonNull TextView labelConsigneeNote,
            @NonNull TextView labelDeliveryNote, @NonNull TextView labelGoodsInfo,
            @NonNull TextView labelMerchantNote, @NonNull TextView labelOperator,
            @NonNull TextView labelParcelCount, @NonNull TextView labelParcelId,
            @NonNull TextView labelParcelTime, @NonNull LinearLayout llGoodsInfo,
            @NonNull LinearLayout llParcelAction, @NonNull RecyclerView rvGoodsInfo,
            @NonNull RecyclerView rvOrderInfo, @NonNull AutoSwipeRefreshLayout swipeRefresh,
            @NonNull LayoutToolBarBinding toolBar, @NonNull TextView tvAddress,
            @NonNull TextView tvConsignee, @NonNull TextView tvConsigneeNote,
            @NonNull TextView tvCreateSend, @NonNull TextView tvDelivered,
            @NonNull TextView tvDeliveryCount, @NonNull TextView tvDeliveryNote,
            @NonNull TextView tvEditAddress, @NonNull TextView tvEditDeliveryNote,
            @NonNull TextView tvEditMerchantNote, @NonNull TextView tvMerchantNote,
            @NonNull TextView tvOperator, @NonNull TextView tvParcelCount,
            @NonNull TextView tvParcelId, @NonNull TextView tvParcelTime, @NonNull TextView tvReset,
            @NonNull ExactlyView viewLine) {
        this.rootView = rootView;
        this.clConsigneeInfo = clConsigneeInfo;
        this.clParcelInfo = clParcelInfo;
        this.labelConsigneeInfo = labelConsigneeInfo;
        this.labelConsigneeNote = labelConsigneeNote;
        this.labelDeliveryNote = labelDeliveryNote;
        this.labelGoodsInfo = labelGoodsInfo;
        this.labelMerchantNote = labelMerchantNote;
        this.labelOperator = labelOperator;
        this.labelParcelCount = labelParcelCount;
        this.labelParcelId = labelParcelId;
        this.labelParcelTime = labelParcelTime;
        this.llGoodsInfo = llGoodsInfo;
        this.llParcelAction = llParcelAction;
        this.rvGoodsInfo = rvGoodsInfo;
        this.rvOrderInfo = rvOrderInfo;
        this.swipeRefresh = swipeRefresh;
        // Stores the nested binding, not the raw included view that bind located.
        this.toolBar = toolBar;
        this.tvAddress = tvAddress;
        this.tvConsignee = tvConsignee;
        this.tvConsigneeNote = tvConsigneeNote;
        this.tvCreateSend = tvCreateSend;
        this.tvDelivered = tvDelivered;
        this.tvDeliveryCount = tvDeliveryCount;
        this.tvDeliveryNote = tvDeliveryNote;
        this.tvEditAddress = tvEditAddress;
        this.tvEditDeliveryNote = tvEditDeliveryNote;
        this.tvEditMerchantNote = tvEditMerchantNote;
        this.tvMerchantNote = tvMerchantNote;
        this.tvOperator = tvOperator;
        this.tvParcelCount = tvParcelCount;
        this.tvParcelId = tvParcelId;
        this.tvParcelTime = tvParcelTime;
        this.tvReset = tvReset;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * container, and the caller decides where to place getRoot().
     */
    @NonNull
    public static ActivityParcelDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent to the inflater with attach set to false still lets the inflater create
     * layout params suited to that parent. The root is then added by hand only when attachToParent
     * is true, and the binding is built from the new root either way. For example,
     * inflate(inflater, container, false) returns a detached binding whose root already carries
     * params for container.
     */
    @NonNull
    public static ActivityParcelDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_parcel_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityParcelDetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Every success path returns from inside this block, so reaching the code after it means a
        // break ran and id still holds the lookup that failed.
        missingId: {
            id = R.id.cl_consignee_info;
            // findChildViewById searches below the root by id and returns null when nothing
            // matches, rather than throwing; that null is what triggers each break.
            ConstraintLayout clConsigneeInfo = ViewBindings.findChildViewById(rootView, id);
            if (clConsigneeInfo == null) {
                break missingId;
            }

            id = R.id.cl_parcel_info;
            ConstraintLayout clParcelInfo = ViewBindings.findChildViewById(rootView, id);
            // Example: if cl_consignee_info resolves but cl_parcel_info does not, id is left at
            // R.id.cl_parcel_info when this break runs, and the exception text ends with that
            // entry's name.
            if (clParcelInfo == null) {
                break missingId;
            }

            id = R.id.label_consignee_info;
            TextView labelConsigneeInfo = ViewBindings.findChildViewById(rootView, id);
            if (labelConsigneeInfo == null) {
                break missingId;
            }

            id = R.id.label_consignee_note;
            TextView labelConsigneeNote = ViewBindings.findChildViewById(rootView, id);
            if (labelConsigneeNote == null) {
                break missingId;
            }

            id = R.id.label_delivery_note;
            TextView labelDeliveryNote = ViewBindings.findChildViewById(rootView, id);
            if (labelDeliveryNote == null) {
                break missingId;
            }

            id = R.id.label_goods_info;
            TextView labelGoodsInfo = ViewBindings.findChildViewById(rootView, id);
            if (labelGoodsInfo == null) {
                break missingId;
            }

            id = R.id.label_merchant_note;
            TextView labelMerchantNote = ViewBindings.findChildViewById(rootView, id);
            if (labelMerchantNote == null) {
                break missingId;
            }

            id = R.id.label_operator;
            TextView labelOperator = ViewBindings.findChildViewById(rootView, id);
            if (labelOperator == null) {
                break missingId;
            }

            id = R.id.label_parcel_count;
            TextView labelParcelCount = ViewBindings.findChildViewById(rootView, id);
            if (labelParcelCount == null) {
                break missingId;
            }

            id = R.id.label_parcel_id;
            TextView labelParcelId = ViewBindings.findChildViewById(rootView, id);
            if (labelParcelId == null) {
                break missingId;
            }

            id = R.id.label_parcel_time;
            TextView labelParcelTime = ViewBindings.findChildViewById(rootView, id);
            if (labelParcelTime == null) {
                break missingId;
            }

            id = R.id.ll_goods_info;
            LinearLayout llGoodsInfo = ViewBindings.findChildViewById(rootView, id);
            if (llGoodsInfo == null) {
                break missingId;
            }

            id = R.id.ll_parcel_action;
            LinearLayout llParcelAction = ViewBindings.findChildViewById(rootView, id);
            if (llParcelAction == null) {
                break missingId;
            }

            id = R.id.rv_goods_info;
            RecyclerView rvGoodsInfo = ViewBindings.findChildViewById(rootView, id);
            if (rvGoodsInfo == null) {
                break missingId;
            }

            id = R.id.rv_order_info;
            RecyclerView rvOrderInfo = ViewBindings.findChildViewById(rootView, id);
            if (rvOrderInfo == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            AutoSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            // Only the include's root is checked against the tool bar id here; it is held as a
            // plain View because it is passed on, not stored directly.
            View toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }
            // Lookup of the tool bar's inner views is delegated to its binding's bind, and this
            // runs only after the null check above. An exception thrown by that call propagates
            // directly and does not go through this block's missing-id path.
            LayoutToolBarBinding binding_toolBar = LayoutToolBarBinding.bind(toolBar);

            id = R.id.tv_address;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_consignee;
            TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
            if (tvConsignee == null) {
                break missingId;
            }

            id = R.id.tv_consignee_note;
            TextView tvConsigneeNote = ViewBindings.findChildViewById(rootView, id);
            if (tvConsigneeNote == null) {
                break missingId;
            }

            id = R.id.tv_create_send;
            TextView tvCreateSend = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateSend == null) {
                break missingId;
            }

            id = R.id.tv_delivered;
            TextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
            if (tvDelivered == null) {
                break missingId;
            }

            id = R.id.tv_delivery_count;
            TextView tvDeliveryCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryCount == null) {
                break missingId;
            }

            id = R.id.tv_delivery_note;
            TextView tvDeliveryNote = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryNote == null) {
                break missingId;
            }

            id = R.id.tv_edit_address;
            TextView tvEditAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvEditAddress == null) {
                break missingId;
            }

            id = R.id.tv_edit_delivery_note;
            TextView tvEditDeliveryNote = ViewBindings.findChildViewById(rootView, id);
            if (tvEditDeliveryNote == null) {
                break missingId;
            }

            id = R.id.tv_edit_merchant_note;
            TextView tvEditMerchantNote = ViewBindings.findChildViewById(rootView, id);
            if (tvEditMerchantNote == null) {
                break missingId;
            }

            id = R.id.tv_merchant_note;
            TextView tvMerchantNote = ViewBindings.findChildViewById(rootView, id);
            if (tvMerchantNote == null) {
                break missingId;
            }

            id = R.id.tv_operator;
            TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
            if (tvOperator == null) {
                break missingId;
            }

            id = R.id.tv_parcel_count;
            TextView tvParcelCount = ViewBindings.findChildViewById(rootView, id);
            if (tvParcelCount == null) {
                break missingId;
            }

            id = R.id.tv_parcel_id;
            TextView tvParcelId = ViewBindings.findChildViewById(rootView, id);
            if (tvParcelId == null) {
                break missingId;
            }

            id = R.id.tv_parcel_time;
            TextView tvParcelTime = ViewBindings.findChildViewById(rootView, id);
            if (tvParcelTime == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = ViewBindings.findChildViewById(rootView, id);
            if (tvReset == null) {
                break missingId;
            }

            // This is the last lookup. Once it passes, every local is non-null and the constructor
            // can be called with all of them.
            id = R.id.view_line;
            ExactlyView viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The cast runs only after every lookup succeeds, so a root of another type that still
            // contains every id fails here with ClassCastException, not with the missing-view
            // message.
            return new ActivityParcelDetailBinding((LinearLayout) rootView, clConsigneeInfo,
                    clParcelInfo, labelConsigneeInfo, labelConsigneeNote, labelDeliveryNote,
                    labelGoodsInfo, labelMerchantNote, labelOperator, labelParcelCount,
                    labelParcelId, labelParcelTime, llGoodsInfo, llParcelAction, rvGoodsInfo,
                    rvOrderInfo, swipeRefresh, binding_toolBar, tvAddress, tvConsignee,
                    tvConsigneeNote, tvCreateSend, tvDelivered, tvDeliveryCount, tvDeliveryNote,
                    tvEditAddress, tvEditDeliveryNote, tvEditMerchantNote, tvMerchantNote,
                    tvOperator, tvParcelCount, tvParcelId, tvParcelTime, tvReset, viewLine);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message ends in id/tv_reset when tv_reset is the missing view, instead of showing a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with gaps;
        // catching this exception is the only way to handle a layout that lacks one of the ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
