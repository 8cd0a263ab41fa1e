/*
 * Shows one picture in a cropper and returns the user's edit, deletion or replacement to the
 * launching screen through setResult. initData reads pic_url, sizes a fit box from the screen and
 * loads the image asynchronously into currentBitmap, which rotate, crop and confirm then work on.
 * The crop button's selected state is the crop-mode flag: it shows the crop box, and rotate or
 * confirm apply the crop to the bitmap while it is set. Each result echoes the caller's
 * pic_position (default -1), and each path that sets a result then finishes.
 */
package com.cytevia.personal.ui.picture.operation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edmodo.cropper.CropImageView;
import com.cytevia.personal.R;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.utils.Logger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//编辑图片
public class OperationPicActivity extends BaseActivity{

    @BindView(R.id.crop_image_view)
    CropImageView mCropImageView;
    /**
     * Its selected state is the crop-mode flag read by onClick, rotateImage and confirmEdit.
     */
    @BindView(R.id.operation_crop)
    ImageView operationCrop;
    /**
     * 图片路径
     */
    private String picUrl;
    /**
     * 图片宽
     */
    private int maxWidth = 400;
    /**
     * 图片高
     */
    private int maxHeight = 400;
    /**
     * 拍摄照片保存的图片地址
     */
    private Uri cameraImageUri;
    /**
     * 编辑后的图片
     */
    private Bitmap currentBitmap;
    /**
     * Set only by rotateImage; together with the crop flag it decides whether confirm saves a new
     * file.
     */
    private boolean edited;

