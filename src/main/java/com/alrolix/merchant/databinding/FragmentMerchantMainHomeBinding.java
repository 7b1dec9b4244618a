/*
 * Binds the views of the fragment_merchant_main_home layout to typed final fields, so callers can
 * reach them without their own lookups. Callers get an instance through inflate, which inflates
 * the layout and hands the root to bind, or they call bind directly on an existing root. bind
 * resolves every required id below that root in a fixed order and only then calls the private
 * constructor. A missing id aborts the whole binding with a NullPointerException that names the
 * first id that could not be found, so a returned binding never holds a null field. The root must
 * be a ConstraintLayout, because bind casts it before construction.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.alrolix.merchant.R;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.merchant.ui.weight.HGRecyclerView;
import com.alrolix.merchant.ui.weight.StatusBarPlaceholder;
import com.alrolix.merchant.view.EChartView;

/**
 * Holds one reference per required child view plus the root. Every field is final and set once in
 * the constructor, so a binding stays tied to the view tree it was built from; binding a new tree
 * means calling bind again.
 */
public final class FragmentMerchantMainHomeBinding implements ViewBinding {

    /**
     * The top view of the layout, exposed only through getRoot, where it is typed as
     * ConstraintLayout for callers.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * One of four RadioButton fields, together with btnSevenAfter, btnToday and btnYesterday. The
     * binding only stores them and attaches no listeners or checked state.
     */
    @NonNull
    public final RadioButton btnMonth;

    @NonNull
    public final RadioButton btnSevenAfter;

    /**
     * Despite its name this is typed as ConstraintLayout, not a button widget, so only ViewGroup
     * and layout methods are available on it without a cast.
     */
    @NonNull
    public final ConstraintLayout btnTime;

    @NonNull
    public final RadioButton btnToday;

    /**
     * Named like a button but typed as TextView; click handling is set on the TextView itself.
     */
    @NonNull
    public final TextView btnWithdrawalApply;

    @NonNull
    public final TextView btnWithdrawalRecord;

    @NonNull
    public final RadioButton btnYesterday;

    /**
     * Both chart fields share the EChartView type. Like every field here they are filled only from
     * bind and never reassigned.
     */
    @NonNull
    public final EChartView eChartViewLocation;

    @NonNull
    public final EChartView eChartViewPay;

    @NonNull
    public final ImageView ivLoading;

    /**
     * Declared as RadioGroup, so the view carrying this id in the layout must be a RadioGroup or a
     * subclass, or bind fails with a ClassCastException.
     */
    @NonNull
    public final RadioGroup layoutGroup;

    /**
     * line1 to line3, viewTop and viewTop1 are plain View fields, so only View methods such as
     * visibility or layout params are available on them without a cast.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final CircleImageView picAvatar;

    /**
     * Typed as the project's HGRecyclerView rather than a framework list, so code using this field
     * gets that class's own methods directly.
     */
    @NonNull
    public final HGRecyclerView recyclerView;

    @NonNull
    public final StatusBarPlaceholder statusBarPlaceholder;

    @NonNull
    public final TabLayout tabLayoutLocation;

    @NonNull
    public final TabLayout tabLayoutPay;

    /**
     * A second ConstraintLayout field besides the root and btnTime; it is found under the root
     * like any other child, not used as the root.
     */
    @NonNull
    public final ConstraintLayout toolbarCommonLayout;

    @NonNull
    public final TextView toolbarCommonTitle;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvClientCountAll;

    @NonNull
    public final TextView tvClientCountNew;

    @NonNull
    public final TextView tvGoodsCountOffline;

    @NonNull
    public final TextView tvGoodsCountOnline;

    @NonNull
    public final TextView tvGoodsCountSold;

    @NonNull
    public final TextView tvMoneyAll;

    @NonNull
    public final TextView tvMoneySingle;

    @NonNull
    public final TextView tvOrderCount;

    @NonNull
    public final TextView tvTimeEnd;

    @NonNull
    public final TextView tvTimeStart;

    @NonNull
    public final TextView tvTop10;

    @NonNull
    public final TextView tvViewsCount;

    /**
     * view1 through view8 are TextViews despite their generic names, so setText can be called on
     * them directly.
     */
    @NonNull
    public final TextView view1;

