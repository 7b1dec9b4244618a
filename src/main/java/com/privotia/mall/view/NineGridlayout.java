/*
 * Shows image URLs as a grid of square NineGridImageViews whose shape depends on the count,
 * placing each child itself from setImagesData rather than in onLayout. setImagesData picks rows
 * and columns, grows or shrinks the child list to the new count, then layoutChildrenView sets this
 * view's height and places each child. Tapping an image opens LookBigImage with the whole list and
 * that image's index.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privotia.mall.activity.utils.LookBigImage;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends ViewGroup {

    private List<String> listData;

    private int gap = 5;
    private int rows;
    private int totalWidth;
    private int columns;

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ScreenUtil.getPxByDp(5);
        // Grid width is the screen width less 10 dp on each side.
        totalWidth = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(10) * 2;
    }

    public NineGridlayout(Context context) {
        super(context);
    }

    /**
     * Left empty, so children keep the bounds layoutChildrenView gave them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null or empty list is ignored and the current images stay. The list is kept by reference
     * and must be an ArrayList, because seeImage casts it.
     */
    public void setImagesData(List<String> listData) {

        if (listData == null || listData.isEmpty()) {
            return;
        }
        generateChildrenLayout(listData.size());

        if (this.listData == null) {
            for (int i = 0; i < listData.size(); i++) {
                this.addView(generateImageView(), generateDefaultLayoutParams());
            }
        } else {
            int oldListImageSize = this.listData.size();
            int listImageSize = listData.size();

            if (oldListImageSize > listImageSize) {
                this.removeViews(listImageSize - 1, oldListImageSize - listImageSize);
            } else if (oldListImageSize < listImageSize) {
                for (int i = 0; i < listImageSize - oldListImageSize; i++) {
                    this.addView(generateImageView(), generateDefaultLayoutParams());
                }
            }
        }

        this.listData = listData;
        layoutChildrenView();
    }

    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Matches the row-major index, giving row = childNum / columns and column =
                // childNum % columns; with 5 images in 3 columns, child 4 lands at row 1, column
                // 1.
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }

        return position;
    }

    //  确定每个item的列数、行数
    private void generateChildrenLayout(int length) {
        // 1 to 3 images make one row, 4 a 2 by 2 grid, 5 or 6 a 2 by 3 grid, and 7 or more a 3 by
        // 3 grid.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    private NineGridImageView generateImageView() {
        NineGridImageView view = new NineGridImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(v -> {
            if (v == null) {
                return;
            }
            if (v instanceof NineGridImageView) {
                seeImage(((NineGridImageView) v).getImageUrl());
            }
        });

        return view;
    }

    private void layoutChildrenView() {
        int length = listData.size();

        // Cells are always a third of the width whatever the column count: with totalWidth 1000
        // and gap 15, k = 323, two rows are 661 high and the third column spans 676 to 999.
        // getLayoutParams must not be null here.
        int k = (totalWidth - 2 * gap) / 3;

        int w = k;
        int h = k;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = h * rows + (rows - 1) * gap;
        setLayoutParams(params);
        for (int i = 0; i < length; i++) {
            NineGridImageView view = (NineGridImageView) getChildAt(i);
            view.setImageUrl(listData.get(i));
            int[] position = findPosition(i);

            int left = (w + gap) * position[1];
            int top = (h + gap) * position[0];
            int right = left + w;
            int bottom = top + h;

            view.layout(left, top, right, bottom);
        }
    }

    private void seeImage(String url) {
        if (listData == null) {
            return;
        }
        // indexOf returns the first match, so a duplicated URL opens at its first position.
        int index = listData.indexOf(url);
        LookBigImage.start(getContext(), (ArrayList<String>) listData, index);
    }


}
