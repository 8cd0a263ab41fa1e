/*
 * Lets the user replace two cover images, an inner cover and a share cover, and returns the
 * resulting URLs to the caller. Each change goes through picture selection in SelectPicActivity,
 * or the camera when that screen answers with result code 118. The picture then goes to the system
 * crop activity, which writes a JPEG to a fixed URI, and is finally compressed in the background
 * and uploaded through QiniuUploader. onActivityResult chains these steps by request code.
 * pendingRequestCode and cameraUri remember which cover a camera shot belongs to, and they survive
 * recreation through the saved state. A successful upload sets edited, which makes leaving without
 * saving ask for confirmation.
 */
package com.cytevia.personal.ui.edit.cover;

import android.content.DialogInterface;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.QiniuUploader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;

public class CoverActivity extends BaseActivity implements View.OnClickListener, CoverView {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_inner_cover)
    ImageView ivInnerCover;
    @BindView(R.id.tv_change_inner_cover)
    TextView tvChangeInnerCover;
    @BindView(R.id.iv_share_cover)
    ImageView ivShareCover;
    @BindView(R.id.tv_change_share_cover)
    TextView tvChangeShareCover;

    /**
     * Starts from the intent extras and is replaced by the remote URL after a successful upload;
     * Save returns whatever value it holds.
     */
    private String innerCoverUrl;
    private String shareCoverUrl;
    /**
     * Compressed local file of the last uploaded inner cover; stays null unless an inner upload
     * succeeds, and the share cover has no such field.
     */
    private String innerCoverLocalPath;

    /**
     * Set to true only in the upload success callbacks; onBackPressed reads it to decide whether
     * to prompt.
     */
    private boolean edited;

    /**
     * The SELECT_* codes also serve as the cover tag stored in pendingRequestCode; together with
     * the camera's 102 and the permission code 103, all values are distinct so onActivityResult
     * can tell them apart.
     */
    private final static int SELECT_INNER_COVER = 10011;
    private final static int SELECT_SHARE_COVER = 10022;
    private final static int CROP_INNER_COVER = 10055;
    private final static int CROP_SHARE_COVER = 10066;

    /**
     * Content URI of the file the camera writes into; set in openCamera and handed to the crop
     * when result 102 arrives.
     */
    private Uri cameraUri;

    /**
     * Fixed crop destinations, so each new crop overwrites the previous file for that cover.
     */
    private Uri innerCropUri = Uri.parse(StoragePaths.innerJpegUri);
    private Uri shareCropUri = Uri.parse(StoragePaths.shareJpegUri);

    /**
     * Holds SELECT_INNER_COVER or SELECT_SHARE_COVER for the camera shot in progress; it is read
     * when result 102 comes back.
     */
    private int pendingRequestCode;

    private static final int REQUEST_CAMERA_PERMISSION = 103;
    // The cover (request code) whose camera capture waits for the permission answer.
    private int cameraRequestCode;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected, so a subclass can override it to supply a different CoverPresenter.
     */
    protected CoverPresenter newPresenter() {
        return new CoverPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_cover;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvChangeInnerCover.setOnClickListener(this);
        tvChangeShareCover.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        innerCoverUrl = getIntent().getStringExtra("inner_cover");
        shareCoverUrl = getIntent().getStringExtra("share_cover");
        // Null on a first start; after recreation it restores what the camera result branch needs.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
            pendingRequestCode = savedInstanceState.getInt("pending_request_code");
        }
        ImageLoader.loadCover(innerCoverUrl, ivInnerCover);
        // The share cover is shown at img_width68 on both sides.
        ImageLoader.loadSized(shareCoverUrl, ivShareCover, R.dimen.img_width68, R.dimen.img_width68);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Cancel goes through onBackPressed, so uploaded but unsaved covers still trigger
                // the discard prompt.
                onBackPressed();
                break;
            case R.id.tv_change_inner_cover:

                Intent innerIntent = new Intent(this, SelectPicActivity.class);
                // Both picker launches pass identical extras; only the request code tells which
                // cover the chosen picture is for.
                innerIntent.putExtra("setting_info", true);
                innerIntent.putExtra("show_all_pic", false);

                startActivityForResult(innerIntent, SELECT_INNER_COVER);

                break;
            case R.id.tv_change_share_cover:
                Intent shareIntent = new Intent(this, SelectPicActivity.class);
                shareIntent.putExtra("setting_info", true);
                shareIntent.putExtra("show_all_pic", false);

                startActivityForResult(shareIntent, SELECT_SHARE_COVER);


                break;
            case R.id.tv_save:
                // Covers not uploaded in this session are returned as they were passed in, and
                // inner_cover_local is null unless an inner upload succeeded.
                Intent data = new Intent(this, EditActivity.class);
                data.putExtra("inner_cover", innerCoverUrl);
                data.putExtra("inner_cover_local", innerCoverLocalPath);
                data.putExtra("share_cover", shareCoverUrl);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is in front; without these values,
        // result 102 would have no URI to crop and no cover to route it to.
        outState.putParcelable("camera_uri", cameraUri);
        outState.putInt("pending_request_code", pendingRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 102 is the camera request from openCamera. The switch below has no case for it, so
        // camera results are handled only here.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                // 回到原请求页
                switch (pendingRequestCode) {
                    case SELECT_INNER_COVER:
                        // The file argument is null because cameraUri already comes from the
                        // file provider, so the crop method keeps it unchanged.
                        cropInnerCover(cameraUri, null);
                        break;
                    case SELECT_SHARE_COVER:
                        cropShareCover(cameraUri, null);
                        break;
                    default:
                        break;
                }
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // pic_url is a file path. It is wrapped as a file URI, and the File is also passed
                // so the crop can re-wrap it through the file provider on API 24 and later.
                case SELECT_INNER_COVER: {
                    String picUrl = data.getStringExtra("pic_url");
                    File file = new File(picUrl);
                    cropInnerCover(Uri.fromFile(file), file);
                    break;
                }
                case SELECT_SHARE_COVER: {
                    String picUrl = data.getStringExtra("pic_url");
                    File file = new File(picUrl);
                    cropShareCover(Uri.fromFile(file), file);
                    break;
                }
                // The crop has already written its JPEG to the fixed output URI, so the result
                // Intent is not read.
                case CROP_INNER_COVER:
                    uploadInnerCover();
                    break;
                case CROP_SHARE_COVER:
                    uploadShareCover();
                    break;
                default:
                    break;
            }
        } else if (resultCode == 118) {
            // 请求相机权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // requestCode here is the SELECT_* code of the picker that asked for the camera,
                // for example 10022 for the share cover, and it becomes the cover tag for the
                // shot.
                openCamera(requestCode);
            } else {
                // The permission dialog answers asynchronously, so the picker's code has to be
                // parked until onRequestPermissionsResult runs.
                cameraRequestCode = requestCode;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the single requested permission is checked. A denial does nothing further, and the
        // picker is not reopened.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(cameraRequestCode);
        }
    }

    private void openCamera(int requestCode) {
        try {
            // 用相机，回到原页面
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = CommonUtils.createMediaFile(1);
            String cameraPath = file.getAbsolutePath();
            // The file is turned into a content URI through the file provider so the camera app
            // can write to it on newer platforms.
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(cameraPath));
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(camera, 102);

            // Recorded only after the camera has launched; if any earlier step throws, the catch
            // logs the error and the previous tag stays.
            pendingRequestCode = requestCode;

        } catch (Exception e) {
            Logger.logError("", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Picking or cropping alone does not set edited; only an upload success does, so back
        // exits at once until then.
        if (edited) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        // Only the positive button acts, through DiscardListener; the negative button just closes
        // the dialog and the screen stays open.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃修改么？")
                .setPositiveButton("放弃", new DiscardListener(this))
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Called from DiscardListener. It finishes with RESULT_CANCELED and no data, so none of this
     * session's URLs reach the caller.
     */
    final void discardEdits(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 裁剪分享封面，300*300
     */
    private void cropShareCover(Uri uri, File file) {
        // 创建目录.
        File dirFile = new File(StoragePaths.appDir);
        // Ensures StoragePaths.appDir exists before the crop is started.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // From API 24, passing a file URI to another app throws FileUriExposedException. A picked
        // file is therefore re-wrapped through the file provider and the crop app is granted read
        // and write access; a null file means the URI is already a content URI.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (file != null) {
                uri = FileProvider.getUriForFile(CoverActivity.this, getPackageName() + ".fileprovider", file);
            }
        }
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        // An aspect of 300:300 is a 1:1 square, and the output is scaled to exactly 300×300
        // pixels; scaleUpIfNeeded lets a smaller source grow to that size.
        cropIntent.putExtra("aspectX", 300);
        cropIntent.putExtra("aspectY", 300);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // With return-data false, the crop writes the JPEG to shareCropUri instead of putting a
        // bitmap in the result Intent.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, shareCropUri);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(cropIntent, CROP_SHARE_COVER);
    }


    /**
     * 裁剪内页封面，1080*504
     */
    private void cropInnerCover(Uri uri, File file) {
        // 创建目录.
        File dirFile = new File(StoragePaths.appDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // Same URI handling as in cropShareCover.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (file != null) {
                uri = FileProvider.getUriForFile(CoverActivity.this, getPackageName() + ".fileprovider", file);
            }
        }
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        // 1080:504 reduces to 15:7 (both divided by 72), a wide crop that is output at exactly
        // 1080×504 pixels.
        cropIntent.putExtra("aspectX", 1080);
        cropIntent.putExtra("aspectY", 504);
        cropIntent.putExtra("outputX", 1080);
        cropIntent.putExtra("outputY", 504);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, innerCropUri);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent, CROP_INNER_COVER);
    }


    /**
     * The loading dialog is dismissed only by the upload callbacks. Compression runs in
     * doInBackground, and its resulting path is handed to onResult, which starts the upload.
     */
    private void uploadInnerCover() {
        showLoading("图片上传中");
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground() {
                return compressInnerCover();
            }

            @Override
            protected void onResult(Object result) {
                uploadPicture((String) result);
            }

            protected String compressInnerCover() {
                String compressedPath;
                try {
                    // Reads the fixed inner JPEG path. If compression throws, the exception is
                    // logged and null is returned.
                    compressedPath = PictureUtil.cacheCompressedPicture(StoragePaths.innerJpegPath);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    compressedPath = null;
                }
                return compressedPath;
            }

            protected void uploadPicture(final String localPath) {
                QiniuUploader.UploadCallback<String> callback = new QiniuUploader.UploadCallback<String>() {
                    // The preview loads from the local compressed file, while the remote URL is
                    // stored for Save.
                    @Override public void onSuccess(String remoteUrl) {
                        edited = true;
                        ImageLoader.loadCover(localPath, ivInnerCover);
                        innerCoverUrl = remoteUrl;
                        innerCoverLocalPath = localPath;
                        UiUtils.postShortToast(R.string.upload_picture_success);
                        dismissLoading();
                    }

                    @Override public void onProgress(double percent) {
                    }

                    // On failure the URLs and edited stay unchanged, so the earlier cover is kept.
                    @Override public void onFailure() {
                        UiUtils.postShortToast(R.string.upload_picture_failed);
                        dismissLoading();
                    }
                };
                QiniuUploader.uploadImage(localPath, callback);
            }
        }.execute();
    }

    /**
     * Same compress-then-upload pipeline as uploadInnerCover, for the share cover.
     */
    private void uploadShareCover() {
        showLoading("图片上传中");
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground() {
                return compressShareCover();
            }

            @Override
            protected void onResult(Object result) {
                uploadPicture((String) result);
            }

            protected String compressShareCover() {
                String compressedPath;
                try {
                    // Compresses from StoragePaths.sharePath.
                    compressedPath = PictureUtil.cacheCompressedPicture(StoragePaths.sharePath);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    compressedPath = null;
                }
                return compressedPath;
            }

            protected void uploadPicture(final String localPath) {
                QiniuUploader.UploadCallback<String> callback = new QiniuUploader.UploadCallback<String>() {
                    @Override public void onSuccess(String remoteUrl) {
                        edited = true;
                        // Unlike the inner cover, no local path is stored, and the preview uses
                        // img_width_common by img_height_common instead of the size used in
                        // initData.
                        ImageLoader.loadSized(localPath, ivShareCover, R.dimen.img_width_common, R.dimen.img_height_common);
                        shareCoverUrl = remoteUrl;
                        UiUtils.postShortToast(R.string.upload_picture_success);
                        dismissLoading();
                    }

                    @Override public void onProgress(double percent) {
                    }

                    @Override public void onFailure() {
                        UiUtils.postShortToast(R.string.upload_picture_failed);
                        dismissLoading();
                    }
                };
                QiniuUploader.uploadImage(localPath, callback);
            }
        }.execute();
    }
}
