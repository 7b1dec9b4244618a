/*
 * Drives a ViewPager ad banner that scrolls as if endless. It reports 100 pages whenever there is
 * at least one ad and maps each page to an ad by position modulo the ad count. After each update,
 * finishUpdate moves the pager off the first and last pages without animation. Each page is a new
 * ImageView, rounded when asked, that loads the ad image at 720 and opens the ad through
 * AdIntentUtils when tapped.
 */
package com.privotia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privotia.mall.utils.AdIntentUtils;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.RoundImageView;

import java.util.List;

public class SearchAdAdapter<T extends ADBean> extends PagerAdapter {
    private List<T> list;
    private Context context;

    /**
     * The page count reported to the pager, far above the ad count, so the user rarely reaches
     * either end.
     */
    private int FAKE_BANNER_SIZE = 100;

    /**
     * Replaced in the constructor by the list size at that moment; later changes to the list do
     * not update it.
     */
    private int DEFAULT_BANNER_SIZE = 5;

    private boolean isRoundImage;
    /**
     * Corner radius of 4dp, converted to pixels, used only for RoundImageView pages.
     */
    private float radius = ScreenUtil.getPxByDp(4);

    public SearchAdAdapter(Context context, List<T> list, boolean isRoundImage) {
        this.list = list;
        this.context = context;
        this.isRoundImage = isRoundImage;
        if (list == null) {
            DEFAULT_BANNER_SIZE = 0;
        } else {
            DEFAULT_BANNER_SIZE = list.size();
        }
    }

    @Override
    public int getCount() {
        // With no ads the pager gets zero pages, which also keeps instantiateItem from taking a
        // modulo by zero.
        if (list == null || DEFAULT_BANNER_SIZE == 0) {
            return 0;
        }
        return FAKE_BANNER_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    /**
     * 这里是重点
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (!(container instanceof ViewPager)) {
            return;
        }
        ViewPager viewPager = (ViewPager) container;
        int vagueIndex = viewPager.getCurrentItem();
        // With 3 ads, page 0 jumps to page 3. Page 3 shows ad 3 % 3 = 0, the same ad as page 0.
        if (vagueIndex == 0) {
            //如果为第一张，则跳转到 DEFAULT_BANNER_SIZE
            viewPager.setCurrentItem(DEFAULT_BANNER_SIZE, false);
        } else if (vagueIndex == FAKE_BANNER_SIZE - 1) {
            //如果为最后一张，则跳转到 DEFAULT_BANNER_SIZE - 1
            viewPager.setCurrentItem(DEFAULT_BANNER_SIZE-1, false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps a fake page to a real ad, e.g. page 7 with 3 ads gives index 1.
        int realPosition = position % DEFAULT_BANNER_SIZE;
        ImageView imageView = null;
        if (isRoundImage) {
            imageView = new RoundImageView(context, radius);
        } else {
            imageView = new ImageView(context);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        if (list!=null&&realPosition<list.size()&&realPosition >= 0) {
            ADBean result=null;
            // A null element fails both checks, leaving result null. The image is then skipped and
            // the click listener does nothing.
            if(list.get(realPosition) instanceof ADBean)
                result = list.get(realPosition);
            else if(list.get(realPosition)!=null)
                result=AlroLixNewHttpUtils.getBean(BaseApplication.getGson().toJson(list.get(realPosition)),ADBean.class);


            if(result!=null)
                GlideLoadUtils.getInstance().load(imageView,ImageUrlUtils.ImageUrlFormat(result.getImg(), 720),imageView);

            // A listener is attached even when result is null; the null check inside onClick
            // guards that case.
            imageView.setOnClickListener(new onClick(result));
        }
        return imageView;
    }


    /**
     * Holds the ad bound to one page so a tap opens that page's ad.
     */
    private class onClick implements View.OnClickListener{
        private ADBean bean;

        public onClick(ADBean bean) {
            this.bean=bean;
        }

        @Override
        public void onClick(View v) {
           if(context!=null&&bean!=null){
               AdIntentUtils.adIntent(context,bean.getType(),bean.getId(),bean.getUrl(),bean.getTitle(),bean.getAd_id());
           }
        }
    }
}
