package com.alrolix.baseutils.utils;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The project's view holder for BaseQuickAdapter: BaseViewHolder plus helpers for position and for
 * a few more text view properties. Setters ignore ids that are not in the item layout.
 */
public class AlrolixViewHolder extends BaseViewHolder {

    public AlrolixViewHolder(View view) {
        super(view);
    }

    /** Whether this is the first item of the adapter. */
    public boolean isFirstIndex() {
        return getAdapterPosition() == 0;
    }

    /** Whether this is the last of size items. */
    public boolean isLastIndex(int size) {
        return getAdapterPosition() == size - 1;
    }

    /** The text of a TextView, or null when there is none with that id. */
    public String getText(@IdRes int viewId) {
        View view = getView(viewId);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** visible true shows the view, false makes it GONE. */
    public AlrolixViewHolder setGone(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public AlrolixViewHolder setChecked(@IdRes int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public AlrolixViewHolder setHint(@IdRes int viewId, CharSequence hint) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setHint(hint);
        }
        return this;
    }

    /** Text size in sp. */
    public AlrolixViewHolder setTextSize(@IdRes int viewId, float size) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
        return this;
    }

    public AlrolixViewHolder setPadding(@IdRes int viewId, int left, int top, int right, int bottom) {
        View view = getView(viewId);
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
        return this;
    }

    /** Drawables by resource id; 0 leaves that side empty. */
    public AlrolixViewHolder setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, @DrawableRes int left,
                                                                     @DrawableRes int top, @DrawableRes int right,
                                                                     @DrawableRes int bottom) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
        return this;
    }
}
