/*
 * Stores Serializable values in files named by the MD5 hex of their key and reads them back
 * through a SerializableDiskConverter. Expiry is checked only on load, against the file's
 * modification time. Size is enforced after each successful save by deleting the files written
 * longest ago. Every public method is synchronized on the instance.
 */
package com.alrolix.http.cache;

import com.alrolix.http.cache.converter.SerializableDiskConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Answers kept on disk, one file per cache key (MD5 of the key) under directory/version.
 * Entries older than cacheTime seconds are dropped (-1: kept until removed); when the files
 * exceed maxSize bytes the oldest go first.
 */
public class DiskCache {
    private final File dir;
    private final SerializableDiskConverter converter;
    private final long cacheTime;
    private final long maxSize;

    public DiskCache(File directory, int version, SerializableDiskConverter converter, long cacheTime, long maxSize) {
        // Entries live in a subdirectory named after the version, for example data-cache/1.
        this.dir = new File(directory, String.valueOf(version));
        this.converter = converter == null ? new SerializableDiskConverter() : converter;
        this.cacheTime = cacheTime;
        this.maxSize = maxSize;
        File[] old = directory.listFiles();
        if (old != null) {
            // A new cache version drops the entries of every other version.
            for (File f : old) {
                if (f.isDirectory() && !f.getName().equals(dir.getName())) deleteAll(f);
            }
        }
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }

    private File file(String key) {
        try {
            // The digest is read as an unsigned BigInteger and zero-padded to 32 hex digits, so
            // every key maps to a file name of fixed length.
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, d)));
        } catch (Exception e) {
            // Reached only if MD5 or UTF-8 is unavailable. Different keys can share a hashCode and
            // so share a file.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    public synchronized Object load(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        // cacheTime is in seconds: with 60, a file written 61,000 ms ago is deleted and reported
        // as missing.
        if (cacheTime >= 0 && System.currentTimeMillis() - f.lastModified() > cacheTime * 1000L) {
            f.delete();
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            return converter.load(in);
        } catch (Exception e) {
            // An unreadable file loads as null, the same as a miss.
            return null;
        }
    }

    public synchronized void save(String key, Serializable value) {
        // The version directory is created on first save; if that fails, the value is not stored.
        if (!dir.exists() && !dir.mkdirs()) return;
        File f = file(key);
        boolean ok;
        try (OutputStream out = new FileOutputStream(f)) {
            ok = converter.writer(out, value);
        } catch (Exception e) {
            ok = false;
        }
        if (!ok) {
            // A refused or partly written value is deleted, so load never reads it.
            f.delete();
            return;
        }
        trim();
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        if (total <= maxSize) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest first, so deletion goes from oldest up until total is at most maxSize.
                // For example, 60 MB under a 50 MB cap loses files until at least 10 MB are gone.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) break;
            total -= f.length();
            f.delete();
        }
    }
}
