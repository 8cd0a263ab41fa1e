package com.cytevia.personal;

/**
 * One key/value row of the local cache (CacheStore).
 */
public class CacheEntry {
    /**
     * Plain bean: both fields stay null until their setters are called.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
