/*
 * Exposes the CacheStore operations as an eagerly created singleton that forwards each call
 * unchanged to CacheDatabase. Constructing it also builds the default DiskCache from
 * EqxApplication's context, so the class must first be used after the application's onCreate has
 * run.
 */
package com.cytevia.personal;

import com.cytevia.personal.app.EqxApplication;

/**
 * 缓存管理类
 */
public class CacheManager implements CacheStore {
    private static CacheStore instance = new CacheManager();

    private CacheDatabase store;

    private DiskCache diskCache;

    private CacheManager() {
        store = CacheDatabase.getInstance();
        diskCache = DiskCache.getCache(EqxApplication.getAppContext());
    }

    public static CacheStore getInstance() {
        return instance;
    }

    @Override
    public void put(CacheEntry entry) {
        store.put(entry);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    @Override
    public void update(CacheEntry entry) {
        store.update(entry);
    }

    @Override
    public CacheEntry get(String key) {
        return store.get(key);
    }
}
