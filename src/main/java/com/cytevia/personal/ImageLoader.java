/*
 * Static helpers that start Glide image loads into an ImageView, each fixing one combination of
 * source, disk caching, placeholder, error image, target size and transformation. All requests are
 * built on the application context from EqxApplication rather than on the view's host, and most
 * cache the original source data on disk. Several methods turn relative server paths into full
 * urls by prefixing ServerUrls.resourceHost. Circle and rounded-corner shapes come from
 * CircleCropTransformation and RoundedCornerTransformation. downloadFile instead fetches the raw
 * file on a BaseAsyncTask and hands it to a DownloadCallback.
 */
package com.cytevia.personal;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cytevia.personal.app.EqxApplication;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.UiUtils;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * Receives the downloaded file together with the url that was requested; downloadFile calls it
     * only when a file was obtained.
     */
    public interface DownloadCallback {
        void onDownloaded(File file, String url);
    }

    /**
     * The splash drawable is used both while loading and on failure, so the view shows the splash
     * image until a remote image replaces it.
     */
    public static void loadSplash(String url,ImageView imageView){

        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//原图缓存
                .placeholder(R.drawable.pic_splash)
                .error(R.drawable.pic_splash)
                .into(imageView);
    }

    /** 加载图片，不使用占位符。*/
    public static void loadPlain(String url,ImageView imageView){
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//原图缓存
                .into(imageView);
    }


    /** 加载本地图片的缩小版，scale 未使用 */
    public static void loadResized(String url, ImageView imageView, float scale, int placeHolderWidth, int placeHolderHeight) {
        // One random index is drawn before the request is built, so the placeholder and the error
        // image share the same color. The url is treated as a local file path, and the image is
        // decoded at placeHolderWidth x placeHolderHeight pixels.
        final int colorIndex = new Random().nextInt(9);
        Glide.with(EqxApplication.getAppContext()).load(new File(url))
                .placeholder(loadColors[colorIndex])
                .error(loadColors[colorIndex])
                .override(placeHolderWidth, placeHolderHeight)
                .into(imageView);
    }


    /** 加载本地图片，不使用占位图 */
    public static void loadFromFile(String url, ImageView imageView) {
        // Loads a local file path; a random color appears only if decoding fails, since no
        // placeholder is set.
        Glide.with(EqxApplication.getAppContext())
                .load(new File(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//原图缓存
                .error(loadColors[new Random().nextInt(9)])
                .into(imageView);
    }

    public static void loadFitCenter(String url, ImageView imageView) {
        // fitCenter scales the whole image to fit inside the view without cropping; on failure a
        // random color is shown.
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//原图缓存
                .fitCenter()
                .error(loadColors[new Random().nextInt(9)])
                .into(imageView);
    }

    // 用于加载图片中的异常显示图片
    private static int[] loadColors = {R.color.load_image_color0, R.color.load_image_color1,
            R.color.load_image_color2, R.color.load_image_color3, R.color.load_image_color4,
            R.color.load_image_color5, R.color.load_image_color6, R.color.load_image_color7,
            R.color.load_image_color8, R.color.load_image_color9};

    /**
     * Returns a color resource id, not a color value, so callers pass it to Glide's placeholder or
     * error as a resource.
     */
    public static int randomPlaceholderColor()
    {
        /**
		 * 产生(0 - 8)随机数,用来随机选择一种占位颜色
		 */
        return loadColors[new Random().nextInt(9)];
    }

    public static void loadWithError(String url, ImageView imageView, int errorResId) {
        // Only the loading state is randomized; the caller chooses the failure image through
        // errorResId.
        int placeholder = randomPlaceholderColor();

        Glide.with(EqxApplication.getAppContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .error(errorResId)
                .into(imageView);
    }

    /**
     * CenterCrop runs before the rounding, so the corners are cut on the final cropped bounds.
     * cornerRadius is in dp, and RoundedCornerTransformation multiplies it by the screen density.
     * The same random color serves as placeholder and error image.
     */
    public static void loadCropRounded(String url, ImageView imageView, int cornerRadius) {
        int placeholder = randomPlaceholderColor();
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(EqxApplication.getAppContext()),
                        new RoundedCornerTransformation(EqxApplication.getAppContext(), cornerRadius))
                .into(imageView);
    }

    public static void loadCroppedBitmap(String url, ImageView imageView, int placeHolderWidth, int placeHolderHeight,
                                         int cornerRadius) {
        int placeholder = randomPlaceholderColor();
        // asBitmap makes Glide decode a static bitmap, which the transformations then crop and
        // round. override fixes the requested size in pixels to placeHolderWidth x
        // placeHolderHeight.
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(EqxApplication.getAppContext()),
                        new RoundedCornerTransformation(EqxApplication.getAppContext(), cornerRadius))
                .override(placeHolderWidth, placeHolderHeight)
                .into(imageView);
    }

    public static void loadCroppedBitmapPlaceholder(String url, ImageView imageView, int placeHolderWidth, int placeHolderHeight,
                                                    int cornerRadius, int placeholder) {
        // Same pipeline as loadCroppedBitmap, but the caller supplies the drawable used both while
        // loading and on failure.
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(EqxApplication.getAppContext()),
                        new RoundedCornerTransformation(EqxApplication.getAppContext(), cornerRadius))
                .override(placeHolderWidth, placeHolderHeight)
                .into(imageView);
    }

    /**
     * Urls that start with neither "/" nor "http" are taken as server-relative and prefixed with
     * ServerUrls.resourceHost, so "img/a.png" becomes resourceHost + "img/a.png". A path such as
     * "/sdcard/a.png" and null are passed on unchanged, and the result is loaded by
     * loadPlaceholderSized.
     */
    public static void loadUrlSized(String url, int widthDimenRes, int heightDimenRes, ImageView imageView) {
        // Full http(s) urls are used as they are.
        if (url != null && !url.startsWith("/") && !url.startsWith("http")) {
            url = ServerUrls.resourceHost + url;
        }

        loadPlaceholderSized(url, widthDimenRes, heightDimenRes, imageView);
    }

    /**
     * Both dimensions are resource ids resolved through getDimensionPixelSize, so the size follows
     * the density-specific dimension values. Unlike loadUrlSized, the url is used as given.
     */
    public static void loadDimens(String url, int widthDimenRes, int heightDimenRes, ImageView imageView) {
        int placeholder = randomPlaceholderColor();
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                        EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Relative urls get the resource host as in loadUrlSized. The image is center-cropped to a
     * fixed 215 x 100 size passed through UiUtils.dpToPx, and pic_cover is shown only on failure.
     */
    public static void loadCover(String url, ImageView imageView) {
        if (url != null && !url.startsWith("/") && !url.startsWith("http")) {
            url = ServerUrls.resourceHost + url;
        }

        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .error(R.drawable.pic_cover)
                .override(UiUtils.dpToPx(215),
                        UiUtils.dpToPx(100))
                .into(imageView);
    }

    /**
     * Wide variant of loadCover with a 300 x 112 size passed through UiUtils.dpToPx. Only the
     * "http" prefix is checked here, so a path starting with "/" is also prefixed with
     * resourceHost.
     */
    public static void loadCoverWide(String url, ImageView imageView) {
        if (url != null && !url.startsWith("http")) {
            url = ServerUrls.resourceHost + url;
        }

        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .error(R.drawable.pic_cover)
                .override(UiUtils.dpToPx(300),
                        UiUtils.dpToPx(112))
                .into(imageView);
    }

    /**
     * Like loadCover, but the crop size comes from the two dimension resources instead of fixed dp
     * values.
     */
    public static void loadSized(String url, ImageView imageView, int widthDimenRes, int heightDimenRes) {
        if (url != null && !url.startsWith("/") && !url.startsWith("http")) {
            url = ServerUrls.resourceHost + url;
        }

        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .error(R.drawable.pic_cover)
                .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                        EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                .into(imageView);
    }

    /**
     * CircleCropTransformation keeps the centered square of whatever bitmap is decoded for the
     * override size, so unequal width and height dimensions still give a circle. No placeholder or
     * error image is set.
     */
    public static void loadCircle(String url, int widthDimenRes, int heightDimenRes, ImageView imageView) {
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                        EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                .transform(new CircleCropTransformation(EqxApplication.getAppContext()))
                .into(imageView);
    }

    public static void loadCircleWithError(String url, int widthDimenRes, int heightDimenRes, ImageView imageView, int error) {
        // Same as loadCircle, with a caller-supplied drawable shown on failure; that error
        // drawable is shown as is, not circle-cropped.
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                        EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                .transform(new CircleCropTransformation(EqxApplication.getAppContext()))
                .error(error)
                .into(imageView);
    }

    public static void loadCircleResource(int drawable, int widthDimenRes, int heightDimenRes, ImageView imageView) {
        // Loads a drawable resource id instead of a url and crops it to a circle the same way as
        // loadCircle.
        Glide.with(EqxApplication.getAppContext())
                .load(drawable)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                        EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                .transform(new CircleCropTransformation(EqxApplication.getAppContext()))
                .into(imageView);
    }

    /**
     * Shows the theme background color while loading and ic_no_pic when loading fails.
     */
    public static void loadPlaceholderSized(String url, int widthDimenRes, int heightDimenRes, ImageView imageView) {
        Glide.with(EqxApplication.getAppContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                        EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                .placeholder(R.color.theme_background)
                .error(R.drawable.ic_no_pic)
                .into(imageView);
    }

    /**
     * Runs the download on a BaseAsyncTask: doInBackground calls loadFile, and its result goes to
     * onResult, which casts it to File and calls deliver.
     */
    public static void downloadFile(final String url, final DownloadCallback callback) {
        new BaseAsyncTask() {


            @Override
            protected void onResult(Object result) {
                deliver((File)result);
            }

            @Override
            protected Object doInBackground() {

                return loadFile();
            }

            protected File loadFile() {
                // get() blocks until Glide has the file or throws; interruption and execution
                // failures are logged and turn into a null result.
                try {
                    // 下载原始尺寸
                    return Glide.with(EqxApplication.getAppContext())
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                } catch (InterruptedException e) {
                    LogUtils.logException(e);
                } catch (ExecutionException e) {
                    LogUtils.logException(e);
                }
                return null;
            }

            protected void deliver(File file) {
                // A null file or a null callback ends the call silently, so a caller learns of a
                // failed download only by never being called back.
                if (file != null && callback != null) {
                    callback.onDownloaded(file, url);
                }
            }
        }.execute();
    }

    public static void loadCircleOptional(String url, int widthDimenRes, int heightDimenRes, final ImageView imageView, int userIcon) {
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = ServerUrls.resourceHost + url;
            }

            Glide.with(EqxApplication.getAppContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                            EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                    .transform(new CircleCropTransformation(EqxApplication.getAppContext()))
                    .placeholder(R.drawable.ic_user_default)
                    .error(userIcon)
                    .into(imageView);
        } else {
            Glide.with(EqxApplication.getAppContext())
                    .load(userIcon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                            EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                    .transform(new CircleCropTransformation(EqxApplication.getAppContext()))
                    .into(imageView);
        }
    }

    /**
     * Mirrors loadCircleOptional without the circle crop or a placeholder: a null url loads
     * coverIcon directly, otherwise coverIcon is only the error image.
     */
    public static void loadSizedOptional(String url, int widthDimenRes, int heightDimenRes, final ImageView imageView, int coverIcon) {
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = ServerUrls.resourceHost + url;
            }

            Glide.with(EqxApplication.getAppContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                            EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                    .error(coverIcon)
                    .into(imageView);
        } else {
            Glide.with(EqxApplication.getAppContext())
                    .load(coverIcon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(EqxApplication.getAppContext().getResources().getDimensionPixelSize(widthDimenRes),
                            EqxApplication.getAppContext().getResources().getDimensionPixelSize(heightDimenRes))
                    .into(imageView);
        }
    }

    /**
     * BlurTransformation with radius 20 runs before CenterCrop, in the order passed to
     * bitmapTransform; pic_cover covers both loading and failure.
     */
    public static void loadBlurred(String url, ImageView imageView) {
        Glide.with(EqxApplication.getAppContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(
                        new jp.wasabeef.glide.transformations.BlurTransformation(EqxApplication.getAppContext(), 20),
                        new CenterCrop(EqxApplication.getAppContext()))
                .placeholder(R.drawable.pic_cover)
                .error(R.drawable.pic_cover)
                .into(imageView);
    }

    /**
     * Loads a drawable resource scaled by fitCenter, with the default disk cache strategy and no
     * placeholder.
     */
    public static void loadResourceFit(int drawable, ImageView imageView) {
        Glide.with(EqxApplication.getAppContext()).load(drawable)
                .fitCenter()
                .into(imageView);
    }
}
