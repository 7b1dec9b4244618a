package com.privotia.mall.recyclerview.sticky;

/**
 * Told by StickyItemDecoration where the pinned header has to be drawn.
 */
public interface OnStickyChangeListener {
    /**
     * A header is pinned. offset is 0 while it sits at the top, and negative (minus the overlap)
     * while the next section's header pushes it up.
     */
    void onScrollable(int offset);

    /**
     * No header is above the first visible row (or the list is empty): hide the pinned header.
     */
    void onInVisible();
}
