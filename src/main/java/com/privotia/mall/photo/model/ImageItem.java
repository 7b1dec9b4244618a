package com.privotia.mall.photo.model;

import java.io.Serializable;

/**
 * 功能：图片实体类
 */
public class ImageItem implements Serializable {

    /**
     * 图片路径
     */
    public String path;
    /**
     * 是否选中
     */
    public boolean isChecked;
}
