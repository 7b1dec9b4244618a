package com.alrolix.audiorecorder.utils;

import android.content.Context;

import java.io.File;

/**
 * Directories for recorded audio in the app's files area.
 */
public class PathUtil {
    private static PathUtil instance;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * Creates &lt;files&gt;/&lt;pathPrefix&gt;/&lt;voiceDir&gt; (external files area when available)
     * if missing and returns it.
     */
    public File createDirs(String pathPrefix, String voiceDir, Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, pathPrefix), voiceDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
