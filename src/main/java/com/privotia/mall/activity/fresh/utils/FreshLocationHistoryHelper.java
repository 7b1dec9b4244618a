/*
 * Keeps a history of searched places in the FreshLocationSearchDb table, one row per place id.
 * Adding a place refreshes an existing row's JSON and timestamp, or inserts a new row. Reading
 * returns at most 20 rows, newest update first.
 */
package com.privotia.mall.activity.fresh.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.privotia.mall.activity.fresh.db.FreshLocationSearchDb;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FreshLocationBean;

import java.util.List;

import org.litepal.LitePal;

public class FreshLocationHistoryHelper {

    /**
     * 添加搜索记录
     */
    public static boolean addSearch(FreshLocationBean location){
        // Null or a missing place id is refused, because the place id is the key used to find the
        // row.
        if(location == null || TextUtils.isEmpty(location.getPlaceId())) return false;
        String json = BaseApplication.getGson().toJson(location);
        if (LitePal.isExist(FreshLocationSearchDb.class,"placeId = ?",location.getPlaceId())){
            ContentValues contentValues = new ContentValues();
            contentValues.put("searchJson",json);
            contentValues.put("updateTime",System.currentTimeMillis());
            // Every row with this place id gets the new JSON and time. The update's result is not
            // checked and true is returned.
            LitePal.updateAll(FreshLocationSearchDb.class,contentValues,"placeId = ? ",location.getPlaceId());
        }else {
            FreshLocationSearchDb db = new FreshLocationSearchDb();
            db.setUpdateTime(System.currentTimeMillis());
            db.setPlaceId(location.getPlaceId());
            db.setSearchJson(json);
            // Only the insert path reports a storage failure, through save's false result.
            return db.save();
        }
        return true;
    }

    /**
     * 获取搜索历史
     */
    public static List<FreshLocationSearchDb> getSearchHistory(){
        // With 25 rows, the 5 with the oldest updateTime are left out of the result but stay in
        // the table.
        return LitePal.order("updateTime desc").limit(20).find(FreshLocationSearchDb.class);
    }
}
