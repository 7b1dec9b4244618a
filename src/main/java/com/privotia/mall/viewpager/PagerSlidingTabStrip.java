/*
 * Keeps a LinearLayout of TextView tabs inside the scroll view in step with a ViewPager.
 * setViewPager registers a page listener and calls notifyDataSetChanged, which rebuilds the tabs
 * from the adapter. After that, onPageScrolled feeds currentPosition and currentOffset to
 * scrollToTab and onDraw, which slide the row and the underline between two tabs. onPageSelected
 * updates selectedPosition, which only updateTabStyles reads. onMeasure decides on every pass
 * whether the tabs share the width or keep the width of their text.
 */
package com.privotia.mall.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row for a ViewPager: one tab per page titled with the adapter's getPageTitle, an underline
 * that follows the pager while it is swiped, and a tap on a tab shows its page. When the tabs do
 * not fill the width they share it equally; otherwise the row scrolls and keeps the selected tab
 * in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xFF1A1A1A;
    private static final int COLOR_NORMAL = 0xFF999999;

    /**
     * Sole child of the scroll view, holding one tab per page in page order, so child index equals
     * page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private ViewPager pager;
    /**
     * currentPosition and currentOffset follow the swipe: the left page and the fraction moved
     * toward the next. selectedPosition is the page the pager settled on, and can differ
     * mid-swipe.
     */
    private int currentPosition = 0;
    private float currentOffset = 0f;
    private int selectedPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the container stretch to the scroll view's width, which the equal-share layout
        // needs.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroll view skips onDraw, and neither the divider nor the underline
        // would appear.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
        dividerPaint.setColor(0xFFEEEEEE);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // With no pager or no adapter nothing is registered and the current tabs are left in
        // place.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Tabs are cleared before this check, so a missing adapter ends with an empty row.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setFocusable(true);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Starts as an equal share (zero width, weight 1); onMeasure may switch it to wrap its
            // text.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Both positions follow the pager's current page, which need not be 0 when the tabs are
        // rebuilt.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentOffset = 0f;
        updateTabStyles();
        // Posted because new tabs report left and width 0 until laid out; run later, scrollToTab
        // normally sees their real positions.
        post(() -> scrollToTab(currentPosition, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tabs take an equal share of the width only when their text fits; otherwise each is as
        // wide as its text and the row scrolls.
        int available = MeasureSpec.getSize(widthMeasureSpec);
        int natural = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // UNSPECIFIED measures each tab at its text plus padding, with no limit from the row.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            natural += tab.getMeasuredWidth();
        }
        // Four 80 px tabs (320) in 360 px share it at 90 each; five (400) keep their own width and
        // scroll. An available width of 0 also shares.
        boolean share = available == 0 || natural <= available;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            params.width = share ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight = share ? 1f : 0f;
        }
        // Must come after the loop so the container is measured with the updated widths and
        // weights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean selected = i == selectedPosition;
                tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
                tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        // Skips positions with no tab, such as callbacks arriving before the tabs are built.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab, then shifts by the swiped fraction of its width: left 300, width 100,
        // offset 0.5, view 360 gives 300 + 50 - 130 = 220.
        int target = tab.getLeft() + Math.round(tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        // Negative targets for the first tabs become 0; HorizontalScrollView's scrollTo limits the
        // right end itself.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // Drawn in the scrolled content space, the same as the tabs' getLeft, so the divider and
        // underline move with the row.
        canvas.drawRect(0, height - dp(0.5f), tabsContainer.getWidth(), height, dividerPaint);
        // min keeps the index in range if the tabs were rebuilt with fewer pages than the last
        // position.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Blends toward the next tab: current 0 to 100, next 100 to 250, offset 0.4 gives 40 to
        // 160.
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        // The underline is a third of the tab wide, centred under it.
        float inset = (right - left) / 3f;
        canvas.drawRect(left + inset, height - dp(3), right - inset, height, indicatorPaint);
    }
}
