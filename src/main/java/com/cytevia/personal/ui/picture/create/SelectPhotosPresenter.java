/*
 * Reads every image row from the external media store, groups the photos by the name of their
 * parent directory and hands the map to the view's showPhotos. It uses no model and runs
 * synchronously on the calling thread.
 */
package com.cytevia.personal.ui.picture.create;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class SelectPhotosPresenter extends BasePresenter<SelectPhotosView, BaseModel> {

    public static final String TAG = SelectPhotosPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return null;
    }

    public void loadPhotos(Context context) {
        HashMap<String, LinkedList<Photo>> photos = new HashMap<>();

        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Rows are read from last to first, so each folder's list holds its photos in
                // reverse of the provider's default order.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    Photo photo = new Photo();
                    int columnIndex_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    // The content Uri is rebuilt from the row's _ID.
                    photo.setUri(Uri.parse("content://media/external/images/media/" + cursor.getString(columnIndex_id)));
                    photo.setId(cursor.getString(columnIndex_id));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Images under the app's own preview path are skipped, but the cursor still
                    // moves on.
                    if (!path.contains("com.cytevia.personal/preview")) {
                        photo.setPath(path);
                        File file = new File(path);
                        // Only the directory's own name is the key, so same-named directories in
                        // different places share one list.
                        String folderName = file.getParentFile().getName();
                        if (!photos.containsKey(folderName)) {
                            LinkedList<Photo> newList = new LinkedList<>();
                            newList.add(photo);
                            photos.put(folderName, newList);
                        } else {
                            photos.get(folderName).add(photo);
                        }
                    }
                    cursor.moveToPrevious();
                }
            }
            if (null != cursor) {
                cursor.close();
            }
            // showPhotos is called even when nothing was found; an exception skips it instead and
            // is only logged.
            mView.showPhotos(photos);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
