/*
 * Reads the audio files on the device's external storage for a LocalAudioView. loadLocalAudios
 * starts a BaseAsyncTask: doInBackground queries MediaStore and maps each row into an Audio, and
 * onResult passes the finished list to the view if one is still attached. The query needs no model
 * object.
 */
package com.cytevia.personal.ui.audio.local;

import android.database.Cursor;
import android.provider.MediaStore;

import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Audio;
import com.cytevia.personal.ui.audio.AudioModel;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalAudioPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected AudioModel buildModel() {
        return null;
    }

    /**
     * The query runs off the main thread, and the result is posted back to the view in
     * onResult.
     */
    public void loadLocalAudios() {
        new BaseAsyncTask<List<Audio>>() {

            @Override
            protected void onResult(List<Audio> audios) {
                deliverAudios(audios);
            }

            @Override
            protected List<Audio> doInBackground() {
                return queryAudios();
            }

            protected List<Audio> queryAudios() {
                // When there is no cursor or no rows, the result is an empty list and never null.
                List<Audio> list = new ArrayList<>();
                // A null projection, selection and sort order return every column of every audio
                // row, in the provider's default order.
                Cursor cursor = UiUtils.getAppContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                // query returns null when the provider cannot be reached, and that case also
                // yields the empty list.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Audio item = new Audio();
                        // The numeric media id is read as an int and stored as its decimal string.
                        item.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID))));
                        item.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                        item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                        int sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                        item.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                        // Bytes are divided by 1024 with integer division, giving whole kilobytes
                        // rounded down. For example, 3,500,000 bytes is stored as "3417".
                        item.setSize(String.valueOf(cursor.getInt(sizeColumn) / 1024));

                        list.add(item);
                        cursor.moveToNext();
                    }
                }

                // The cursor is closed only after every row has been copied into the list.
                if (cursor != null) {
                    cursor.close();
                }
                return list;
            }

            protected void deliverAudios(List<Audio> audios) {
                // The view may have detached before the background query ends, and in that case
                // the result is dropped.
                if (mView != null) {
                    ((LocalAudioView) mView).showAudios(audios);
                }
            }
        }.execute();
    }

}
