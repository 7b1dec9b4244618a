/*
 * Wraps the item_text_white layout, whose root is a lone TextView; the binding keeps only that
 * root and exposes it through getRoot.
 */
package com.alrolix.merchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrolix.merchant.R;

public final class ItemTextWhiteBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemTextWhiteBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextWhiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTextWhiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent still supplies layout params during inflation, but the view is added only when
        // attachToParent is true, and that case requires a non-null parent.
        View root = inflater.inflate(R.layout.item_text_white, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextWhiteBinding bind(@NonNull View rootView) {
        // A null root raises NullPointerException with the message rootView; otherwise the root is
        // cast to TextView, which throws ClassCastException if the layout's root is some other
        // view type.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemTextWhiteBinding((TextView) rootView);
    }
}
