/*
 * Draws white gaps between RecyclerView items for a vertical or a horizontal list. getItemOffsets
 * reserves a gap after each item: below it in a vertical list, to its right in a horizontal one.
 * onDraw fills that same band with a white rectangle for each visible child. Both steps use
 * mItemSize, so the reserved space and the painted area always match.
 */
package com.privotia.mall.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.utils.ScreenUtil;

/**
 * 自定义分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation = LinearLayoutManager.VERTICAL;
    private int mItemSize = 10;//分割线宽度默认是10px

    private Paint mPaint;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // The orientation is stored before it is checked, but any value other than VERTICAL or
        // HORIZONTAL throws, so a constructed instance only ever holds one of those two.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // The 10 px default is replaced by ScreenUtil.getDpByPx(10), and that result is the
        // thickness used for both the offsets and the drawing.
        mItemSize = ScreenUtil.getDpByPx(10);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

    }

    //去设置item的偏移量
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets the trailing gap.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // 垂直方向
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }

    //在绘制item之前调用
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //在画布上，画需要的图形（颜色，图片）
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // onDraw runs before the items are drawn, so the white bands sit under the children
            // and only show in the offset space.
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each horizontal-list divider spans the parent's height minus its top and bottom padding, and
     * starts just past the child's right margin.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //绘制水平方向
        int top = parent.getPaddingTop();
        int Bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();//返回当前显示的item的条数

        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams, which
            // carry the margins.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child whose right edge is at 300 with a 4 px right margin and an
            // mItemSize of 30 gets a band filled from x 304 to 334.
            int left = child.getRight() + params.rightMargin;
            int right = left + mItemSize;
            c.drawRect(left, top, right, Bottom, mPaint);
        }
    }

    /**
     * Mirrors drawHorizontal: each band spans the parent's inner width and starts below the
     * child's bottom margin, mItemSize pixels tall.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        //绘制垂直方向
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();//返回当前显示的item的条数

        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int Bottom = top + mItemSize;
            c.drawRect(left, top, right, Bottom, mPaint);
        }
    }
}
