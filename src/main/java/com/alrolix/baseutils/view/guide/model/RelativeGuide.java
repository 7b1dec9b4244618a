/*
 * Inflates a layout resource and places it next to a rectangle using top-start margins. It is
 * measured first, so its size can place it left of or above the rectangle. Gravity values other
 * than LEFT, RIGHT and TOP fall back to below. The margins are then clamped so the view starts
 * inside the parent.
 */
package com.alrolix.baseutils.view.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * The explanation shown beside a highlighted view: a layout placed on one side of it (gravity
 * LEFT, TOP, RIGHT or BOTTOM) with padding pixels of space between.
 */
public class RelativeGuide {
    private final int layout;
    /**
     * Compared by exact equality, so combined values such as TOP|CENTER_HORIZONTAL, or START, fall
     * to the default and place the view below.
     */
    private final int gravity;
    private final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Inflates the layout into parent (a FrameLayout covering the window) next to highlight, which
     * is in parent's coordinates.
     */
    public View addTo(FrameLayout parent, RectF highlight) {
        // Inflating against parent without attaching gives layout params of parent's type; the
        // view is added later with params computed here.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // AT_MOST with the parent's size measures the view to its content but no larger than the
        // parent. Its size is needed before layout, so parent must already be laid out; Controller
        // calls this from a posted runnable.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-start gravity makes the margins plain offsets from the parent's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        switch (gravity) {
            case Gravity.LEFT:
                // For highlight.left 300, padding 10 and width 200, the view starts at 90, so its
                // right edge sits 10px left of the highlight.
                params.leftMargin = (int) highlight.left - padding - width;
                params.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
                params.leftMargin = (int) highlight.right + padding;
                params.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) highlight.top - padding - height;
                break;
            case Gravity.BOTTOM:
            default:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) highlight.bottom + padding;
                break;
        }
        // Keeps the view horizontally inside the parent. With a 1080px parent and a 200px view, a
        // margin of 1000 becomes 880; a view wider than the parent gets margin 0.
        params.leftMargin = Math.max(0, Math.min(params.leftMargin, parent.getWidth() - width));
        // Only the top is clamped, so a view placed below may run past the parent's bottom.
        params.topMargin = Math.max(0, params.topMargin);
        parent.addView(view, params);
        return view;
    }
}
