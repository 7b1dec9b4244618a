package com.privotia.mall.recyclerview.sticky;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins the section header of the rows on screen at the top of a list. Rows whose view type is
 * headerType are section headers. While scrolling it finds the last header at or above the first
 * visible row, has the StickyHeadContainer show that header's data, and pushes the pinned header
 * up when the next section's header reaches it. Nothing is drawn by the decoration itself.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer container;
    private final int headerType;
    private boolean enableStickyHead = true;
    private OnStickyChangeListener listener;

    public StickyItemDecoration(StickyHeadContainer container, int headerType) {
        this.container = container;
        this.headerType = headerType;
    }

    public void enableStickyHead(boolean enable) {
        this.enableStickyHead = enable;
        if (!enable && listener != null) {
            listener.onInVisible();
        }
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        this.listener = listener;
    }

    private boolean isHeader(RecyclerView.Adapter<?> adapter, int position) {
        return position >= 0 && position < adapter.getItemCount()
                && adapter.getItemViewType(position) == headerType;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (!enableStickyHead || adapter == null || parent.getChildCount() == 0 || adapter.getItemCount() == 0) {
            if (listener != null) {
                listener.onInVisible();
            }
            return;
        }

        // First row whose bottom is still below the list's top edge.
        View firstView = null;
        int firstPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (child.getBottom() > parent.getPaddingTop()) {
                firstView = child;
                firstPosition = position;
                break;
            }
        }
        if (firstView == null) {
            if (listener != null) {
                listener.onInVisible();
            }
            return;
        }

        // Header of the section the first visible row belongs to.
        int stickyPosition = RecyclerView.NO_POSITION;
        for (int p = firstPosition; p >= 0; p--) {
            if (isHeader(adapter, p)) {
                stickyPosition = p;
                break;
            }
        }
        if (stickyPosition == RecyclerView.NO_POSITION
                || (stickyPosition == firstPosition && firstView.getTop() >= parent.getPaddingTop())) {
            // Rows above the first header, or the header itself is fully in place: nothing to pin.
            if (listener != null) {
                listener.onInVisible();
            }
            return;
        }

        container.onDataChange(stickyPosition);

        // The next header on screen pushes the pinned one up once it overlaps it.
        int offset = 0;
        int headHeight = container.getChildHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > stickyPosition && isHeader(adapter, position)) {
                int top = child.getTop() - parent.getPaddingTop();
                if (top < headHeight) {
                    offset = Math.min(0, top - headHeight);
                }
                break;
            }
        }
        if (listener != null) {
            listener.onScrollable(offset);
        }
    }
}
