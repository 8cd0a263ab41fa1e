package com.cytevia.personal;

/**
 * Key-value store contract. An absent key reads back as null.
 */
public interface CacheStore {
    /********************************************Operate********************************************/

    /**
     * 保存数据到本地
     *
     * @param entry 数据格式为key value
     */
    void put(CacheEntry entry);

    /**
     * 删除本地某条数据
     *
     * @param key 本地存储数据时的key
     */
    void remove(String key);

    /**
     * 修改本地某条数据
     *
     * @param entry 数据格式为key value
     */
    void update(CacheEntry entry);

    /**
     * 读取本地某条数据
     *
     * @param key 本地存储数据时的key
     * @return 返回对应的数据
     */
    CacheEntry get(String key);
}
