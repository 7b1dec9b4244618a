package com.privotia.mall.recyclerview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the pinned copy of a section header over a list (put it in the layout above the
 * RecyclerView with the header row as its child). StickyItemDecoration tells it which adapter
 * position is pinned (the DataCallback then fills the child with that section's data) and by how
 * much the next header pushes it up (scrollChild).
 */
public class StickyHeadContainer extends FrameLayout {

    /**
     * Receives the adapter position of the header that is pinned now, to bind its data.
     */
    public interface DataCallback {
        void onDataChange(int pos);
    }

    private int offset;
    private int lastPosition = Integer.MIN_VALUE;
    private DataCallback dataCallback;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taps on the pinned header must not fall through to the row drawn below it.
        setClickable(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    /**
     * Moves the header by offset pixels (0 = at the top, negative = pushed up).
     */
    public void scrollChild(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            applyOffset();
        }
    }

    /**
     * Puts the header back at the top and forgets the pinned position, so the next pinned
     * section is bound again.
     */
    public void reset() {
        lastPosition = Integer.MIN_VALUE;
        scrollChild(0);
    }

    /**
     * Called by StickyItemDecoration; binds only when the pinned position really changed.
     */
    public void onDataChange(int position) {
        if (position == lastPosition) {
            return;
        }
        lastPosition = position;
        if (dataCallback != null) {
            dataCallback.onDataChange(position);
        }
    }

    public int getChildHeight() {
        if (getChildCount() == 0) {
            return getHeight();
        }
        View child = getChildAt(0);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return child.getHeight() + params.topMargin + params.bottomMargin;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
