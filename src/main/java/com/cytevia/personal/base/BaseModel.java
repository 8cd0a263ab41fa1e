/*
 * Base for models: the constructor calls createEngine once into mEngine, and getLocalEngine
 * returns the CacheManager instance.
 */
package com.cytevia.personal.base;

import com.cytevia.personal.CacheManager;
import com.cytevia.personal.CacheStore;

public abstract class BaseModel<E> {

    protected E mEngine;

    public BaseModel() {
        mEngine = createEngine();
    }

    public E getEngine() {
        return mEngine;
    }

    /**
     * 本地缓存
     */
    public CacheStore getLocalEngine() {
        return CacheManager.getInstance();
    }

    protected abstract E createEngine();

}
