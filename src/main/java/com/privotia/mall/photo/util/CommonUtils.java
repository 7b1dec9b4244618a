/*
 * Turns file and content Uris into local files or paths, reads screen size in pixels, tests text
 * for emptiness and reads a Uri's bytes into memory. For a content Uri, getFileFromUri asks the
 * provider for the DATA path and display name. If that path is empty, missing or zero-length,
 * getPathFromInputStreamUri opens the Uri's stream and createTemporalFileFrom copies it into the
 * app cache directory under the display name. The cached copy replaces any earlier file of that
 * name.
 */
package com.privotia.mall.photo.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {

    /**
     * Returns null without touching the disk when the stream is null, and throws IOException when
     * the name would resolve outside the cache directory.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String fileName) throws IOException {
        File destFile = null;

        if (inputStream != null) {
            final int BUFFER_SIZE = 1024 * 8;
            byte[] buffer = new byte[BUFFER_SIZE];
            File cacheDir = context.getCacheDir();
            // getName keeps only the last path segment, so "a/b/c.jpg" becomes "c.jpg". A name of
            // ".." stays "..", resolves to the parent of the cache directory and fails the prefix
            // test below.
            destFile = new File(cacheDir, new File(fileName).getName());
            String cachePath = cacheDir.getCanonicalPath();
            if (!destFile.getCanonicalPath().startsWith(cachePath + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            if (destFile.exists()) {
                destFile.delete();
            }

            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(destFile);
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return destFile;
    }

    /**
     * Returns null for a null Uri, a null cursor or a cursor with no rows.
     */
    private static File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }

        File file = null;
        String filePath = null;
        String fileName = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);

        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            // A missing DATA column or a failed read leaves filePath null, which sends control to
            // the stream copy below.
            try {
                filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } catch (Exception e) {

            }
            fileName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
            cursor.close();

            file = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
            // 无法直接访问该路径时，复制到缓存目录
            if (file == null || !file.exists() || file.length() <= 0 || TextUtils.isEmpty(filePath)) {
                filePath = getPathFromInputStreamUri(context, contentUri, fileName);
            }
            // If the copy gives no path either, the earlier file value is returned, and it may be
            // null.
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }

        }

        return file;
    }

    /**
     * Get a file from a Uri with the "file" or "content" scheme.
     *
     * @param contentUri The Uri to query.
     */
    public static File getFileFromUri(final Uri contentUri, Context context) {
        // Scheme matching is exact, so only "file" and "content" are handled; any other scheme
        // returns null.
        if (contentUri == null || TextUtils.isEmpty(contentUri.getScheme())) return null;

        switch (contentUri.getScheme()) {
            case "file":
                return new File(contentUri.getPath());
            case "content":
                return getFileFromContentUri(contentUri, context);
        }
        return null;
    }

    public static int getHeightPixels(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();

        // Fills the metrics from the activity's default display.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;


    }

    /**
     * 根据uri获取文件path
     */
    public static String getPathFromInputStreamUri(Context context, Uri URI, String fileName) {
        InputStream inputStream = null;
        String filePath = null;

        // Only Uris with an authority are opened. Otherwise, or when opening or copying throws,
        // the error is logged and null is returned.
        if (URI.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(URI);
                File file = createTemporalFileFrom(context, inputStream, fileName);
                filePath = file.getPath();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        return filePath;
    }

    public static int getWidthPixels(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;


    }

    /**
     * True for null, for text that is blank after trimming, and for a String equal to "null".
     * String.equals needs a String, so another CharSequence holding "null" does not match.
     */
    public static boolean isNull(CharSequence charSequence) {
        return charSequence == null
                || "".equals(charSequence.toString().trim())
                || "null".equals(charSequence);
    }

    /**
     * Reads the DATA column of the first row. Returns null when the provider gives no cursor, and
     * closes the cursor in finally after the value is read.
     */
    public static String query(Context context, Uri imgUri) {
        Cursor cursor = context.getContentResolver().query(imgUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToNext();

            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }

    }

    /**
     * 通过uri获得文件路径
     */
    public static String queryFile(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null);
        try {
            cursor.moveToNext();

            return cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        } finally {
            cursor.close();
        }

    }


    /**
     * 获取图片 数据byte[]
     *
     * @param uri 获取的图片路径uri
     * @return 文件数据
     * @throws IOException
     */
    public static byte[] readBytes(Context context, Uri uri) throws IOException {
        // Buffers the whole stream in memory in 1 KB reads, and closes the stream even when a read
        // throws.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return byteBuffer.toByteArray();
    }

}
