package com.cytevia.personal.app;

import android.os.Environment;

public class StoragePaths {
    /** 应用外部存储路径 **/
    public static final String externalDataDir = Environment.getExternalStorageDirectory() +
            "/Android/data/";

    /** 临时图片地址 **/
    public static final String tempPngUri = "file://" + externalDataDir
            + "com.cytevia.personal/temp.png";

    public static final String tempJpegUri = "file://" + externalDataDir
            + "com.cytevia.personal/temp.jpeg";

    /** 应用文件夹地址 **/
    public static final String appDir = externalDataDir + "com.cytevia.personal";

    /**
     * Unlike the other locations, this folder sits directly under the external storage root.
     */
    public static final String zjxiuDir = Environment.getExternalStorageDirectory() + "/zjxiu";

    /** 临时图片地址 **/
    public static final String tempPngPath = externalDataDir
            + "com.cytevia.personal/temp.png";

    public static final String tempJpegPath = externalDataDir
            + "com.cytevia.personal/temp.jpeg";

    public static final String innerJpegPath = externalDataDir
            + "com.cytevia.personal/inner.jpeg";

    /** 用于分享截图 **/
    public static final String sharePath = externalDataDir
            + "com.cytevia.personal/share.jpeg";

    /**
     * Same file as innerJpegPath, in file URI form.
     */
    public static final String innerJpegUri = "file://" + innerJpegPath;

    /** 用于分享截图URI **/
    public static final String shareJpegUri = "file://" + sharePath;

    /** 字体预览文件夹 **/
    public static final String fontPreviewDir = externalDataDir
            + "com.cytevia.personal/font_preview/";

    /** 字体文件文件夹 **/
    public static final String fontDir = externalDataDir
            + "com.cytevia.personal/font/";
    /** 视频文件文件夹 **/
    public static final String videoDir = externalDataDir
            + "com.cytevia.personal/video/";
    /** 模板下载文件夹 **/
    public static final String tplDir = externalDataDir + "com.cytevia.personal/tpl/";

    public static final Integer retryCount = 16;

    public static final Integer maxConcurrent = 6;

    /** 场景缩略图存储路径 **/
    public static final String sceneThumbnailPath = externalDataDir
            + "com.cytevia.personal/cytevia_scene_thumbnail";

    /** app 根目录 **/
    public static final String appRootDir = externalDataDir
            + "com.cytevia.personal";

    /** Other names the callers use for the paths above. **/
    public static final String APP_DIR = appDir;
    /**
     * Holds the URI form, the same as TEMP_JPEG_URI. TEMP_JPEG_PATH below is the plain path.
     */
    public static final String TEMP_JPEG = tempJpegUri;
    public static final String TEMP_JPEG_PATH = tempJpegPath;
    public static final String TEMP_JPEG_URI = tempJpegUri;
    public static final String VIDEO_DIR = videoDir;
}
