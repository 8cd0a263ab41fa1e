/*
 * Reads a download's status from the system DownloadManager. It queries the row for one download
 * id and takes an int column from it. Each call uses a fresh query and cursor, and the cursor is
 * closed on every path.
 */
package com.cytevia.personal.utils;

import android.app.DownloadManager;
import android.database.Cursor;

import java.lang.reflect.Method;

/**
 * 获取DownloadManager的下载状态
 */
public class DownloadStatusReader {

    private DownloadManager downloadManager;

    private static boolean methodsLoaded = false;
    private static boolean methodsUnavailable = false;
    private static Method cachedMethod = null;
    private static Method cachedMethodAlt = null;

    public DownloadStatusReader(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public int getStatus(long id) {
        return queryColumn(id, DownloadManager.COLUMN_STATUS);
    }

    private int queryColumn(long id, String columnName) {
        // Filters to a single download id, so only the first row is read.
        DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(downloadQuery);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getInt(cursor.getColumnIndex(columnName));
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // -1 means the query returned null or no row for the id.
        return -1;
    }

}
