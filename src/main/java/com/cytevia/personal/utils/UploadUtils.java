/*
 * Decodes a Base64 image into the file at StoragePaths.innerJpegPath, then hands that path to
 * QiniuUploader and passes its URL or its failure to the caller's UploadCallback. A null input or
 * a write error reports failure before any upload starts.
 */
package com.cytevia.personal.utils;

import android.util.Base64;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.StoragePaths;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传Base64编码的图片：写回图片文件后经 QiniuUploader 上传，成功时回调上传后的路径
 */
public class UploadUtils {

    public interface UploadCallback<T> {
        void onUploadSuccess(T content);

        void onUploadFailed();
    }

    /**
     * A null image (the read failed) fails at once.
     */
    public static void upload(String imageBase64, final UploadCallback<String> callback) {
        if (imageBase64 == null) {
            callback.onUploadFailed();
            return;
        }
        String path = StoragePaths.innerJpegPath;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // NO_WRAP matches the flag BitmapUtils.encodeImage uses when it produces such strings.
            out.write(Base64.decode(imageBase64, Base64.NO_WRAP));
        } catch (IOException e) {
            LogUtils.logException(e);
            callback.onUploadFailed();
            return;
        }
        QiniuUploader.uploadImage(path, new QiniuUploader.UploadCallback<String>() {
            @Override
            public void onSuccess(String url) {
                callback.onUploadSuccess(url);
            }

            @Override
            public void onFailure() {
                callback.onUploadFailed();
            }

            // Progress is ignored; only the outcome is passed on.
            @Override
            public void onProgress(double v) {
            }
        });
    }
}
