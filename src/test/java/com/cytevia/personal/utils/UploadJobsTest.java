/*
 * Runs image and audio uploads through QiniuUploader against the in-process StandInServer, then
 * checks the stored bytes and the saved file record under the returned key. Each test writes a
 * zero-filled file into the app cache and passes a callback that stores the outcome in an
 * AtomicReference. It then polls with Wait.until until that reference is set. A failure stores the
 * string "failed", which ends the wait and then fails the key assertions.
 */
package com.cytevia.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cytevia.personal.Wait;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** Uploads through the storage SDK to the stand-in, with token, key and file info. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    /**
     * Writes size zero bytes to a file of that name in the Robolectric app's cache directory,
     * replacing any earlier file, so only the length matters to the assertions.
     */
    private static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Scans the server's saved file records for the one whose path equals the upload key, and
     * returns null when none matches, which the image test checks with assertNotNull.
     */
    private static JsonObject savedFile(String key) {
        for (JsonObject f : StandInServer.store().files) {
            if (key.equals(f.get("path").getAsString())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Progress is ignored and only the final outcome is recorded, because a non-null value is what
     * ends the polling in each test.
     */
    private static QiniuUploader.UploadCallback<Object> into(AtomicReference<Object> result) {
        return new QiniuUploader.UploadCallback<Object>() {
            @Override
            public void onFailure() {
                result.set("failed");
            }

            @Override
            public void onSuccess(Object bean) {
                result.set(bean);
            }

            @Override
            public void onProgress(double v) {
            }
        };
    }

    @Test
    public void imageUploadStoresTheFileAndItsInfoUnderANewKey() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        File photo = file("photo.jpg", 3000);
        // The cast to the raw UploadCallback type lets the Object-typed callback fit the parameter
        // of uploadImage.
        QiniuUploader.uploadImage(photo.getPath(), (QiniuUploader.UploadCallback) into(result));
        Wait.until(() -> result.get() != null);
        String key = (String) result.get();
        // The key is generated rather than taken from the local name: it must keep the .jpg
        // extension and run past 30 characters.
        assertTrue(key.endsWith(".jpg") && key.length() > 30);
        assertEquals(3000, StandInServer.store().blobs.get(key).length);
        JsonObject info = savedFile(key);
        assertNotNull(info);
        assertEquals(1, info.get("fileType").getAsInt());
        // For a 3000-byte file the record's size field holds "2", not the byte count.
        assertEquals("2", info.get("size").getAsString());
        assertTrue(QiniuUploader.isImageTokenValid());
    }

    @Test
    public void audioUploadStoresTheFileAsAudio() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        File song = file("song.mp3", 500);
        // The type "2" comes back as fileType 2, the audio kind, while the image upload gives 1.
        QiniuUploader.uploadWithCallback(song.getPath(), "2", "song", false, into(result));
        Wait.until(() -> result.get() != null);
        String key = (String) result.get();
        assertTrue(key.endsWith(".mp3"));
        assertEquals(2, savedFile(key).get("fileType").getAsInt());
        assertTrue(StandInServer.store().blobs.containsKey(key));
    }
}
