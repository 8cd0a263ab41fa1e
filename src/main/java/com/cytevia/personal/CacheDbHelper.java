/*
 * Creates and versions the SQLite database file "cytevia", which holds one table with an
 * autoincrement id, a unique text key and a text value.
 */
package com.cytevia.personal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据的SQLiteDatabase操作管理类
 */
public class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context) {
        super(context, "cytevia", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists cytevia ( id Integer primary key autoincrement,key text UNIQUE,value text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all cached rows are lost.
        db.execSQL("DROP TABLE IF EXISTS cytevia");
        onCreate(db);
    }
}
