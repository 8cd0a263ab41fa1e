/*
 * Lazily creates two fixed-size thread pools shared by the whole process, sized from the CPU
 * count. Each pool is built once under its own lock. Volatile fields and a second null check let
 * later calls return the existing pool without locking.
 */
package com.cytevia.personal.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolManager {

    private volatile static ThreadPoolExecutor smallPool = null;
    private static final Object smallPoolLock = new Object();

    private volatile static ThreadPoolExecutor largePool = null;
    private static final Object largePoolLock = new Object();

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 cores, the small pool has 5 threads and the large pool 8.
     */
    private static final int smallPoolSize = cpuCount + 1;
    private static final int largePoolSize = cpuCount * 2;

    public static ExecutorService getSmallPool() {
        if (smallPool == null) {
            synchronized (smallPoolLock) {
                if (smallPool == null) {
                    // Rechecked inside the lock, so two threads racing past the first check create
                    // only one pool.
                    smallPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(smallPoolSize);
                }
            }
        }
        return smallPool;
    }

    public static ExecutorService getLargePool() {
        if (largePool == null) {
            synchronized (largePoolLock) {
                if (largePool == null) {
                    largePool = (ThreadPoolExecutor) Executors.newFixedThreadPool(largePoolSize);
                }
            }
        }
        return largePool;
    }

}
