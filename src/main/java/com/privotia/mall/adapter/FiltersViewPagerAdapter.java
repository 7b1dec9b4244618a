/*
 * Hands a fixed list of fragments to a ViewPager and names each tab by the fragment's runtime
 * class. getCount gives 0 when the list is null. The title is "主页" for FeedUserMain, "分享" for
 * FeedUserShare or FeedUserVideoShare, "文章" for FeedUserNews, "房源" for FeedUserHouse and "未知" for
 * any other fragment.
 */
package com.privotia.mall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privotia.mall.activity.feed.FeedUserVideoShare;
import com.privotia.mall.fragment.BaseFragment;
import com.privotia.mall.fragment.FeedUserHouse;
import com.privotia.mall.fragment.FeedUserMain;
import com.privotia.mall.fragment.FeedUserNews;
import com.privotia.mall.fragment.FeedUserShare;

import java.util.List;

public class FiltersViewPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> list;
    public FiltersViewPagerAdapter(FragmentManager fm,List<BaseFragment> list) {
        super(fm);
        this.list=list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Has no null or range check, so it depends on the pager asking only for positions below
        // getCount.
        return list.get(position);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or an out-of-range position gives a null title instead of throwing.
        if(list!=null&&position<list.size()){
            BaseFragment fragment=list.get(position);
            if(fragment instanceof FeedUserMain)
                return "主页";
            else if(fragment instanceof FeedUserShare||fragment instanceof FeedUserVideoShare)
                return "分享";
            else if(fragment instanceof FeedUserNews)
                return "文章";
            else if(fragment instanceof FeedUserHouse)
                return "房源";
            else
            return "未知";
        }
        return null;
    }
}
