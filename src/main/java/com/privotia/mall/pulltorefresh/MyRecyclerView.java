/*
 * RecyclerView with helpers for layout managers, divider decorations, scroll offsets and
 * positioning, and a collapse and expand height animation. Expanding and collapsing assume every
 * row has the same height, maxHeight / getLines(). maxHeight is taken from getHeight() once, in a
 * posted runnable the first time it is needed. setShowLines, startExpandAnim and
 * startLessExpandAnim derive a target height from it. The animators call back into
 * onAnimationUpdate, which writes each height into the cached layout params.
 */
package com.privotia.mall.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.pulltorefresh.decoration.HorizontalDividerItemDecoration;
import com.privotia.mall.recyclerview.WrapContentLinearLayoutManager;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nineoldandroids.animation.ValueAnimator;

public class MyRecyclerView extends RecyclerView implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Full height in pixels, 0 until first measured. Once set it is never read again, so later
     * height changes do not update it.
     */
    private int maxHeight = 0;
    private ValueAnimator animExpand;
    private ValueAnimator animLess;
    private boolean isExpand = true;
    /**
     * Cached on first use so each animation frame edits and reapplies the same params object.
     */
    private ViewGroup.LayoutParams params;
    private boolean isShowFirstDivider = false;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addVerticalItemDecoration(int color, int size) {
        addVerticalItemDecoration(color, size, 0);
    }

    public void addVerticalItemDecoration() {
        addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);
    }

    public void addVerticalItemDecoration(int color, int size, int leftRightMargin) {
        addVerticalItemDecoration(color, size, leftRightMargin, leftRightMargin);
    }

    /**
     * The visibility lambda returns true only when the adapter is a BaseQuickAdapter with
     * load-more enabled and the item at that position has view type 0x222; every other case
     * returns false.
     */
    public void addVerticalItemDecoration(int color, int size, int marginLift, int marginRight) {
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color).size(size).showLastDivider()
                .margin(marginLift, marginRight)
                .visibilityProvider((position, parent) -> {
                    if (getAdapter() != null && getAdapter() instanceof BaseQuickAdapter) {
                        final BaseQuickAdapter adapter = (BaseQuickAdapter) getAdapter();
                        if (adapter.isLoadMoreEnable()) {
                            int itemViewType = adapter.getItemViewType(position);
                            return itemViewType == 0x222;
                        }
                    }
                    return false;
                }).build());
    }

    public void addVerticalItemDecorationMargin() {
        addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(10));
    }

    /**
     * Caps the result at viewHeight once the first visible item is past position 0. At position 0
     * it returns -top, so a top of -30 gives 30. With no visible item the view lookup gives null
     * and the result is 0.
     */
    public int getFirstViewScrollYDistance(int viewHeight) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        // 获取可视的第一个view
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position >= 1) {
            return viewHeight;
        }
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        return firstVisibleChildView == null ? 0 : position * firstVisibleChildView.getHeight()
                - firstVisibleChildView.getTop();
    }

    // 获取列表的行数
    public int getLines() {
        int lines = 0;
        if (getAdapter() != null) {
            if (getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                lines = (int) Math.ceil(getAdapter().getItemCount() * 1D / spanCount);
            } else {
                lines = getAdapter().getItemCount();
            }
        }
        return lines;
    }

    // 返回第一条item的Y方向滑动的距离
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        // 获取可视的第一个view
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        return firstVisibleChildView == null ? 0 : position * firstVisibleChildView.getHeight()
                - firstVisibleChildView.getTop();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isShowFirstDivider() {
        return isShowFirstDivider;
    }

    /**
     * The animators are built with ofFloat, so the value is a float, rounded to whole pixels here.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (getParams() != null) {
            getParams().height = Math.round((float) animation.getAnimatedValue());
            setLayoutParams(getParams());
        }
    }

    public void removeAllItemDecoration() {
        // Removes from the last index down so that each removal leaves the lower indices
        // unchanged.
        for (int i = getItemDecorationCount() - 1; i >= 0; i--) {
            removeItemDecorationAt(i);
        }
    }

    public void scrollToBottom() {
        if (getAdapter() == null) {
            return;
        }
        // The item count is read inside the posted runnable, when it runs. The last index is count
        // - 1, or 0 for an empty list.
        this.post(() -> {
            int itemCount = getAdapter().getItemCount();
            if (itemCount > 0) {
                --itemCount;
            } else {
                itemCount = 0;
            }
            scrollToPositionWithOffset(itemCount);
        });
    }

    public void scrollToPositionWithOffset(int index, int top) {
        if (getLayoutManager() == null) {
            return;
        }
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are scrolled; a
        // staggered grid is left as is.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(index, top);
        }
    }

    public void scrollToPositionWithOffset(int index) {
        scrollToPositionWithOffset(index, 0);
    }

    public void scrollToTop() {
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            return;
        }
        this.post(() -> scrollToPositionWithOffset(0));
    }

    public void setGridLayout(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setHorizontal() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        isShowFirstDivider = showFirstDivider;
    }

    /**
     * The first call should come while the view still has its full height, because that height
     * becomes maxHeight before the collapse is applied.
     */
    public void setShowLines(int lines) {
        if (maxHeight == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    maxHeight = getHeight();
                    setLines(lines);
                }
            });
        } else {
            setLines(lines);
        }
    }

    public void setStaggeredGridLayout(int spanCount) {
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setVertical() {
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
    }

    // 设置在水平方向上滚动的距离，parameter1需要在水平方向上移动的个数，每个item的宽度
    public void smoothScrollHorizontal(int moveItemNumber, int pxItemWidth) {
        int scrollX = computeHorizontalScrollExtent();// 可见区域宽度
        int scrollDis = computeHorizontalScrollOffset();// 已经滚动的距离
        float destance = moveItemNumber * pxItemWidth - (scrollX - pxItemWidth) / 2 - scrollDis;
        smoothScrollBy((int) (destance), 0);
    }

    // 设置在垂直方向上滚动的距离，parameter1需要在垂直方向上移动的个数，每个item的高
    public void smoothScrollVertical(int moveItemNumber, int pxItemHeight) {
        int scrollX = computeVerticalScrollExtent();// 可见区域高度
        int scrollDis = computeVerticalScrollOffset();// 已经滚动的Y轴距离
        float destance = moveItemNumber * pxItemHeight - (scrollX - pxItemHeight) / 2 - scrollDis;
        smoothScrollBy(0, (int) (destance));
    }

    /**
     * Does nothing when the adapter has no rows, since row height divides by getLines().
     */
    public void startExpandAnim(final int lines) {
        if (getLines() == 0) {
            return;
        }
        if (maxHeight == 0) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    maxHeight = getHeight();
                    expandAnim(lines);
                }
            });
        } else {
            expandAnim(lines);
        }
    }

    public void startLessExpandAnim(final int lines) {
        if (maxHeight == 0) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    maxHeight = getHeight();
                    lessExpandAnim(lines);
                }
            });
        } else {
            lessExpandAnim(lines);
        }
    }

    private void expandAnim(final int lines) {
        if (getLines() == 0) {
            return;
        }
        // The animator is created once. Start and end values are refreshed on every call.
        if (animExpand == null) {
            animExpand = new ValueAnimator();
            animExpand = ValueAnimator.ofFloat((maxHeight / getLines()) * lines, maxHeight);
            animExpand.addUpdateListener(this);
            animExpand.setDuration(500);
        }
        animExpand.setFloatValues((maxHeight / getLines()) * lines, maxHeight);
        // Set before the animation starts, so isExpand() reports the target state while it runs.
        isExpand = true;
        animExpand.start();
    }

    private ViewGroup.LayoutParams getParams() {
        if (params == null) {
            params = getLayoutParams();
        }
        return params;
    }

    /**
     * Reverse of expandAnim: animates from maxHeight down to the height of the given number of
     * rows, then marks the view collapsed.
     */
    private void lessExpandAnim(final int lines) {
        if (getLines() == 0) {
            return;
        }
        if (animLess == null) {
            animLess = new ValueAnimator();
            animLess = ValueAnimator.ofFloat(maxHeight, (maxHeight / getLines()) * lines);
            animLess.addUpdateListener(this);
            animLess.setDuration(500);
        }
        animLess.setFloatValues(maxHeight, (maxHeight / getLines()) * lines);
        isExpand = false;
        animLess.start();
    }

    /**
     * Applies the collapsed height at once, without animation. It is skipped when there are no
     * layout params or no rows.
     */
    private void setLines(int lines) {
        if (getParams() == null || getLines() == 0) {
            return;
        }
        getParams().height = (maxHeight / getLines()) * lines;
        setLayoutParams(getParams());
        isExpand = false;
    }
}
