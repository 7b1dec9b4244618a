/*
 * Cancels this repository's HTTP requests by a tag that getClassName derives from its runtime
 * class name.
 */
package com.alrolix.baseutils.aac;

import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.http.EasyHttp;

public class BaseRepository {

    /**取消http链接*/
    protected void  cancelHttpRequest(){
       String  tag =  AlroLixNewHttpUtils.getClassName(getClass().getName());
        EasyHttp.getInstance().cancelTag(tag);
    }
}
