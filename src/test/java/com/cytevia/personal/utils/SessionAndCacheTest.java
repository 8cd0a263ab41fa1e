/*
 * Checks two stores directly, without any screen. A saved session id is returned until its saved
 * time is six days old, and the cache returns, replaces and drops an entry by its key.
 */
package com.cytevia.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.CacheManager;
import com.cytevia.personal.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores that login state, drafts, search history and pushed messages rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndCacheTest {

    @Test
    public void aSessionLastsSixDays() {
        SessionUtils.saveSessionId("abc");
        assertEquals("abc", SessionUtils.getSessionId());
        // Six days is 6*24*3600*1000 = 518,400,000 ms. A save time one minute short of that keeps
        // the id, and one a minute past it makes getSessionId give an empty string.
        PreferenceUtil.setLong("jsessionidtime", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L + 60000);
        assertEquals("abc", SessionUtils.getSessionId());
        PreferenceUtil.setLong("jsessionidtime", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L - 60000);
        assertEquals("", SessionUtils.getSessionId());
    }

    @Test
    public void theCacheKeepsUpdatesAndRemovesEntriesByKey() {
        CacheStore cache = CacheManager.getInstance();
        CacheEntry entry = new CacheEntry();
        entry.setKey("draft");
        entry.setValue("{\"title\":\"one\"}");
        cache.put(entry);
        assertEquals("{\"title\":\"one\"}", cache.get("draft").getValue());
        entry.setValue("{\"title\":\"two\"}");
        cache.update(entry);
        assertEquals("{\"title\":\"two\"}", cache.get("draft").getValue());
        cache.remove("draft");
        assertNull(cache.get("draft"));
    }
}
