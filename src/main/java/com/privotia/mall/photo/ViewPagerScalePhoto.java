/*
 * Stacks a ViewPager and an index label in a black FrameLayout. The pager's adapter reads the
 * shared list field, so setList must notify it for the pages to follow. Each page is a new
 * ImageView loaded through GlideLoadUtils, with its own ScaleGestureDetector and touch listener.
 * These scale the picture between 1x and MAX_SCALE and tell pinches and drags on a zoomed picture
 * apart from plain taps. The label is refreshed on every page change, list change and show call.
 */
package com.privotia.mall.photo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.glide.GlideLoadUtils;

import java.util.ArrayList;

/**
 * Pages through big pictures (LookBigImage): one full-size picture per page that can be pinched
 * from 1x to 4x, an "index/count" label at the bottom, and a tap on a picture reported to the
 * item click listener with its position.
 */
public class ViewPagerScalePhoto extends FrameLayout {

    /**
     * Upper bound of the pinch zoom. The lower bound is 1x, so a picture never shrinks below its
     * fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private final ViewPager viewPager;
    private final TextView indexView;
    /**
     * The view's own copy of the pictures. setList copies into it, so later changes to the
     * caller's list do not reach the pager.
     */
    private final ArrayList<String> list = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public ViewPagerScalePhoto(Context context) {
        this(context, null);
    }

    public ViewPagerScalePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        // Keeps the label 48 px above the bottom edge.
        indexView.setPadding(0, 0, 0, 48);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indexView, params);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyIndex();
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setList(ArrayList<String> list) {
        this.list.clear();
        // A null list clears the pager.
        if (list != null) {
            this.list.addAll(list);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, not only the
        // count.
        viewPager.getAdapter().notifyDataSetChanged();
        notifyIndex();
    }

    /** Shows the picture at position (clamped to the list). */
    public void show(int position) {
        // An empty list has nothing to select, and the clamp below would give -1.
        if (list.isEmpty()) {
            return;
        }
        // For example, with 3 pictures show(7) opens index 2 and show(-1) opens 0. The false
        // argument jumps without the smooth scroll.
        viewPager.setCurrentItem(Math.max(0, Math.min(position, list.size() - 1)), false);
        notifyIndex();
    }

    /** The url or path of the picture shown, or null with an empty list. */
    public String getCurrentImage() {
        int index = viewPager.getCurrentItem();
        // With an empty list the index 0 fails the bounds check, so null is returned.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void notifyIndex() {
        // Hidden for one picture or none. The text is still updated, so page 2 of 5 reads "2/5".
        indexView.setVisibility(list.size() > 1 ? VISIBLE : GONE);
        indexView.setText((viewPager.getCurrentItem() + 1) + "/" + list.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object of each page is its ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new ImageView is made each time a page is instantiated. Nothing is reused, and
            // destroyItem removes it from the container.
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final ScaleGestureDetector detector = new ScaleGestureDetector(container.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            // Multiplies the current scale by the gesture's factor and clamps the
                            // result to 1..4. For example, at 3.5x a factor of 1.5 gives 5.25,
                            // which is held at 4.
                            float scale = Math.max(1f, Math.min(MAX_SCALE, imageView.getScaleX() * d.getScaleFactor()));
                            imageView.setScaleX(scale);
                            imageView.setScaleY(scale);
                            return true;
                        }
                    });
            // Single-element arrays give the anonymous listener mutable per-page state. down holds
            // the ACTION_DOWN point and gestured marks a touch that is not a tap.
            final float[] down = new float[2];
            final boolean[] gestured = new boolean[1];
            final int touchSlop = ViewConfiguration.get(container.getContext()).getScaledTouchSlop();
            imageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event goes to the detector first, including the down, so it sees whole
                    // gestures.
                    detector.onTouchEvent(event);
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // Each new touch starts out as a possible tap.
                        gestured[0] = false;
                        down[0] = event.getX();
                        down[1] = event.getY();
                    }
                    // With two fingers, or a zoomed picture, the ViewPager is told not to
                    // intercept, so the touch does not flip pages.
                    if (event.getPointerCount() > 1 || imageView.getScaleX() > 1f) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // A touch stops counting as a tap on a second finger, on a running scale, or,
                    // when zoomed, on a move farther than the touch slop from the down point.
                    if (event.getPointerCount() > 1 || detector.isInProgress()
                            || (imageView.getScaleX() > 1f
                            && Math.hypot(event.getX() - down[0], event.getY() - down[1]) > touchSlop)) {
                        gestured[0] = true;
                    }
                    // When such a gesture lifts, a copied CANCEL is fed to the view so it fires no
                    // click, and the UP is consumed. The copy is recycled after use.
                    if (gestured[0] && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    // Otherwise the view's own touch handling runs, and that fires the click on a
                    // plain tap.
                    return false;
                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the page position as both position and id, with no AdapterView.
                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            // Loads the url or path at this position into the page.
            GlideLoadUtils.getInstance().load(container.getContext(), list.get(position), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a new
            // list shows even at positions that did not change.
            return POSITION_NONE;
        }
    }
}
