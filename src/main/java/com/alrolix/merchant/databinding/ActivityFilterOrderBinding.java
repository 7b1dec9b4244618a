/*
 * Holds typed references to every view in the activity_filter_order layout, so an activity can
 * reach its text fields, dropdown fields, labels and action texts without its own findViewById
 * calls. Callers either use one of the two inflate overloads, which both end in bind, or call bind
 * on a view already inflated from that layout whose root is a NestedScrollView. bind resolves all
 * thirty-four child views first and only then builds the object through the private constructor,
 * so a binding that exists never holds a null field. All fields are final and set once, and the
 * class keeps no other state.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.BaseTextInputLayout;
import com.alrolix.merchant.R;

/**
 * Instances come only from bind, because the constructor is private; both inflate methods and any
 * direct caller go through it.
 */
public final class ActivityFilterOrderBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to that class; getRoot hands out this
   * same reference.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This and the other five AutoCompleteTextView fields accept an adapter through setAdapter to
   * show dropdown suggestions, while etGoods and etKeyword are plain EditText without that API.
   */
  @NonNull
  public final AutoCompleteTextView etDeliveryType;

  @NonNull
  public final EditText etGoods;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final AutoCompleteTextView etMerchant;

  @NonNull
  public final AutoCompleteTextView etPayType;

  @NonNull
  public final AutoCompleteTextView etStatus;

  @NonNull
  public final AutoCompleteTextView etStore;

  @NonNull
  public final AutoCompleteTextView etType;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call shows or hides that set together; the referenced views are listed in the layout, not in
   * this class.
   */
  @NonNull
  public final Group groupMerchants;

  /**
   * inputCity, inputEstimateDate and inputOrderDate are LinearLayouts rather than
   * BaseTextInputLayout, so code that handles all input fields alike has to deal with the two
   * types separately.
   */
  @NonNull
  public final LinearLayout inputCity;

  @NonNull
  public final BaseTextInputLayout inputDeliveryType;

  @NonNull
  public final LinearLayout inputEstimateDate;

  @NonNull
  public final BaseTextInputLayout inputMerchant;

  @NonNull
  public final LinearLayout inputOrderDate;

  @NonNull
  public final BaseTextInputLayout inputPayType;

  @NonNull
  public final BaseTextInputLayout inputStatus;

  @NonNull
  public final BaseTextInputLayout inputStore;

  @NonNull
  public final BaseTextInputLayout inputType;

  @NonNull
  public final TextView labelCity;

  @NonNull
  public final TextView labelDeliveryType;

  @NonNull
  public final TextView labelEstimateDate;

  @NonNull
  public final TextView labelGoodsName;

  @NonNull
  public final TextView labelKeyword;

  @NonNull
  public final TextView labelMerchant;

  @NonNull
  public final TextView labelOrderDate;

  @NonNull
  public final TextView labelPayType;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelStore;

  @NonNull
  public final TextView labelType;

  @NonNull
  public final TextView tvCities;

  @NonNull
  public final TextView tvEstimateDate;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSearch;

  /**
   * Called only from bind after every lookup has succeeded, so no argument is null here; it stores
   * the view references as given.
   */
  private ActivityFilterOrderBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextView etDeliveryType, @NonNull EditText etGoods,
      @NonNull EditText etKeyword, @NonNull AutoCompleteTextView etMerchant,
      @NonNull AutoCompleteTextView etPayType, @NonNull AutoCompleteTextView etStatus,
      @NonNull AutoCompleteTextView etStore, @NonNull AutoCompleteTextView etType,
      @NonNull Group groupMerchants, @NonNull LinearLayout inputCity,
      @NonNull BaseTextInputLayout inputDeliveryType, @NonNull LinearLayout inputEstimateDate,
      @NonNull BaseTextInputLayout inputMerchant, @NonNull LinearLayout inputOrderDate,
      @NonNull BaseTextInputLayout inputPayType, @NonNull BaseTextInputLayout inputStatus,
      @NonNull BaseTextInputLayout inputStore, @NonNull BaseTextInputLayout inputType,
      @NonNull TextView labelCity, @NonNull TextView labelDeliveryType,
      @NonNull TextView labelEstimateDate, @NonNull TextView labelGoodsName,
      @NonNull TextView labelKeyword, @NonNull TextView labelMerchant,
      @NonNull TextView labelOrderDate, @NonNull TextView labelPayType,
      @NonNull TextView labelStatus, @NonNull TextView labelStore, @NonNull TextView labelType,
      @NonNull TextView tvCities, @NonNull TextView tvEstimateDate, @NonNull TextView tvOrderDate,
      @NonNull TextView tvReset, @NonNull TextView tvSearch) {
    // Arguments are positional and many share a type, such as the long run of TextViews, so
    // swapping two still compiles; adding a view means changing the field, this parameter list,
    // the lookup in bind and the constructor call together.
    this.rootView = rootView;
    this.etDeliveryType = etDeliveryType;
    this.etGoods = etGoods;
    this.etKeyword = etKeyword;
    this.etMerchant = etMerchant;
    this.etPayType = etPayType;
    this.etStatus = etStatus;
    this.etStore = etStore;
    this.etType = etType;
    this.groupMerchants = groupMerchants;
    this.inputCity = inputCity;
    this.inputDeliveryType = inputDeliveryType;
    this.inputEstimateDate = inputEstimateDate;
    this.inputMerchant = inputMerchant;
    this.inputOrderDate = inputOrderDate;
    this.inputPayType = inputPayType;
    this.inputStatus = inputStatus;
    this.inputStore = inputStore;
    this.inputType = inputType;
    this.labelCity = labelCity;
    this.labelDeliveryType = labelDeliveryType;
    this.labelEstimateDate = labelEstimateDate;
    this.labelGoodsName = labelGoodsName;
    this.labelKeyword = labelKeyword;
    this.labelMerchant = labelMerchant;
    this.labelOrderDate = labelOrderDate;
    this.labelPayType = labelPayType;
    this.labelStatus = labelStatus;
    this.labelStore = labelStore;
    this.labelType = labelType;
    this.tvCities = tvCities;
    this.tvEstimateDate = tvEstimateDate;
    this.tvOrderDate = tvOrderDate;
    this.tvReset = tvReset;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the inflater ignores the root's layout_ attributes and
    // the caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below; a non-null parent still
    // lets the inflater build the root's LayoutParams from the parent's type and the layout_
    // attributes.
    View root = inflater.inflate(R.layout.activity_filter_order, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any required ID fails in the same way as a
    // direct bind call.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a NestedScrollView with all thirty-four IDs beneath it; a
   * missing ID throws NullPointerException, and a root of another class throws ClassCastException
   * at the final cast.
   */
  @NonNull
  public static ActivityFilterOrderBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Labeled block: each step stores its ID in id before the lookup, so break missingId leaves id
    // naming the view that was not found and jumps to the error path; the return inside is reached
    // only when every lookup succeeds.
    missingId: {
      // Lookups run in this fixed order, so if several views are absent only the first in sequence
      // is reported; with both et_delivery_type and et_goods missing, the message names
      // et_delivery_type.
      id = R.id.et_delivery_type;
      // findChildViewById returns null when nothing matches below rootView; its generic result is
      // assigned without a type check, so an ID that sits on a view of another class fails with
      // ClassCastException rather than the missing-view error.
      AutoCompleteTextView etDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryType == null) {
        break missingId;
      }

      id = R.id.et_goods;
      EditText etGoods = ViewBindings.findChildViewById(rootView, id);
      if (etGoods == null) {
        break missingId;
      }

      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.et_merchant;
      AutoCompleteTextView etMerchant = ViewBindings.findChildViewById(rootView, id);
      if (etMerchant == null) {
        break missingId;
      }

      id = R.id.et_pay_type;
      AutoCompleteTextView etPayType = ViewBindings.findChildViewById(rootView, id);
      if (etPayType == null) {
        break missingId;
      }

      id = R.id.et_status;
      AutoCompleteTextView etStatus = ViewBindings.findChildViewById(rootView, id);
      if (etStatus == null) {
        break missingId;
      }

      id = R.id.et_store;
      AutoCompleteTextView etStore = ViewBindings.findChildViewById(rootView, id);
      if (etStore == null) {
        break missingId;
      }

      id = R.id.et_type;
      AutoCompleteTextView etType = ViewBindings.findChildViewById(rootView, id);
      if (etType == null) {
        break missingId;
      }

      id = R.id.group_merchants;
      Group groupMerchants = ViewBindings.findChildViewById(rootView, id);
      if (groupMerchants == null) {
        break missingId;
      }

      id = R.id.input_city;
      LinearLayout inputCity = ViewBindings.findChildViewById(rootView, id);
      if (inputCity == null) {
        break missingId;
      }

      id = R.id.input_delivery_type;
      BaseTextInputLayout inputDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (inputDeliveryType == null) {
        break missingId;
      }

      id = R.id.input_estimate_date;
      LinearLayout inputEstimateDate = ViewBindings.findChildViewById(rootView, id);
      if (inputEstimateDate == null) {
        break missingId;
      }

      id = R.id.input_merchant;
      BaseTextInputLayout inputMerchant = ViewBindings.findChildViewById(rootView, id);
      if (inputMerchant == null) {
        break missingId;
      }

      id = R.id.input_order_date;
      LinearLayout inputOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (inputOrderDate == null) {
        break missingId;
      }

      id = R.id.input_pay_type;
      BaseTextInputLayout inputPayType = ViewBindings.findChildViewById(rootView, id);
      if (inputPayType == null) {
        break missingId;
      }

      id = R.id.input_status;
      BaseTextInputLayout inputStatus = ViewBindings.findChildViewById(rootView, id);
      if (inputStatus == null) {
        break missingId;
      }

      id = R.id.input_store;
      BaseTextInputLayout inputStore = ViewBindings.findChildViewById(rootView, id);
      if (inputStore == null) {
        break missingId;
      }

      id = R.id.input_type;
      BaseTextInputLayout inputType = ViewBindings.findChildViewById(rootView, id);
      if (inputType == null) {
        break missingId;
      }

      id = R.id.label_city;
      TextView labelCity = ViewBindings.findChildViewById(rootView, id);
      if (labelCity == null) {
        break missingId;
      }

      id = R.id.label_delivery_type;
      TextView labelDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (labelDeliveryType == null) {
        break missingId;
      }

      id = R.id.label_estimate_date;
      TextView labelEstimateDate = ViewBindings.findChildViewById(rootView, id);
      if (labelEstimateDate == null) {
        break missingId;
      }

      id = R.id.label_goods_name;
      TextView labelGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (labelGoodsName == null) {
        break missingId;
      }

      id = R.id.label_keyword;
      TextView labelKeyword = ViewBindings.findChildViewById(rootView, id);
      if (labelKeyword == null) {
        break missingId;
      }

      id = R.id.label_merchant;
      TextView labelMerchant = ViewBindings.findChildViewById(rootView, id);
      if (labelMerchant == null) {
        break missingId;
      }

      id = R.id.label_order_date;
      TextView labelOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderDate == null) {
        break missingId;
      }

      id = R.id.label_pay_type;
      TextView labelPayType = ViewBindings.findChildViewById(rootView, id);
      if (labelPayType == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.label_store;
      TextView labelStore = ViewBindings.findChildViewById(rootView, id);
      if (labelStore == null) {
        break missingId;
      }

      id = R.id.label_type;
      TextView labelType = ViewBindings.findChildViewById(rootView, id);
      if (labelType == null) {
        break missingId;
      }

      id = R.id.tv_cities;
      TextView tvCities = ViewBindings.findChildViewById(rootView, id);
      if (tvCities == null) {
        break missingId;
      }

      id = R.id.tv_estimate_date;
      TextView tvEstimateDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimateDate == null) {
        break missingId;
      }

      id = R.id.tv_order_date;
      TextView tvOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDate == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a ViewGroup yields
      // null from every lookup and is reported as a missing ID before this cast is reached.
      return new ActivityFilterOrderBinding((NestedScrollView) rootView, etDeliveryType, etGoods,
          etKeyword, etMerchant, etPayType, etStatus, etStore, etType, groupMerchants, inputCity,
          inputDeliveryType, inputEstimateDate, inputMerchant, inputOrderDate, inputPayType,
          inputStatus, inputStore, inputType, labelCity, labelDeliveryType, labelEstimateDate,
          labelGoodsName, labelKeyword, labelMerchant, labelOrderDate, labelPayType, labelStatus,
          labelStore, labelType, tvCities, tvEstimateDate, tvOrderDate, tvReset, tvSearch);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing et_goods, for example, produces a message that ends in id/et_goods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
