/*
 * Loads, rotates, resizes, compresses and saves pictures on local storage. cacheCompressedPicture
 * is the main path. It reads only the image bounds and MIME type, copies GIFs unchanged, and
 * decodes other images at a reduced sample size. It then rotates them by the EXIF angle from
 * readPictureDegree and hands them to saveBitmap, which uses compressToByteArray to keep the file
 * near 200 KB. The album helpers write into StoragePaths.zjxiuDir and create that directory on
 * demand. Every method logs I/O errors through LogUtils and does not rethrow them.
 */
package com.cytevia.personal.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 工具类
 */
public class PictureUtil {

    /**
     * 读取图片的旋转
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for normal, flipped or transposed orientations, for a missing tag, and when the
        // file cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Logger.logDebug("PictureUtil", "orientation: " + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return degree;
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressImage(Bitmap bm) {
        // Scales to exactly 640×640 whatever the source aspect ratio, so non-square images are
        // stretched.
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, 640, 640, true);
        //判断图片大小，调整质量，防止溢出
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, options, baos); //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // baos is used only to measure the encoded size; the method returns the scaled bitmap, not
        // these bytes.
        while (baos.toByteArray().length / 1024 > 200) { //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
            if (options == 0) {
                break;
            }
        }
        return bitmap;
    }

    /**
     * 保存图片文件
     */
    public static String saveBitmap(String prefix, Bitmap bitmap, String suffix) {
        // The path is returned even if creating or writing the file failed, so callers cannot tell
        // success from this value.
        String photoPath = prefix + suffix;
        File file = new File(photoPath);
        try {
            file.createNewFile();
            CompressFormat format = Bitmap.CompressFormat.JPEG;
            // Only the exact suffix ".png" selects PNG; any other suffix, including ".jpeg" or
            // ".jpg", is written as JPEG.
            if (suffix.equals(".png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            // compressToByteArray recycles the bitmap, so the caller must not draw or reuse it
            // after this call.
            byte[] bos = compressToByteArray(bitmap, 200L, format);
            FileOutputStream os = new FileOutputStream(file);
            os.write(bos);
            os.flush();
            os.close();
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return photoPath;
    }

    /**
     * 保存图片成功与否
     *
     * @param photoPath 保存路径
     * @param bitmap    保存的图片
     */
    public static boolean saveBitmapAsJpeg(String photoPath, Bitmap bitmap) {
        File file = new File(photoPath);
        // Becomes true only after the bytes have been written and the stream closed without an
        // IOException.
        boolean success = false;
        try {
            file.createNewFile();
            byte[] bos = compressToByteArray(bitmap, 200L, Bitmap.CompressFormat.JPEG);
            FileOutputStream os = new FileOutputStream(file);
            os.write(bos);
            os.flush();
            os.close();
            success = true;
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return success;
    }

    /**
     * 压缩图片
     *
     * @param bitmap    Bitmap
     * @param maxKb     最大文件大小
     */
    public static byte[] compressToByteArray(Bitmap bitmap, long maxKb, CompressFormat format) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality steps 95, 85, 75, … 15, 5, and the loop stops after 5. With maxKb 200 the
            // limit is 204800 bytes, so the result may still be larger if even quality 5 exceeds
            // it.
            int options = 95;
            bitmap.compress(format, options, baos); //质量压缩方法
            while (baos.toByteArray().length > 1024 * maxKb) {
                baos.reset();//重置baos即清空baos
                options -= 10;//每次都减少10
                bitmap.compress(format, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                if (options <= 10) {
                    break;
                }
            }
            // The input bitmap is recycled here on success, so ownership passes to this method. On
            // an exception it is not recycled and null is returned.
            if (bitmap != null) {
                bitmap.recycle();
            }
            return baos.toByteArray();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * 计算图片的缩放比例
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        // 如果reqWidth和reqHeight为0，则为默认值，则不进行缩放
        if(reqWidth == 0 || reqHeight == 0){
            return 1;
        }
        // 缩放值
        int inSampleSize = 1;
        // 图片原始高度和宽度
        final int width = options.outWidth;
        final int height = options.outHeight;

        // 根据长边和reqWidth|reqHeight的比例来决定inSampleSize的大小，以便保证生成的bitmap的长宽比和图片的长宽比例差不多
        if (width >= height && width > reqWidth) {
            inSampleSize = width / reqWidth;
        } else if (width < height && height > reqHeight) {
            inSampleSize = height / reqHeight;
        }

        // Clamps to at least 1, for example when integer division with a negative request yields
        // zero or less.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * 压缩图片并保存到本地缓存
     *
     * @param localResource 本地图片路径
     * @return 本地地址
     */
    public static String cacheCompressedPicture(String localResource) {
        String fileName;
        Bitmap bm;
        String picCache = StoragePaths.appDir + "/picCache";
        File picCacheDir = new File(picCache);
        if (!picCacheDir.exists()) {
            picCacheDir.mkdirs();
        }
        // Thread id and time are joined with no separator; thread 7 at time 123456 gives
        // "IMG_7123456". The extension is added later.
        fileName = picCache + "/IMG_" + Thread.currentThread().getId() + System.currentTimeMillis();
        //设置读取模式，这里指读取图片的的Bounds
        Options options = new Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth,
        // outHeight and outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localResource, options);
        String outMineType = options.outMimeType;
        // 图片为gif文件
        if (null != outMineType && "image/gif".equals(outMineType)) {
            // GIFs are never decoded or resized; their bytes are copied to the cache with a ".gif"
            // extension.
            return copyFileToGif(localResource, fileName);
        }

        //设置图片的颜色模式
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, 750, 1000);
        //不在是获取图片的Bounds，而是获取图片内容
        options.inJustDecodeBounds = false;
        //创建bm
        bm = BitmapFactory.decodeFile(localResource, options);

        //解析失败，一般是图片内容损坏
        if (bm == null) {
            // Also reached when the file does not exist or is not a decodable image.
            return null;
        }


        String suffix = ".png";
        // Only "image/jpeg" keeps JPEG; every other type, such as WebP, is saved as PNG.
        if (null != outMineType && "image/jpeg".equals(outMineType.trim())) {
            suffix = ".jpeg";
        }

        Matrix matrix = new Matrix(); // 创建操作图片用的matrix对象
        // The EXIF angle is read from the original file, because the decoded bitmap carries no
        // orientation.
        matrix.postRotate(PictureUtil.readPictureDegree(localResource));
        Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);

        // saveBitmap recycles resizeBmp while compressing it; bm itself is left to the garbage
        // collector.
        fileName = PictureUtil.saveBitmap(fileName, resizeBmp, suffix);

        return fileName;
    }

    /**
     * copy gifTImg File
     */
    private static String copyFileToGif(String file, String fileName) {
        String newFile = fileName + ".gif";
        File photoFile = new File(file);
        File newPhotoFile = new File(newFile);
        // An existing file with the same name is overwritten by the copy below.
        if (!newPhotoFile.exists()) {
            try {
                newPhotoFile.createNewFile();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(photoFile);
            fos = new FileOutputStream(newPhotoFile);

            int c;
            byte[] buffer = new byte[1024];
            while ((c = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, c);
            }
        } catch (FileNotFoundException e) {
            LogUtils.logException(e);
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            // Closed in the finally block so both streams are released even when the copy fails
            // halfway.
            IoUtils.close(fos);
            IoUtils.close(fis);
        }
        // The absolute path is returned even if the copy failed.
        return newPhotoFile.getAbsolutePath();
    }

    /**
     * 保存图片为JPEG格式
     */
    public static String saveJpegToAlbum(Bitmap bitmap) {
        File dir = new File(StoragePaths.zjxiuDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = StoragePaths.zjxiuDir + "/IMG_" + System.currentTimeMillis() + ".jpeg";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 with no size limit; unlike saveBitmap, the bitmap is not recycled and stays
        // usable.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        try {

            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(baos.toByteArray());

            fos.flush();
            fos.close();

        } catch (IOException e) {
            LogUtils.logException(e);
        }

        // Returned even when the write failed.
        return fileName;
    }

    /**
     * 保存图片为PNG格式
     */
    public static String savePngToAlbum(Bitmap bitmap) {
        File dir = new File(StoragePaths.zjxiuDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = StoragePaths.zjxiuDir + "/IMG_" + System.currentTimeMillis() + ".png";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG output at full quality; the bitmap is not recycled.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {

            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(baos.toByteArray());

            fos.flush();
            fos.close();

        } catch (IOException e) {
            LogUtils.logException(e);
        }

        // Returned even when the write failed.
        return fileName;
    }

    /**
     * 从图片缓存获取将文件拷贝到相册
     */
    public static String copyImageToCache(File file, String url) {
        if (null == file) {
            return null;
        }
        String zjxiuDir = StoragePaths.zjxiuDir;
        File dir = new File(zjxiuDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name becomes "IMG_" plus the last URL segment, so "a/b/photo.jpg" gives
        // "IMG_photo.jpg". With a null URL or one without '/', the file is named just "IMG_".
        String newFile = zjxiuDir + "/IMG_";
        if (null != url && url.lastIndexOf('/') != -1) {
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            newFile += fileName;
        }

        File photoFile = file;
        File newPhotoFile = new File(newFile);
        if (!newPhotoFile.exists()) {
            try {
                newPhotoFile.createNewFile();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(photoFile);
            fos = new FileOutputStream(newPhotoFile);
            int c;
            byte[] buffer = new byte[1024];
            while ((c = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, c);
            }
        } catch (FileNotFoundException e) {
            LogUtils.logException(e);
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            IoUtils.close(fos);
            IoUtils.close(fis);
        }
        // Copies into zjxiuDir, not into a cache directory, and returns the absolute path even if
        // the copy failed.
        return newPhotoFile.getAbsolutePath();
    }

}