    @Override
    protected int getRootView() {
        return R.layout.activity_operation_pic;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {

    }

    /**
     * The crop box of the cropper view (the stock library has no getter for it).
     */
    private View getCropOverlayView() {
        return mCropImageView.findViewById(R.id.CropOverlayView);
    }

    @OnClick({R.id.iv_rotate_pic,R.id.operation_confirm,R.id.operation_cancel,R.id.operation_crop,R.id.operation_delete,R.id.operation_replace})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_rotate_pic: {//旋转
                rotateImage();
                break;
            }
            case R.id.operation_confirm: {//确定
                // With no rotation and crop mode off the picture is unchanged, so nothing is saved
                // and no result is set here.
                if (edited || operationCrop.isSelected()) {
                    confirmEdit();
                } else {
                    onBackPressed();
                }
                break;
            }
            case R.id.operation_cancel: {//取消
                finish();
                break;
            }
            case R.id.operation_crop: {//裁剪
                // Toggling the selected state is the whole crop-mode switch; the overlay follows
                // it, so the crop box shows only while cropping.
                operationCrop.setSelected(!operationCrop.isSelected());
                if(operationCrop.isSelected()) {
                    getCropOverlayView().setVisibility(View.VISIBLE);
                }else{
                    getCropOverlayView().setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.operation_delete: {//删除
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示")
                        .setMessage("确定要删除这张图片吗？")
                        .setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            }
            case R.id.operation_replace: {//替换图片
                Intent intent = new Intent(mContext, SelectPicActivity.class);
                // pic_position goes to the picker, whose result data is passed back unchanged
                // under request 1001 in onActivityResult.
                intent.putExtra("pic_position", getIntent().getIntExtra("pic_position", -1));
                startActivityForResult(intent, 1001);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs when the dialog's positive button is pressed; dialog and which are unused, and result
     * 1033 carries only pic_position.
     */
    final void confirmDelete(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("pic_position", getIntent().getIntExtra("pic_position", -1));
        setResult(1033, intent);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        picUrl = getIntent().getStringExtra("pic_url");
        if (savedInstanceState != null) {
            // Restored because the activity can be recreated while the camera is in front; without
            // it the request 102 result would have no path to return.
            cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
        }
        // The box must be set before loadImage, whose callback scales against it; a 1080x1920
        // screen with a 60 px status bar and a 150 px bar dimension gives 1080x1710.
        maxWidth = DensityUtils.getScreenWidth(mContext);
        maxHeight = DensityUtils.getScreenHeight(mContext) - DensityUtils.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.operation_pic_bar_height);
        loadImage();
        // Hidden at start so crop mode begins off.
        getCropOverlayView().setVisibility(View.INVISIBLE);
    }

    /**
     * 旋转
     */
    private void rotateImage() {
        // Does nothing until the image load has filled currentBitmap.
        if (currentBitmap != null) {
            edited = true;
            // In crop mode the crop is applied first, so only the cropped area is rotated; crop
            // mode then ends because the old crop box no longer fits the rotated image.
            if (operationCrop.isSelected()) {
                operationCrop.setSelected(false);
                Bitmap cropBitmap = mCropImageView.getCroppedImage();
                currentBitmap = scaleBitmap(cropBitmap);
                // createScaledBitmap can return its input when the size already matches, so the
                // crop is recycled only if a separate copy was made.
                if (!cropBitmap.equals(currentBitmap)) {
                    cropBitmap.recycle();
                }
            }
            // rotateBitmap recycles the bitmap passed in, so currentBitmap must take the returned
            // one; four clicks make a full turn.
            currentBitmap = rotateBitmap(currentBitmap, 90);
            mCropImageView.setImageBitmap(currentBitmap);
            getCropOverlayView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 旋转图片
     */
    private Bitmap rotateBitmap(Bitmap source, float degree) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        // Rotating a 400x300 bitmap by 90 gives 300x400; createBitmap may return the source
        // itself, so the source is recycled only when a different object comes back.
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        if (!newBitmap.equals(source)) {
            source.recycle();
        }
        return newBitmap;
    }

    /**
     *  读取图片
     */
    private void loadImage() {
        // The load is asynchronous and caches both source and result on disk, so currentBitmap
        // stays null until onResourceReady runs.
        Glide.with((Context) mContext)
                .load(picUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(){

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        applyLoadedBitmap(resource, glideAnimation);
                    }

                    @SuppressWarnings("all")
                    public void applyLoadedBitmap(Bitmap resource, GlideAnimation<? super Bitmap> anim) {
                        // Null or recycled bitmaps are skipped, leaving currentBitmap as it was; a
                        // usable one is scaled to the fit box before display.
                        if (resource != null && !resource.isRecycled()) {
                            currentBitmap = scaleBitmap(resource);
                            mCropImageView.setImageBitmap(currentBitmap);
                        }
                    }
        });
    }

    /**
     * 按照屏幕大小缩放
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratioW;
        float ratioH;
        ratioW = (float) width / maxWidth;
        ratioH = (float) height / maxHeight;
        // Width is checked first: a bitmap wider than maxWidth is fitted by width alone, otherwise
        // one taller than maxHeight by height, and one inside the box is enlarged along the side
        // with the larger ratio. With a 1080x1710 box, 2000x1000 becomes 1080x540 and 500x1000
        // (ratios 0.46 and 0.58) becomes 855x1710.
        if (width > maxWidth) {
            height = (int) (height * ((float) maxWidth / width));
            width = maxWidth;
        }  else if (height > maxHeight){
            width = (int) ((float) maxHeight / height * width);
            height = maxHeight;
        }else{
            if (ratioW >= ratioH) {
                height = (int) (height * ((float) maxWidth / width));
                width = maxWidth;
            } else if (ratioH > ratioW) {
                width = (int) ((float) maxHeight / height * width);
                height = maxHeight;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the picker (1001) or the camera (102) closes with result 1034; a
        // result code of 118 from any request starts the camera if permission is held, else
        // requests it under 118, and other codes leave the screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {//选择图片返回
                setResult(1034, data);
                finish();
            } else if (requestCode == 102) {
                Intent intent = new Intent();
                // The Uri is the file set in takePhoto before launch, or the one restored in
                // initData.
                intent.putExtra("pic_url", cameraImageUri.getPath());
                intent.putExtra("pic_position", getIntent().getIntExtra("pic_position", -1));
                setResult(1034, intent);
                finish();
            }
        } else if (resultCode == 118) {//申请相机权限后拍照
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 118);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, since request 118 asks for the camera permission
        // alone.
        if (requestCode == 118 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * Starts the camera once the camera permission is held.
     */
    private void takePhoto() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target file is created before launch so the camera writes to a known Uri; any
            // exception while creating it or starting the intent is only logged and no camera
            // opens.
            String path = CommonUtils.createMediaFile(1).getAbsolutePath();
            cameraImageUri = Uri.fromFile(new File(path));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(captureIntent, 102);
        } catch (Exception e) {
            Logger.logError("", e.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_image_uri", cameraImageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cropper shows this same bitmap, so it is recycled only when the activity is
        // destroyed.
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }
    }

    /**
     * 确定修改
     */
    private void confirmEdit() {
        if (currentBitmap == null) {
            onBackPressed();
        } else {
            if (operationCrop.isSelected()) {
                // The cropped region replaces currentBitmap unscaled, so the saved file has the
                // crop's pixel size.
                currentBitmap = mCropImageView.getCroppedImage();
            }
            // saveImage returns null when the file cannot be written, and image_url then carries
            // null under result 1032.
            String imagePath = saveImage();
            Intent intent = new Intent();
            intent.putExtra("image_url", imagePath);
            intent.putExtra("pic_position", getIntent().getIntExtra("pic_position", -1));
            setResult(1032, intent);
            finish();
        }
    }

    /**
     * 保存图片
     */
    private String saveImage(){
        String imageFilePath = null;
        // Names have second precision, so two saves within one second map to one file, which is
        // deleted before writing.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File appDir = new File(StoragePaths.APP_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File image = null;
        // The text after picUrl's last dot is lowercased and checked for "png", so "a/b.PNG" saves
        // a PNG and anything else a JPEG; with no dot the whole URL is checked.
        if (picUrl.substring(picUrl.lastIndexOf(".") + 1).toLowerCase().contains("png")) {
            image = new File(appDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");
        } else {
            image = new File(appDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpeg");
        }
        if (image.exists()) {
            image.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(image);
            if (picUrl.substring(picUrl.lastIndexOf(".") + 1).toLowerCase().contains("png")) {
                // Quality 100 is ignored for lossless PNG and gives the least JPEG compression.
                currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
            // The path is set only after flush and close succeed; if opening or writing throws,
            // the exception is dropped and null is returned.
            imageFilePath = image.getAbsolutePath();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return imageFilePath;
    }
}
