/*
 * Stands in for the device's media store in tests. install registers an in-memory content provider
 * under the media authority. addPhoto and addAudio write real files under the app's files dir and
 * then insert one row per file through the ContentResolver. Inserts go to the audio list or the
 * images list by URI path, and a query returns that whole list, so screens reading the media store
 * see exactly the files added.
 */
package com.cytevia.personal.ui.picture;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The device's media store for tests: a small "media" provider holding the rows inserted through
 * the ContentResolver, and real small files written under the app's files dir for them.
 */
public class DeviceMedia extends ContentProvider {
    /**
     * Rows are held in insertion order, and each row's _id equals its 1-based position in its
     * list.
     */
    private final List<ContentValues> images = new ArrayList<>();
    private final List<ContentValues> audio = new ArrayList<>();

    /** Registers the provider under the media store's authority. */
    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a small PNG at filesDir/folder/name and inserts its row; returns the path. */
    public static String addPhoto(String folder, String name) throws IOException {
        String path = addPhotoFile(folder, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return path;
    }

    /** Writes a small (40x30) PNG at filesDir/folder/name; returns the path. */
    public static String addPhotoFile(String folder, String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Red grows with the name's length: a 9-character name gives rgb(180, 120, 200), so names
        // of equal length get the same colour.
        bitmap.eraseColor(Color.rgb(name.length() * 20, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Writes an audio file of the given size and inserts its row; returns the path. */
    public static String addAudio(String title, String artist, int bytes) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Music");
        dir.mkdirs();
        // The file name is the title plus .mp3, so a repeated title overwrites the file while
        // still adding a second row.
        File file = new File(dir, title + ".mp3");
        byte[] data = new byte[bytes];
        // The byte cast keeps the low 8 bits of each index, so the content repeats every 256
        // bytes; a size of 0 writes an empty file.
        for (int i = 0; i < bytes; i++) {
            data[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.SIZE, bytes);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    private List<ContentValues> table(Uri uri) {
        // Any URI whose path holds /audio/ maps to the audio list; every other URI, whether for
        // images or not, maps to images.
        return uri.getPath().contains("/audio/") ? audio : images;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues row = new ContentValues(values);
        // Any _id in the given values is replaced by the row's position: the third insert into a
        // list gets _id 3 and a URI ending in /3.
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * Projection, selection, arguments and sort order are all ignored, and every row of the list
     * comes back in insertion order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = table(uri);
        // The set keeps _id first, then each column in the order rows first show it, once each; a
        // row that lacks a column gets null there.
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            List<Object> values = new ArrayList<>();
            for (String column : columns) {
                values.add(row.get(column));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes change nothing and report 0 rows, and so do updates below.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
