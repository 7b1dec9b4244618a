package com.alrolix.baseutils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alrolix.baseutils.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * File cache in the application's cache directory: each cache name is a directory and each key a
 * file in it. get() is the default cache named "ACache".
 */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get() {
        return get("ACache");
    }

    public static synchronized ACache get(String cacheName) {
        ACache cache = INSTANCES.get(cacheName);
        if (cache == null) {
            cache = new ACache(new File(BaseApplication.getInstance().getCacheDir(), cacheName));
            INSTANCES.put(cacheName, cache);
        }
        return cache;
    }

    /**
     * The image stored under key, or null when there is none or it cannot be decoded.
     */
    public Drawable getAsDrawable(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.isFile()) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), file.getAbsolutePath());
        return drawable.getBitmap() == null ? null : drawable;
    }

    /**
     * Stores the image under key as a PNG file, replacing any earlier entry; a drawable without
     * size stores nothing.
     */
    public void put(String key, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return;
        }
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Deletes the entry stored under key, if any.
     */
    public boolean remove(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode())).delete();
    }

    /**
     * Deletes every entry of this cache.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
