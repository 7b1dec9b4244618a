/*
 * Holds one image folder: its name, path, cover image and image list. Two folders are equal when
 * both path and name match ignoring case; otherwise only the same instance is equal. The hash
 * folds case the same way, so case-only differences do not change it.
 */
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

    @Override
    public boolean equals(Object o) {
        try {
            // A null argument casts without error and then takes the identity branch, so it yields
            // false. A non-folder argument lands in the catch and falls back to identity.
            ImageFolder other = (ImageFolder) o;
            if (other == null || path == null || name == null || other.path == null || other.name == null) {
                return this == o;
            }
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * caseInsensitiveHash(path) + caseInsensitiveHash(name);
    }

    private static int caseInsensitiveHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Upper-then-lower folding per code point maps, for example, 'A' and 'a' both to 'a'.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }
}
