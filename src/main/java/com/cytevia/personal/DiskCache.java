/*
 * Keeps one disk cache per directory and process, each backed by a SizeTracker that records the
 * files already in that directory. getCache and getNamedCache pick a subdirectory of the app cache
 * directory and pass it to getCacheInDir. getCacheInDir reuses a stored instance, or makes the
 * directory and a new instance. The tracker fills its totals on a background thread, so they read
 * zero until that scan ends.
 */
package com.cytevia.personal;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 管理磁盘缓存
 */
public class DiskCache {
    /**
     * Keyed by the absolute directory path plus "_" and the process id.
     */
    private static Map<String, DiskCache> instances = new HashMap<>();

    private SizeTracker cache;

    private DiskCache(File file, long l, int i) {
        // Throws only when the directory is missing and cannot be made.
        if (!file.exists() && !file.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + file.getAbsolutePath());
        }
        cache = new SizeTracker(file, l, i);
    }

    public static DiskCache getCache(Context context) {
        return getNamedCache(context, "ACache");
    }

    /**
     * Returns a cache that stores files in a subdirectory of the app's cache directory.
     *
     * @param cacheName The subdirectory in which to store the cache
     */
    public static DiskCache getNamedCache(Context context, String cacheName) {
        File file = new File(context.getCacheDir(), cacheName);
        // The limits are 50 * 1000 * 1000 = 50,000,000 bytes and Integer.MAX_VALUE files, which
        // SizeTracker keeps as maxSize and maxCount.
        return getCacheInDir(file, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static DiskCache getCacheInDir(File file, long l, int i) {
        // A File from getAbsoluteFile concatenates as its absolute path, so this lookup key
        // matches the one stored below.
        DiskCache aCache = instances.get(file.getAbsoluteFile() + instanceSuffix());
        if (aCache == null) {
            aCache = new DiskCache(file, l, i);
            instances.put(file.getAbsolutePath() + instanceSuffix(), aCache);
        }
        return aCache;

    }

    /**
     * @return A suffix made of the process id.
     */
    private static String instanceSuffix() {
        return "_" + android.os.Process.myPid();
    }

    public static class SizeTracker {
        protected File dir;

        private final Map<File, Long> sizes = Collections.synchronizedMap(
                new HashMap<File, Long>());
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        private final long maxSize;
        private final int maxCount;

        /**
         * Create a new SizeTracker for the given directory
         */
        private SizeTracker(final File dir, final long size, final int count) {
            this.dir = dir;
            this.maxSize = size;
            this.maxCount = count;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExisting();
        }

        /**
         * Scan any existing files into the cache data
         */
        private void scanExisting() {
            new Thread(() -> {
                File[] files = dir.listFiles();
                if (files != null) {
                    int size = 0;
                    int count = 0;
                    for (File file : files) {
                        size += fileSize(file);
                        count += 1;
                        // The stored values are last-modified times, not sizes.
                        sizes.put(file, file.lastModified());
                    }
                    // Example: files of 100 and 250 bytes give totalSize 350 and fileCount 2. If
                    // listFiles returns null, both stay zero.
                    totalSize.set(size);
                    fileCount.set(count);
                }
            }).start();
        }

        /**
         * Get the size of a file
         */
        private long fileSize(File file) {
            return file.length();
        }

    }
}
