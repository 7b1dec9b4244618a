/*
 * Records searched keywords in FreshSearchDb, one row per exact keyword, and lists the 20 most
 * recently used. Repeating a search only refreshes its time, moving it to the top.
 */
package com.privotia.mall.activity.fresh.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.privotia.mall.activity.fresh.db.FreshSearchDb;

import java.util.List;

import org.litepal.LitePal;

public class FreshSearchHistoryHelper {

    /**
     * 添加搜索记录
     */
    public static boolean addSearch(String keyword){
        // Null and "" are refused. A string of spaces passes and is stored as a keyword.
        if(TextUtils.isEmpty(keyword)) return false;
        if (LitePal.isExist(FreshSearchDb.class,"keyword = ?",keyword)){
            ContentValues contentValues = new ContentValues();
            contentValues.put("updateTime",System.currentTimeMillis());
            LitePal.updateAll(FreshSearchDb.class,contentValues,"keyword = ? ",keyword);
        }else {
            FreshSearchDb db = new FreshSearchDb();
            db.setUpdateTime(System.currentTimeMillis());
            db.setKeyword(keyword);
            // save's result is returned only here. The update path returns true.
            return db.save();
        }
        return true;
    }

    /**
     * 获取搜索历史
     */
    public static List<FreshSearchDb> getSearchHistory(){
        return LitePal.order("updateTime desc").limit(20).find(FreshSearchDb.class);
    }
}