    @NonNull
    public final TextView view2;

    @NonNull
    public final TextView view3;

    @NonNull
    public final TextView view4;

    @NonNull
    public final TextView view5;

    @NonNull
    public final TextView view6;

    @NonNull
    public final TextView view7;

    @NonNull
    public final TextView view8;

    @NonNull
    public final View viewTop;

    @NonNull
    public final View viewTop1;

    /**
     * Private, so bind is the only way to build an instance; it relies on bind having already
     * rejected nulls. Many parameters share a type, so the parameter order must match the argument
     * order in bind's return statement exactly. A swap would still compile but would wire the
     * wrong view to a field.
     */
    private FragmentMerchantMainHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton btnMonth, @NonNull RadioButton btnSevenAfter,
            @NonNull ConstraintLayout btnTime, @NonNull RadioButton btnToday,
            @NonNull TextView btnWithdrawalApply, @NonNull TextView btnWithdrawalRecord,
            @NonNull RadioButton btnYesterday, @NonNull EChartView eChartViewLocation,
            @NonNull EChartView eChartViewPay, @NonNull ImageView ivLoading,
            @NonNull RadioGroup layoutGroup, @NonNull View line1, @NonNull View line2,
            @NonNull View line3, @NonNull CircleImageView picAvatar,
            @NonNull HGRecyclerView recyclerView, @NonNull StatusBarPlaceholder statusBarPlaceholder,
            @NonNull TabLayout tabLayoutLocation, @NonNull TabLayout tabLayoutPay,
            @NonNull ConstraintLayout toolbarCommonLayout, @NonNull TextView toolbarCommonTitle,
            @NonNull TextView tvBalance, @NonNull TextView tvClientCountAll,
            @NonNull TextView tvClientCountNew, @NonNull TextView tvGoodsCountOffline,
            @NonNull TextView tvGoodsCountOnline, @NonNull TextView tvGoodsCountSold,
            @NonNull TextView tvMoneyAll, @NonNull TextView tvMoneySingle,
            @NonNull TextView tvOrderCount, @NonNull TextView tvTimeEnd,
            @NonNull TextView tvTimeStart, @NonNull TextView tvTop10,
            @NonNull TextView tvViewsCount, @NonNull TextView view1, @NonNull TextView view2,
            @NonNull TextView view3, @NonNull TextView view4, @NonNull TextView view5,
            @NonNull TextView view6, @NonNull TextView view7, @NonNull TextView view8,
            @NonNull View viewTop, @NonNull View viewTop1) {
        // Each parameter is stored as given, one field per parameter, with no copying or wrapping.
        this.rootView = rootView;
        this.btnMonth = btnMonth;
        this.btnSevenAfter = btnSevenAfter;
        this.btnTime = btnTime;
        this.btnToday = btnToday;
        this.btnWithdrawalApply = btnWithdrawalApply;
        this.btnWithdrawalRecord = btnWithdrawalRecord;
        this.btnYesterday = btnYesterday;
        this.eChartViewLocation = eChartViewLocation;
        this.eChartViewPay = eChartViewPay;
        this.ivLoading = ivLoading;
        this.layoutGroup = layoutGroup;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.picAvatar = picAvatar;
        this.recyclerView = recyclerView;
        this.statusBarPlaceholder = statusBarPlaceholder;
        this.tabLayoutLocation = tabLayoutLocation;
        this.tabLayoutPay = tabLayoutPay;
        this.toolbarCommonLayout = toolbarCommonLayout;
        this.toolbarCommonTitle = toolbarCommonTitle;
        this.tvBalance = tvBalance;
        this.tvClientCountAll = tvClientCountAll;
        this.tvClientCountNew = tvClientCountNew;
        this.tvGoodsCountOffline = tvGoodsCountOffline;
        this.tvGoodsCountOnline = tvGoodsCountOnline;
        this.tvGoodsCountSold = tvGoodsCountSold;
        this.tvMoneyAll = tvMoneyAll;
        this.tvMoneySingle = tvMoneySingle;
        this.tvOrderCount = tvOrderCount;
        this.tvTimeEnd = tvTimeEnd;
        this.tvTimeStart = tvTimeStart;
        this.tvTop10 = tvTop10;
        this.tvViewsCount = tvViewsCount;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.viewTop = viewTop;
        this.viewTop1 = viewTop1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root instance that was passed to bind, already typed as
        // ConstraintLayout so callers need no cast.
        return rootView;
    }

    /**
     * Shortcut for when there is no parent. It delegates with a null parent and attachToParent
     * false, so the root is inflated without parent layout params and left detached.
     */
    @NonNull
    public static FragmentMerchantMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching, so LayoutInflater returns the layout
     * root itself rather than the parent. The parent is still passed so that the root's layout
     * params can be generated from it.
     */
    @NonNull
    public static FragmentMerchantMainHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_merchant_main_home, parent, false);
        // Attaching is done by hand after inflation. A caller that passes true must also pass a
        // non-null parent, because this branch calls addView on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a required view is missing, the root has already
        // been added to the parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Resolves each required id under rootView and builds the binding, or throws if any id is
     * absent. It can also be called on a view inflated elsewhere, as long as that view is a
     * ConstraintLayout holding all the ids below it.
     */
    @NonNull
    public static FragmentMerchantMainHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id;
        // The labeled block gives one exit for every missing view. Each null check breaks out of
        // it and skips the return, so control falls through to the throw with id still holding the
        // failed lookup.
        missingId: {
            // The 44 child lookups run in this fixed order and stop at the first failure. For
            // example, if btn_month is found but btn_seven_after is not, id is left as
            // R.id.btn_seven_after and the break skips the remaining lookups. The exception then
            // names only that id, even if later ids are also absent.
            id = R.id.btn_month;
            // findChildViewById searches the children of rootView, not rootView itself. Its
            // generic result is cast to RadioButton at this assignment, so an id bound to a
            // different widget type fails here with a ClassCastException rather than the
            // missing-view exception.
            RadioButton btnMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnMonth == null) {
                break missingId;
            }

            id = R.id.btn_seven_after;
            RadioButton btnSevenAfter = ViewBindings.findChildViewById(rootView, id);
            if (btnSevenAfter == null) {
                break missingId;
            }

            id = R.id.btn_time;
            ConstraintLayout btnTime = ViewBindings.findChildViewById(rootView, id);
            if (btnTime == null) {
                break missingId;
            }

            id = R.id.btn_today;
            RadioButton btnToday = ViewBindings.findChildViewById(rootView, id);
            if (btnToday == null) {
                break missingId;
            }

            id = R.id.btn_withdrawal_apply;
            TextView btnWithdrawalApply = ViewBindings.findChildViewById(rootView, id);
            if (btnWithdrawalApply == null) {
                break missingId;
            }

            id = R.id.btn_withdrawal_record;
            TextView btnWithdrawalRecord = ViewBindings.findChildViewById(rootView, id);
            if (btnWithdrawalRecord == null) {
                break missingId;
            }

            id = R.id.btn_yesterday;
            RadioButton btnYesterday = ViewBindings.findChildViewById(rootView, id);
            if (btnYesterday == null) {
                break missingId;
            }

            // The id names mix styles, such as camel case with an underscore here and all
            // lowercase elsewhere. Each one must match the layout's id exactly, or the lookup
            // returns null and bind throws.
            id = R.id.eChartView_location;
            EChartView eChartViewLocation = ViewBindings.findChildViewById(rootView, id);
            if (eChartViewLocation == null) {
                break missingId;
            }

            id = R.id.eChartView_pay;
            EChartView eChartViewPay = ViewBindings.findChildViewById(rootView, id);
            if (eChartViewPay == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.layout_group;
            RadioGroup layoutGroup = ViewBindings.findChildViewById(rootView, id);
            if (layoutGroup == null) {
                break missingId;
            }

            id = R.id.line_1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line_2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line_3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.pic_avatar;
            CircleImageView picAvatar = ViewBindings.findChildViewById(rootView, id);
            if (picAvatar == null) {
                break missingId;
            }

            // The RecyclerView lookup is the same as the others. A null here aborts the binding
            // just as for a simple TextView, because no view in this binding is optional.
            id = R.id.recyclerView;
            HGRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.status_bar_placeholder;
            StatusBarPlaceholder statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (statusBarPlaceholder == null) {
                break missingId;
            }

            id = R.id.tabLayout_location;
            TabLayout tabLayoutLocation = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutLocation == null) {
                break missingId;
            }

            id = R.id.tabLayout_pay;
            TabLayout tabLayoutPay = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutPay == null) {
                break missingId;
            }

            id = R.id.toolbar_common_layout;
            ConstraintLayout toolbarCommonLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCommonLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_common_title;
            TextView toolbarCommonTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCommonTitle == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_client_count_all;
            TextView tvClientCountAll = ViewBindings.findChildViewById(rootView, id);
            if (tvClientCountAll == null) {
                break missingId;
            }

            id = R.id.tv_client_count_new;
            TextView tvClientCountNew = ViewBindings.findChildViewById(rootView, id);
            if (tvClientCountNew == null) {
                break missingId;
            }

            id = R.id.tv_goods_count_offline;
            TextView tvGoodsCountOffline = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsCountOffline == null) {
                break missingId;
            }

            id = R.id.tv_goods_count_online;
            TextView tvGoodsCountOnline = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsCountOnline == null) {
                break missingId;
            }

            id = R.id.tv_goods_count_sold;
            TextView tvGoodsCountSold = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsCountSold == null) {
                break missingId;
            }

            id = R.id.tv_money_all;
            TextView tvMoneyAll = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneyAll == null) {
                break missingId;
            }

            id = R.id.tv_money_single;
            TextView tvMoneySingle = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneySingle == null) {
                break missingId;
            }

            id = R.id.tv_order_count;
            TextView tvOrderCount = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderCount == null) {
                break missingId;
            }

            id = R.id.tv_time_end;
            TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeEnd == null) {
                break missingId;
            }

            id = R.id.tv_time_start;
            TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeStart == null) {
                break missingId;
            }

            id = R.id.tv_top_10;
            TextView tvTop10 = ViewBindings.findChildViewById(rootView, id);
            if (tvTop10 == null) {
                break missingId;
            }

            id = R.id.tv_views_count;
            TextView tvViewsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvViewsCount == null) {
                break missingId;
            }

            id = R.id.view_1;
            TextView view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view_2;
            TextView view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view_3;
            TextView view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view_4;
            TextView view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view_5;
            TextView view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            id = R.id.view_6;
            TextView view6 = ViewBindings.findChildViewById(rootView, id);
            if (view6 == null) {
                break missingId;
            }

            id = R.id.view_7;
            TextView view7 = ViewBindings.findChildViewById(rootView, id);
            if (view7 == null) {
                break missingId;
            }

            id = R.id.view_8;
            TextView view8 = ViewBindings.findChildViewById(rootView, id);
            if (view8 == null) {
                break missingId;
            }

            id = R.id.view_top;
            View viewTop = ViewBindings.findChildViewById(rootView, id);
            if (viewTop == null) {
                break missingId;
            }

            // This is the last required lookup; construction happens only after every reference
            // above is non-null.
            id = R.id.view_top1;
            View viewTop1 = ViewBindings.findChildViewById(rootView, id);
            if (viewTop1 == null) {
                break missingId;
            }

            // bind accepts any View, but this cast needs a ConstraintLayout. A root of another
            // type throws a ClassCastException here, after all lookups have succeeded.
            return new FragmentMerchantMainHomeBinding((ConstraintLayout) rootView, btnMonth,
                    btnSevenAfter, btnTime, btnToday, btnWithdrawalApply, btnWithdrawalRecord,
                    btnYesterday, eChartViewLocation, eChartViewPay, ivLoading, layoutGroup, line1,
                    line2, line3, picAvatar, recyclerView, statusBarPlaceholder, tabLayoutLocation,
                    tabLayoutPay, toolbarCommonLayout, toolbarCommonTitle, tvBalance,
                    tvClientCountAll, tvClientCountNew, tvGoodsCountOffline, tvGoodsCountOnline,
                    tvGoodsCountSold, tvMoneyAll, tvMoneySingle, tvOrderCount, tvTimeEnd,
                    tvTimeStart, tvTop10, tvViewsCount, view1, view2, view3, view4, view5, view6,
                    view7, view8, viewTop, viewTop1);
        }
        // Reached only through a break. getResourceName turns the numeric id back into its full
        // resource name, with package, type and entry, which makes a clearer message than the raw
        // integer. It throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull contract, so callers never
        // receive a partly built binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
