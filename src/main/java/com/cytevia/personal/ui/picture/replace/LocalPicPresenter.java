/*
 * Reads every image row from the external media store and delivers them to
 * LocalPicView.onPhotosLoaded in reverse cursor order. No model is used.
 */
package com.cytevia.personal.ui.picture.replace;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;

import java.util.LinkedList;
import java.util.List;

public class LocalPicPresenter extends BasePresenter<LocalPicView, BaseModel> {

    @Override
    protected BaseModel createModel() {
        return null;
    }

    /**
     * The query runs on the calling thread. A null or empty cursor still delivers an empty list to
     * the view.
     */
    public void loadPhotos(Context activity) {
        List<Photo> photoList = new LinkedList<>();
        Cursor imgCursor = activity.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (imgCursor != null && imgCursor.getCount() > 0) {
            // Walking from the last row back to before the first reverses the row order. For
            // example, rows A, B, C arrive as C, B, A.
            imgCursor.moveToLast();
            while (!imgCursor.isBeforeFirst()) {
                Photo photo = new Photo();
                // The content Uri is the external images path with the row's _ID appended, for
                // example id 42 gives .../images/media/42.
                photo.setUri(Uri.parse("content://media/external/images/media/" + imgCursor
                        .getString(imgCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
                photo.setId(imgCursor
                        .getString(imgCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                // The DATA column holds the file path, which becomes the returned pic_url when
                // this photo is picked.
                photo.setPath(imgCursor
                        .getString(imgCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                photoList.add(photo);
                imgCursor.moveToPrevious();
            }
        }
        if(imgCursor != null){
            imgCursor.close();
        }
        mView.onPhotosLoaded(photoList);
    }
}
