/*
 * Binds the item_route_address_setting layout, a ConstraintLayout root with two
 * AddressAutoCompleteTextView children and one TextView, all required. inflate creates the tree
 * and passes its root to bind. bind looks the children up in the order et_end_address,
 * et_start_address, tv_title, and builds the binding once all three are found. A missing child
 * stops the lookups and raises a NullPointerException with that id's resource name.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView;

public final class ItemRouteAddressSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's AddressAutoCompleteTextView, so the view under et_end_address must be of
   * that class. Any other type fails with a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final AddressAutoCompleteTextView etEndAddress;

  @NonNull
  public final AddressAutoCompleteTextView etStartAddress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the lookup order in bind, with the end address before the start address. The
   * two share a type, so swapping those arguments would still compile and bind each field to the
   * other's view.
   */
  private ItemRouteAddressSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressAutoCompleteTextView etEndAddress,
      @NonNull AddressAutoCompleteTextView etStartAddress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etEndAddress = etEndAddress;
    this.etStartAddress = etStartAddress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteAddressSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteAddressSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_route_address_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteAddressSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_end_address;
      AddressAutoCompleteTextView etEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEndAddress == null) {
        break missingId;
      }

      id = R.id.et_start_address;
      AddressAutoCompleteTextView etStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (etStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRouteAddressSettingBinding((ConstraintLayout) rootView, etEndAddress,
          etStartAddress, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
