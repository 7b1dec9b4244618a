package com.privotia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.privotia.mall.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of pictures given by URL (goods gallery). By default it is endless: swiping past the
 * last picture shows the first again, and page positions run past the number of pictures (use
 * position % count). With setCloseCycle(true) it has exactly one page per picture. A tap on a
 * picture calls the OnItemClickListener with the picture's index (parent and id are null/0).
 */
public class CycleImagePager extends ViewPager {
    /**
     * Pages offered in endless mode; the pager starts in the middle so both directions work.
     */
    private static final int CYCLE_PAGES = 10000;

    private final List<String> images = new ArrayList<>();
    private boolean closeCycle = false;
    private AdapterView.OnItemClickListener itemClickListener;
    private final ImageAdapter adapter = new ImageAdapter();

    public CycleImagePager(@NonNull Context context) {
        this(context, null);
    }

    public CycleImagePager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * @param closeCycle true: one page per picture, no wrapping
     */
    public void setCloseCycle(boolean closeCycle) {
        this.closeCycle = closeCycle;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Shows these pictures from the first one; null or empty shows nothing.
     */
    public void setBannerList(List<String> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (!closeCycle && images.size() > 1) {
            int middle = CYCLE_PAGES / 2;
            setCurrentItem(middle - middle % images.size(), false);
        } else {
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (images.isEmpty()) {
                return 0;
            }
            return closeCycle || images.size() == 1 ? images.size() : CYCLE_PAGES;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % images.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, index, 0);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            GlideLoadUtils.getInstance().load(container.getContext(),
                    ImageUrlUtils.ImageUrlFormat(images.get(index), 1080), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
