/*
 * Stores string key-value pairs in the SQLite table "cytevia" through one shared CacheDbHelper.
 * The table's key column is unique, so each key has at most one row. put and update each call
 * contains first to choose between inserting a row and updating the existing one. Each public
 * method opens its own database handle and closes it before returning, so no handle is kept
 * between calls.
 */
package com.cytevia.personal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.cytevia.personal.utils.UiUtils;

public class CacheDatabase {

    /**
     * Built eagerly when the class is first loaded, so the helper is created then and shared by
     * every caller.
     */
    private static CacheDatabase instance = new CacheDatabase();

    private CacheDbHelper helper;

    private CacheDatabase() {
        helper = new CacheDbHelper(UiUtils.getAppContext());
    }

    public static CacheDatabase getInstance() {
        return instance;
    }

    /**
     * 保存数据到本地
     *
     * @param entry 数据格式为key value
     */
    public void put(@NonNull CacheEntry entry) {
        // Example: putting key "a" when no row has it inserts a new row. Putting "a" again finds
        // that row and takes the update path, which replaces only its value.
        if (contains(entry.getKey())) {
            update(entry);
        } else {
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("key", entry.getKey());
            values.put("value", entry.getValue());
            database.insert("cytevia", null, values);
            database.close();
        }
    }

    /**
     * 删除本地某条数据
     *
     * @param key 本地存储数据时的key
     */
    public void remove(@NonNull String key) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.delete("cytevia", "key=?", new String[]{key});
        database.close();
    }

    /**
     * 修改本地某条数据
     *
     * @param entry 数据格式为key value
     */
    public void update(@NonNull CacheEntry entry) {
        if (!contains(entry.getKey())) {
            put(entry);
        } else {
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("key", entry.getKey());
            values.put("value", entry.getValue());
            database.update("cytevia", values, "key=?", new String[]{entry.getKey()});
            database.close();
        }
    }

    /**
     * 读取本地某条数据
     *
     * @param key 本地存储数据时的key
     * @return 返回对应的数据
     */
    public CacheEntry get(@NonNull String key) {
        CacheEntry entry = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("cytevia", null, "key=?", new String[]{key}, null, null, null);
        // Returns null when no row matches. Because the key is unique, at most one row can match,
        // so reading the first row is enough.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            entry = new CacheEntry();
            String entryKey = cursor.getString(cursor.getColumnIndex("key"));
            String value = cursor.getString(cursor.getColumnIndex("value"));
            entry.setKey(entryKey);
            entry.setValue(value);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return entry;
    }

    /**
     * Only the row count matters here. The cursor is closed on both paths before the handle is
     * closed.
     */
    public boolean contains(@NonNull String key) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("cytevia", null, "key=?", new String[]{key}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return false;
    }
}
