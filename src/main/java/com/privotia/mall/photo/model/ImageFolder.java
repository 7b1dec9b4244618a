package com.privotia.mall.photo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：图片文件夹实体类
 */

public class ImageFolder implements Serializable {

    /**
     * 文件夹名称
     */
    public String name;
    /**
     * 文件夹路径
     */
    public String path;
    /**
     * 文件夹封面
     */
    public ImageItem cover;
    /**
     * 文件夹中的图片列表
     */
    public ArrayList<ImageItem> images;

    /**
     * Two folders are equal when both path and name match ignoring case. An object of any other
     * type falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
