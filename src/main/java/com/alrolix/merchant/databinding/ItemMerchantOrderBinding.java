/*
 * Binds the inflated item_merchant_order layout to typed references, so callers can reach its 37
 * child views without repeated id lookups. Both inflate overloads inflate the layout without
 * letting the inflater attach it, add it to the parent themselves when asked, and then hand the
 * root to bind. bind looks up every child by id in a fixed order. When all are found, it builds
 * the binding through the private constructor; otherwise it throws a NullPointerException naming
 * the first id it could not find. An instance holds only final view references, which are set once
 * at construction.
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
import com.alrolix.baseutils.view.RoundImageView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot. Because the
 * constructor is private, instances come only from inflate or bind.
 */
public final class ItemMerchantOrderBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed through getRoot. bind casts the view
     * it was given to ConstraintLayout before storing it here.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field is final and non-null: bind reaches the constructor only after each
     * lookup has returned a view, so callers need no null checks.
     */
    @NonNull
    public final TextView itemBtnCall;

    @NonNull
    public final TextView itemBtnCommentReply;

    @NonNull
    public final TextView itemBtnCopy;

    @NonNull
    public final TextView itemBtnPick;

    @NonNull
    public final TextView itemBtnSend;

    @NonNull
    public final ConstraintLayout itemLayoutAddress;

    @NonNull
    public final ConstraintLayout itemLayoutComment;

    @NonNull
    public final ConstraintLayout itemLayoutGoods;

    @NonNull
    public final ConstraintLayout itemLayoutNote;

    @NonNull
    public final ConstraintLayout itemLayoutTop;

    /**
     * The four line fields are typed as plain View, so a view of any class carrying these ids
     * satisfies its lookup in bind.
     */
    @NonNull
    public final View itemLine;

    @NonNull
    public final View itemLine1;

    @NonNull
    public final View itemLine2;

    @NonNull
    public final View itemLine3;

    @NonNull
    public final RoundImageView itemPic1;

    @NonNull
    public final RoundImageView itemPic2;

    @NonNull
    public final RoundImageView itemPic3;

    @NonNull
    public final ImageView itemPicMore;

    @NonNull
    public final TextView itemTipsComment;

    @NonNull
    public final ImageView itemTipsFirstOrder;

    @NonNull
    public final TextView itemTipsNote;

    @NonNull
    public final TextView itemTipsSellNote;

    @NonNull
    public final ImageView itemTipsType;

    @NonNull
    public final TextView itemTvAddressContent;

    @NonNull
    public final TextView itemTvAddressLabel;

    @NonNull
    public final TextView itemTvCode;

    @NonNull
    public final TextView itemTvCount;

    @NonNull
    public final TextView itemTvCountAll;

    @NonNull
    public final TextView itemTvDate;

    @NonNull
    public final TextView itemTvEstimateDeliveryTime;

    @NonNull
    public final TextView itemTvGoodsContent;

    @NonNull
    public final TextView itemTvGoodsLabel;

    @NonNull
    public final TextView itemTvNote;

    @NonNull
    public final TextView itemTvParcels;

    @NonNull
    public final TextView itemTvPrice;

    @NonNull
    public final TextView itemTvStatus;

    @NonNull
    public final ImageView ivCheck;

    /**
     * Only bind calls this, and the 38 arguments are matched by position. Most of them share a
     * type, so swapping two TextView or ConstraintLayout arguments would still compile while
     * wiring fields to the wrong views; the call in bind must follow this exact order.
     */
    private ItemMerchantOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemBtnCall,
            @NonNull TextView itemBtnCommentReply, @NonNull TextView itemBtnCopy,
            @NonNull TextView itemBtnPick, @NonNull TextView itemBtnSend,
            @NonNull ConstraintLayout itemLayoutAddress, @NonNull ConstraintLayout itemLayoutComment,
            @NonNull ConstraintLayout itemLayoutGoods, @NonNull ConstraintLayout itemLayoutNote,
            @NonNull ConstraintLayout itemLayoutTop, @NonNull View itemLine, @NonNull View itemLine1,
            @NonNull View itemLine2, @NonNull View itemLine3, @NonNull RoundImageView itemPic1,
            @NonNull RoundImageView itemPic2, @NonNull RoundImageView itemPic3,
            @NonNull ImageView itemPicMore, @NonNull TextView itemTipsComment,
            @NonNull ImageView itemTipsFirstOrder, @NonNull TextView itemTipsNote,
            @NonNull TextView itemTipsSellNote, @NonNull ImageView itemTipsType,
            @NonNull TextView itemTvAddressContent, @NonNull TextView itemTvAddressLabel,
            @NonNull TextView itemTvCode, @NonNull TextView itemTvCount,
            @NonNull TextView itemTvCountAll, @NonNull TextView itemTvDate,
            @NonNull TextView itemTvEstimateDeliveryTime, @NonNull TextView itemTvGoodsContent,
            @NonNull TextView itemTvGoodsLabel, @NonNull TextView itemTvNote,
            @NonNull TextView itemTvParcels, @NonNull TextView itemTvPrice,
            @NonNull TextView itemTvStatus, @NonNull ImageView ivCheck) {
        this.rootView = rootView;
        this.itemBtnCall = itemBtnCall;
        this.itemBtnCommentReply = itemBtnCommentReply;
        this.itemBtnCopy = itemBtnCopy;
        this.itemBtnPick = itemBtnPick;
        this.itemBtnSend = itemBtnSend;
        this.itemLayoutAddress = itemLayoutAddress;
        this.itemLayoutComment = itemLayoutComment;
        this.itemLayoutGoods = itemLayoutGoods;
        this.itemLayoutNote = itemLayoutNote;
        this.itemLayoutTop = itemLayoutTop;
        this.itemLine = itemLine;
        this.itemLine1 = itemLine1;
        this.itemLine2 = itemLine2;
        this.itemLine3 = itemLine3;
        this.itemPic1 = itemPic1;
        this.itemPic2 = itemPic2;
        this.itemPic3 = itemPic3;
        this.itemPicMore = itemPicMore;
        this.itemTipsComment = itemTipsComment;
        this.itemTipsFirstOrder = itemTipsFirstOrder;
        this.itemTipsNote = itemTipsNote;
        this.itemTipsSellNote = itemTipsSellNote;
        this.itemTipsType = itemTipsType;
        this.itemTvAddressContent = itemTvAddressContent;
        this.itemTvAddressLabel = itemTvAddressLabel;
        this.itemTvCode = itemTvCode;
        this.itemTvCount = itemTvCount;
        this.itemTvCountAll = itemTvCountAll;
        this.itemTvDate = itemTvDate;
        this.itemTvEstimateDeliveryTime = itemTvEstimateDeliveryTime;
        this.itemTvGoodsContent = itemTvGoodsContent;
        this.itemTvGoodsLabel = itemTvGoodsLabel;
        this.itemTvNote = itemTvNote;
        this.itemTvParcels = itemTvParcels;
        this.itemTvPrice = itemTvPrice;
        this.itemTvStatus = itemTvStatus;
        this.ivCheck = ivCheck;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to ConstraintLayout and returns the same
     * instance on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater has no ViewGroup from which to generate layout
     * parameters, and the root's layout_ attributes from the XML are not applied.
     */
    @NonNull
    public static ItemMerchantOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with attachToParent false, so the null parent is never used for addView.
        return inflate(inflater, null, false);
    }

    /**
     * Each call inflates a fresh view hierarchy, so every caller gets its own binding and its own
     * views.
     */
    @NonNull
    public static ItemMerchantOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the inflated root rather than the
        // parent; when a parent is given, it still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.item_merchant_order, parent, false);
        // When attachToParent is true, the parent must be non-null, because the root is added to
        // it directly, using the layout parameters produced during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing or mistyped view throws only after the
        // root is already in the parent.
        return bind(root);
    }

    /**
     * Works on any already inflated view whose hierarchy contains these ids, such as a recycled
     * root. The view itself must be a ConstraintLayout, because it becomes rootView.
     */
    @NonNull
    public static ItemMerchantOrderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        // id is written before each lookup, so after a break it holds exactly the id that failed.
        // The return at the end of the block is the only normal exit; reaching the code after the
        // block always means failure.
        missingId: {
            id = R.id.item_btn_call;
            // findChildViewById searches only the descendants of rootView, so a matching id on
            // rootView itself does not satisfy the lookup.
            TextView itemBtnCall = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnCall == null) {
                break missingId;
            }

            id = R.id.item_btn_comment_reply;
            TextView itemBtnCommentReply = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnCommentReply == null) {
                break missingId;
            }

            id = R.id.item_btn_copy;
            TextView itemBtnCopy = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnCopy == null) {
                break missingId;
            }

            id = R.id.item_btn_pick;
            TextView itemBtnPick = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnPick == null) {
                break missingId;
            }

            id = R.id.item_btn_send;
            TextView itemBtnSend = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnSend == null) {
                break missingId;
            }

            id = R.id.item_layout_address;
            ConstraintLayout itemLayoutAddress = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutAddress == null) {
                break missingId;
            }

            id = R.id.item_layout_comment;
            ConstraintLayout itemLayoutComment = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutComment == null) {
                break missingId;
            }

            id = R.id.item_layout_goods;
            ConstraintLayout itemLayoutGoods = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutGoods == null) {
                break missingId;
            }

            id = R.id.item_layout_note;
            ConstraintLayout itemLayoutNote = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutNote == null) {
                break missingId;
            }

            id = R.id.item_layout_top;
            ConstraintLayout itemLayoutTop = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutTop == null) {
                break missingId;
            }

            id = R.id.item_line;
            View itemLine = ViewBindings.findChildViewById(rootView, id);
            if (itemLine == null) {
                break missingId;
            }

            id = R.id.item_line_1;
            View itemLine1 = ViewBindings.findChildViewById(rootView, id);
            if (itemLine1 == null) {
                break missingId;
            }

            id = R.id.item_line_2;
            View itemLine2 = ViewBindings.findChildViewById(rootView, id);
            if (itemLine2 == null) {
                break missingId;
            }

            id = R.id.item_line_3;
            View itemLine3 = ViewBindings.findChildViewById(rootView, id);
            if (itemLine3 == null) {
                break missingId;
            }

            id = R.id.item_pic_1;
            // findChildViewById is generic, so this assignment casts the result to RoundImageView.
            // If the view with this id is of another class, bind fails with a ClassCastException
            // rather than the missing-view exception.
            RoundImageView itemPic1 = ViewBindings.findChildViewById(rootView, id);
            if (itemPic1 == null) {
                break missingId;
            }

            id = R.id.item_pic_2;
            RoundImageView itemPic2 = ViewBindings.findChildViewById(rootView, id);
            if (itemPic2 == null) {
                break missingId;
            }

            id = R.id.item_pic_3;
            RoundImageView itemPic3 = ViewBindings.findChildViewById(rootView, id);
            if (itemPic3 == null) {
                break missingId;
            }

            id = R.id.item_pic_more;
            ImageView itemPicMore = ViewBindings.findChildViewById(rootView, id);
            if (itemPicMore == null) {
                break missingId;
            }

            id = R.id.item_tips_comment;
            TextView itemTipsComment = ViewBindings.findChildViewById(rootView, id);
            if (itemTipsComment == null) {
                break missingId;
            }

            id = R.id.item_tips_first_order;
            ImageView itemTipsFirstOrder = ViewBindings.findChildViewById(rootView, id);
            if (itemTipsFirstOrder == null) {
                break missingId;
            }

            id = R.id.item_tips_note;
            TextView itemTipsNote = ViewBindings.findChildViewById(rootView, id);
            if (itemTipsNote == null) {
                break missingId;
            }

            id = R.id.item_tips_sell_note;
            TextView itemTipsSellNote = ViewBindings.findChildViewById(rootView, id);
            if (itemTipsSellNote == null) {
                break missingId;
            }

            id = R.id.item_tips_type;
            ImageView itemTipsType = ViewBindings.findChildViewById(rootView, id);
            if (itemTipsType == null) {
                break missingId;
            }

            id = R.id.item_tv_address_content;
            TextView itemTvAddressContent = ViewBindings.findChildViewById(rootView, id);
            if (itemTvAddressContent == null) {
                break missingId;
            }

            id = R.id.item_tv_address_label;
            TextView itemTvAddressLabel = ViewBindings.findChildViewById(rootView, id);
            if (itemTvAddressLabel == null) {
                break missingId;
            }

            id = R.id.item_tv_code;
            TextView itemTvCode = ViewBindings.findChildViewById(rootView, id);
            if (itemTvCode == null) {
                break missingId;
            }

            id = R.id.item_tv_count;
            TextView itemTvCount = ViewBindings.findChildViewById(rootView, id);
            if (itemTvCount == null) {
                break missingId;
            }

            id = R.id.item_tv_count_all;
            TextView itemTvCountAll = ViewBindings.findChildViewById(rootView, id);
            if (itemTvCountAll == null) {
                break missingId;
            }

            id = R.id.item_tv_date;
            TextView itemTvDate = ViewBindings.findChildViewById(rootView, id);
            if (itemTvDate == null) {
                break missingId;
            }

            id = R.id.item_tv_estimateDeliveryTime;
            TextView itemTvEstimateDeliveryTime = ViewBindings.findChildViewById(rootView, id);
            if (itemTvEstimateDeliveryTime == null) {
                break missingId;
            }

            id = R.id.item_tv_goods_content;
            TextView itemTvGoodsContent = ViewBindings.findChildViewById(rootView, id);
            if (itemTvGoodsContent == null) {
                break missingId;
            }

            id = R.id.item_tv_goods_label;
            TextView itemTvGoodsLabel = ViewBindings.findChildViewById(rootView, id);
            if (itemTvGoodsLabel == null) {
                break missingId;
            }

            id = R.id.item_tv_note;
            TextView itemTvNote = ViewBindings.findChildViewById(rootView, id);
            if (itemTvNote == null) {
                break missingId;
            }

            id = R.id.item_tv_parcels;
            TextView itemTvParcels = ViewBindings.findChildViewById(rootView, id);
            if (itemTvParcels == null) {
                break missingId;
            }

            id = R.id.item_tv_price;
            TextView itemTvPrice = ViewBindings.findChildViewById(rootView, id);
            if (itemTvPrice == null) {
                break missingId;
            }

            id = R.id.item_tv_status;
            TextView itemTvStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemTvStatus == null) {
                break missingId;
            }

            // Example of the ordering: if both item_pic_2 and iv_check are absent, the break at
            // item_pic_2 leaves id set to R.id.item_pic_2. This lookup then never runs, and the
            // error names only item_pic_2.
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            // This cast is the only check on the root's class. It runs after all 37 lookups
            // succeed, so a root that is not a ConstraintLayout yields a ClassCastException here.
            return new ItemMerchantOrderBinding((ConstraintLayout) rootView, itemBtnCall,
                    itemBtnCommentReply, itemBtnCopy, itemBtnPick, itemBtnSend, itemLayoutAddress,
                    itemLayoutComment, itemLayoutGoods, itemLayoutNote, itemLayoutTop, itemLine,
                    itemLine1, itemLine2, itemLine3, itemPic1, itemPic2, itemPic3, itemPicMore,
                    itemTipsComment, itemTipsFirstOrder, itemTipsNote, itemTipsSellNote,
                    itemTipsType, itemTvAddressContent, itemTvAddressLabel, itemTvCode,
                    itemTvCount, itemTvCountAll, itemTvDate, itemTvEstimateDeliveryTime,
                    itemTvGoodsContent, itemTvGoodsLabel, itemTvNote, itemTvParcels, itemTvPrice,
                    itemTvStatus, ivCheck);
        }
        // Reached only through a break, with id still holding the failed lookup. getResourceName
        // turns it into a qualified name of the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning a binding with a null field keeps every field's non-null
        // guarantee.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
