/*
 * Lets the user edit one video item of a page: either a local file picked from the gallery,
 * trimmed in CropVideoActivity, shrunk and given a cover frame, or an online link typed in. The
 * item arrives as a serialized PageItem.Video extra and is snapshotted as JSON. Edits go straight
 * into the video field, and onBackPressed compares that field with the snapshot before leaving. A
 * local pick flows through onActivityResult, cropVideo, compressVideo and, for large files,
 * muxAudioAndCompress, and ends in refreshVideoCover, which stores the url and cover. Saving
 * returns the item with its edit_position as the activity result.
 */
package com.cytevia.personal.ui.edit.video;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.CompressProgressDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lansosdk.box.ScaleExecute;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LoadLanSongSdk;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 视频
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, VideoView {

    public static final String TAG = VideoActivity.class.getSimpleName();
    /**
     * Request code for the gallery pick; onActivityResult matches it to handle the chosen video.
     */
    private static final int REQUEST_VIDEO = 3002;
    /**
     * Request code for CropVideoActivity; its result carries the trimmed file in the video_path
     * extra.
     */
    private static final int REQUEST_CROP = 11111;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to tell whether camera or
     * storage was just answered.
     */
    private static final int PERM_REQUEST_CODE_CAMERA = 3001;
    private static final int PERM_REQUEST_CODE_STORAGE =3003;
    /**
     * Longest side of a compressed video in pixels; the shorter side is scaled to keep the aspect
     * ratio.
     */
    private static final int COMPRESS_WIDTH = 480;
    //相关参数
    private static final int max_file_size = 200<<20;//允许添加的视频文件最大200MB
    /**
     * 10<<20 is 10,485,760 bytes; files at or below this skip ScaleExecute and are used as picked.
     */
    private static final int max_normal_file_size = 10<<20;//不大于10MB的视频文件不压缩

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_change_video)
    TextView tvChangeVideo;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_local_video)
    TextView tvLocalVideo;
    @BindView(R.id.tv_online_video)
    TextView tvOnlineVideo;
    @BindView(R.id.ll_video_link)
    LinearLayout llVideoLink;
    @BindView(R.id.iv_remote_video)
    ImageView ivRemoteVideo;
    @BindView(R.id.et_link)
    EditText etLink;
    @BindView(R.id.tv_guide)
    TextView tvGuide;

    /**
     * Index passed in and handed back unchanged in the result, so the caller knows which item was
     * edited; it defaults to 0.
     */
    private int editPosition;
    /**
     * Item being edited. Type 0 means a local file and type 1 an online link, as setVideoType and
     * saveVideoAndFinish treat them. It is never null after preLoad.
     */
    private PageItem.Video video;
    // 编辑前的视频json字符串
    private String originalVideoJson;
    /**
     * Created for each compression run in compressVideo and dismissed in muxAudioAndCompress.
     */
    private CompressProgressDialog progressDialog;

    /**
     * Final video file. compressVideo sets it, muxAudioAndCompress may replace it with
     * tempOutputPath, and refreshVideoCover reads it.
     */
    private String outputPath;
    private String coverPath;
    private String tempOutputPath;
    /**
     * True while ScaleExecute is running; a second compressVideo call in that window returns
     * without doing anything.
     */
    private boolean compressing;
    /**
     * Duration read from MediaInfo, used as the divisor in the progress calculation.
     */
    private float videoDuration=0;
    private float scaleRatio=1f;
    /**
     * Wall-clock millis taken around compression, used only for the debug timing log.
     */
    private long startTime=0;
    private long endTime=0;


    @Override
    protected BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    protected VideoPresenter createVideoPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_video;
    }

    @Override
    protected void preLoad() {
        // A missing extra gives position 0 and a fresh empty Video, so the rest of the activity
        // can assume video is non-null.
        editPosition = getIntent().getIntExtra("edit_position", 0);
        video = (PageItem.Video) getIntent().getSerializableExtra("video");
        if (video == null) {
            video = new PageItem.Video();
        }
        // The snapshot is taken after the default is filled in; onBackPressed compares the current
        // JSON with it.
        originalVideoJson = JsonUtils.toJson(video);
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvChangeVideo.setOnClickListener(this);
        tvLocalVideo.setOnClickListener(this);
        tvOnlineVideo.setOnClickListener(this);
        tvGuide.setOnClickListener(this);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit of the description is written into video at once, so onBackPressed and
                // saveVideoAndFinish see it without reading etDesc.
                if (video == null) video = new PageItem.Video();
                video.setDesc(editable.toString());
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        //先初始化蓝松视频相关操作
        initVideoSdk();

        // A local item that already has a file shows the change-video text; otherwise the url, if
        // any, goes into the link field.
        if (video.getType() == 0 && video.getUrl() != null) {
            tvChangeVideo.setText("更换视频");
        } else {
            etLink.setText(video.getUrl());
        }
        etDesc.setText(video.getDesc());
        String cover = video.getCover();
        // With no cover the placeholder is shown centered. A cover starting with '/' is loaded as
        // a local path; anything else is prefixed with ServerUrls.resourceHost, so 'img/a.jpg'
        // becomes resourceHost + 'img/a.jpg'.
        if (TextUtils.isEmpty(cover)) {
            ivVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivVideo.setImageResource(R.drawable.pic_local_video);
        } else {
            if (!cover.startsWith("/")) {
                cover = ServerUrls.resourceHost + video.getCover();
            }
            ivVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadPlain(cover, ivVideo);
        }
        // Applied last so the view visibility matches the loaded type; it writes the same type
        // back into video.
        setVideoType(video.getType());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before the view id picks the action.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Goes through onBackPressed so the unsaved-changes check also applies to the
                // cancel icon.
                onBackPressed();
                break;
            case R.id.tv_save:
                saveVideoAndFinish();
                break;
            case R.id.tv_change_video:
                requestVideoPermissions();
                break;
            case R.id.tv_local_video:
                setVideoType(0);
                break;
            case R.id.tv_online_video:
                // Switching to online while a local file and cover are set asks first. Confirming
                // runs clearVideoUrl via ClearVideoListener; cancelling keeps the local video and
                // the local mode.
                if (video.getType() == 0 && video.getUrl() != null && video.getCover() != null) {
                    showDiscardVideoDialog();
                } else {
                    setVideoType(1);
                }
                break;
            case R.id.tv_guide:
                // Opens the usage guide page in WebViewActivity, passed through the name and
                // aboutyqx extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("name", "指间秀视频操作指南");
                intent.putExtra("aboutyqx", "http://guide.example/s/video-guide");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化蓝松视频操作
     */
    private void initVideoSdk() {
        // The native libraries must be loaded before MediaInfo, ScaleExecute or VideoEditor are
        // used in compressVideo and muxAudioAndCompress; initData calls this first.
        LoadLanSongSdk.loadLibraries();
        LanSoEditor.initSo(getApplicationContext(), null);
    }


    private void showDiscardVideoDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃已经选择的本地视频么？")
                .setPositiveButton("确认", new ClearVideoListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Confirm handler of the discard dialog: it drops the local url, restores the placeholder and
     * the add-video text, and switches to online mode. dialog and which are not used.
     */
    final void clearVideoUrl(DialogInterface dialog, int which) {
        video.setUrl(null);
        ivVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivVideo.setImageResource(R.drawable.pic_local_video);
        tvChangeVideo.setText("添加视频");
        setVideoType(1);
    }


    /**
     * Keeps video.type and the UI in step. 0 shows the local picker and preview, and 1 shows the
     * link input and remote image. Any other value hides all four toggled views and selects
     * neither tab.
     */
    private void setVideoType(int type) {
        video.setType(type);
        tvLocalVideo.setSelected(type == 0);
        tvOnlineVideo.setSelected(type == 1);
        tvChangeVideo.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        llVideoLink.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ivRemoteVideo.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ivVideo.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Asks for one permission at a time, camera before storage, and opens the picker only once
     * both are granted. Each grant callback re-enters this chain.
     */
    private void requestVideoPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, PERM_REQUEST_CODE_CAMERA);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERM_REQUEST_CODE_STORAGE);
        } else {
            pickVideoFromGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera grant calls requestVideoPermissions again so that storage is checked next; a
        // storage grant goes straight to the picker. A denial or an empty grantResults only shows
        // a toast.
        if (requestCode == PERM_REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UiUtils.postShortToast("相关权限获取成功！");
                requestVideoPermissions();
            } else {
                UiUtils.postShortToast("未获取相关权限！");
            }
        }else if (requestCode == PERM_REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UiUtils.postShortToast("相关权限获取成功！");
                pickVideoFromGallery();
            } else {
                UiUtils.postShortToast("未获取相关权限！");
            }
        }
    }


    public void pickVideoFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(pickIntent, REQUEST_VIDEO);//打开picker
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two result branches are separate ifs, both checked on every call; this one also
        // needs a non-null data Uri.
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri localFileUri = data.getData();
            String scheme = localFileUri.getScheme();
            // A content Uri is resolved through MediaStore to a file path and a MIME type. The
            // file is accepted only when the type contains 'video' and the path is non-empty. A
            // null or empty cursor returns with no message.
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] filePathColumns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
                Cursor c = getContentResolver().query(localFileUri, filePathColumns, null, null, null);
                if (c == null || !c.moveToFirst()) return;
                String videoFilePath = null, fileType = null;
                // A failed column lookup is logged and leaves the values null, which falls through
                // to the failure toast.
                try {
                    videoFilePath = c.getString(c.getColumnIndex(filePathColumns[0]));
                    fileType = c.getString(c.getColumnIndex(filePathColumns[1]));
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                if(!TextUtils.isEmpty(fileType) && fileType.contains("video") && !TextUtils.isEmpty(videoFilePath)){
                    cropVideo(videoFilePath);
                }else {
                    UiUtils.postShortToast("视频获取失败");
                }
                c.close();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                // A file Uri is used as a path directly; no MIME check happens here because
                // cropVideo checks the container type itself.
                String videoFilePath = localFileUri.getPath();
                cropVideo(videoFilePath);
            } else {
                UiUtils.postShortToast("视频获取失败");
            }
        }

        // The cropper returns the trimmed file path, and that file, not the one first picked, is
        // compressed.
        if (resultCode==RESULT_OK && requestCode == REQUEST_CROP){
            String videoPath = data.getStringExtra("video_path");
            if (videoPath != null) {
                compressVideo(videoPath);
            } else {
                UiUtils.postShortToast("出错了，请重试");
            }
        }
    }

    private void cropVideo(String videoPath){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Reads the container MIME type from the file itself; a path the retriever cannot open
            // throws and ends in the retry toast.
            retriever.setDataSource(videoPath);
            String type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (!isSupportedVideoMime(type)) {
                UiUtils.postShortToast("抱歉不支持该格式的文件！");
            }else {
                // Supported files go to CropVideoActivity, whose answer arrives under
                // REQUEST_CROP.
                Intent it = new Intent(this,CropVideoActivity.class);
                it.putExtra("video_path",videoPath);
                startActivityForResult(it, REQUEST_CROP);
            }
        } catch (Exception e) {
            UiUtils.postShortToast("出错了，请重试~~");
        }
    }

    private void compressVideo(String inputPath){
        // The size check comes before the compressing guard, so an oversized file is rejected even
        // while a compression is running.
        File dirFile = new File(inputPath);
        long org_len=dirFile.length();
        if(org_len>max_file_size) {//视频文件大于200M不允许插入
            UiUtils.postShortToast("添加的视频太大了，请选择小于200MB的视频文件！");
            return;
        }
        if(compressing)return;
        // MediaInfo.prepare fills in the codec size, rotation, bitrate and duration used below; it
        // runs even for small files that are not scaled.
        MediaInfo info = new MediaInfo(inputPath,false);
        info.prepare();
        compressing=true;
        //自己设置存放位置，需要自己创建文件夹。
        File dir = new File(StoragePaths.appDir +"/picCache");
        if (!dir.exists()) dir.mkdirs();

        // Cache names keep the full file name, extension included: '/x/clip.mp4' gives
        // picCache/clip.mp4_tmp.mp4, clip.mp4_out.mp4 and clip.mp4_cover.jpeg.
        String tmpPath = inputPath.substring(inputPath.lastIndexOf('/')+1,inputPath.length());
        String simpleName = tmpPath;
        if(tmpPath.lastIndexOf('.')>=0){
            // 返回值未使用，缓存文件名保留扩展名
            tmpPath.substring(0,tmpPath.lastIndexOf('.'));
        }

        String cachePath = StoragePaths.appDir +"/picCache/" + simpleName;
        tempOutputPath=cachePath+"_tmp.mp4";
        outputPath=cachePath+"_out.mp4";
        coverPath=cachePath+"_cover.jpeg";
        // Small files are used in place, so outputPath points at the input, but the cover still
        // goes to the cache path.
        if(org_len<=max_normal_file_size){//不大于10MB的文件直接使用，不压缩
            outputPath=inputPath;
            refreshVideoCover();
            compressing=false;
            return;
        }
        // ScaleExecute writes the scaled video to tempOutputPath; muxAudioAndCompress later
        // produces outputPath from it.
        ScaleExecute scaleExecute=new ScaleExecute(this,inputPath);
        scaleExecute.setOutputPath(tempOutputPath);//设置输出文件路径
        videoDuration=info.vDuration;
        int scale_width = info.vCodecWidth ;
        int scale_height = info.vCodecHeight ;
        // Caps the longer side at COMPRESS_WIDTH with integer math to keep the aspect ratio:
        // 1920x1080 becomes 480x270 and 1080x1920 becomes 270x480. A video whose longer side is
        // already 480 or less is left as it is.
        if(scale_width>scale_height) {
            if(scale_width>COMPRESS_WIDTH)  {
                scale_height = scale_height * COMPRESS_WIDTH / scale_width;
                scale_width = COMPRESS_WIDTH;
            }
        }else {
            if(scale_height>COMPRESS_WIDTH){
                scale_width=scale_width * COMPRESS_WIDTH /scale_height;
                scale_height = COMPRESS_WIDTH ;
            }
        }
        // Ratio of new width to old width, for example 480/1920 = 0.25; it is 1 when no scaling
        // happened.
        scaleRatio=(float)scale_width/info.vCodecWidth;//缩放率
        //当被旋转的时候,需要把宽和高互换
        if (info.vRotateAngle == 90 || info.vRotateAngle==270) {
            // Codec width and height follow the stored orientation, so for 90 or 270 degrees the
            // target is swapped: 480x270 as stored becomes 270x480.
            int tmp = scale_height;
            scale_height=scale_width;
            scale_width=tmp;
        }
        // Bitrate scales with the pixel area and is then halved: with a ratio of 0.25, 8,000,000
        // becomes 8,000,000 × 0.0625 × 0.5 = 250,000.
        int bitrate = (int) (info.vBitRate * scaleRatio  * scaleRatio*0.5f);
        scaleExecute.setModifyAngle(true);//当视频存在旋转角的时候，保存是否要自动修改
        scaleExecute.setScaleSize(scale_width,scale_height, bitrate);
        startTime=System.currentTimeMillis();
        // The dialog cannot be cancelled, so the user cannot dismiss it while scaling runs; it
        // starts at 0.0%.
        progressDialog = new CompressProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTextInfo(getString(R.string.compress_progress,new DecimalFormat("#0.0").format(0) +"%"));

        // Captures the original input path, later passed to muxAudioAndCompress as the audio
        // source.
        final String prefix=inputPath;
        progressDialog.show();
        scaleExecute.setScaleProgessListener((exec, frameTime) -> {
            // frameTime is multiplied by 0.000001, divided by videoDuration and turned into a
            // percentage: frameTime 5,000,000 with a duration of 10 gives 50.0%.
            float progress=0.001f*(0.001f*frameTime)/videoDuration*100;
            progressDialog.setTextInfo(getString(R.string.compress_progress, new DecimalFormat("#0.0").format(progress) + "%"));
        });

        scaleExecute.setScaleCompletedListener(exec -> {
            // compressing is cleared when scaling finishes and before audio muxing starts, so a
            // new compressVideo call can begin during muxing.
            compressing=false;
            muxAudioAndCompress(prefix);
        });

        scaleExecute.start();//开始压缩。
    }


    private void muxAudioAndCompress(final String inputPath){
        // If scaling left no temp file, the dialog closes and refreshVideoCover is not called, so
        // video keeps its previous url and cover.
        if (SDKFileUtils.fileExist(tempOutputPath)){
            new BaseAsyncTask<Void>(){
                @Override
                protected Void doInBackground() {
                    // Combines the original file's audio with the scaled video into outputPath;
                    // when that returns false, outputPath falls back to the scaled temp file.
                    if (!VideoEditor.encoderAddAudio(inputPath, tempOutputPath,"/sdcard/lansongBox/",
                            outputPath)) {
                        outputPath = tempOutputPath;
                    }
                    return null;
                }

                @Override
                protected void onResult(Void result) {
                    // After the background step it logs both file sizes and the elapsed seconds,
                    // closes the dialog, then stores the url and cover through refreshVideoCover.
                    endTime=System.currentTimeMillis();
                    Logger.logDebug(TAG,"===ffmpeg压缩成功===");
                    String result_string =  getString(R.string.compress_result_input_output, inputPath, formatFileSize(inputPath), outputPath, formatFileSize(outputPath)) +"---"+
                            new  DecimalFormat("#0.000").format((endTime- startTime)/ 1000.0)+"s";
                    Logger.logDebug(TAG,"===ffmpeg out==="+result_string);
                    progressDialog.dismiss();
                    refreshVideoCover();
                }
            }.execute();
        }else{
            progressDialog.dismiss();
        }
    }

    /**
     * Exact, case-sensitive match against a fixed list of seven MIME types; null gives false.
     */
    private boolean isSupportedVideoMime(String mime) {
        return "video/3gpp".equals(mime) || "video/x-msvideo".equals(mime) || "video/vnd.mpegurl".equals(mime)
                || "video/x-m4v".equals(mime) || "video/quicktime".equals(mime) || "video/mp4".equals(mime)
                || "video/mpeg".equals(mime);
    }

    /**
     * 封面图片
     */
    public void refreshVideoCover() {
        // Does nothing while outputPath is null. The frame at time 0 is saved as the cover JPEG;
        // if extraction or saving fails, the cover stays as it was.
        if(outputPath!=null){
            Bitmap bitmap = null;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            boolean saveSuccess = false;
            try {
                mmr.setDataSource(outputPath);
                bitmap = mmr.getFrameAtTime(0);
                saveSuccess=PictureUtil.saveBitmapAsJpeg(coverPath, bitmap);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            if (saveSuccess) {
                video.setCover(coverPath);
                ivVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadFitCenter(coverPath, ivVideo);
            }else{
                Logger.logDebug(TAG, "===封面获取失败===");
            }
            Log.e(TAG, "===fileOut===" + outputPath);
            // The url and the button text are updated whether or not the cover was saved.
            video.setUrl(outputPath);
            tvChangeVideo.setText("更换视频");
        }
    }


    /**
     * Used only for the debug log. Bytes are divided by 1024 twice, so 5,242,880 gives '5.0MB'; a
     * missing file gives '0 MB'.
     */
    private String formatFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "0 MB";
        } else {
            float fileSize = file.length() / 1024.0f / 1024.0f;
            return fileSize + "MB";
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves at once when the JSON is null or equal to the preLoad snapshot. Any difference,
        // such as an edited description, a switched type or a new url, asks for confirmation
        // first.
        String json = JsonUtils.toJson(video);
        if (json == null || json.equals(originalVideoJson)) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("确认放弃编辑么？")
                    .setPositiveButton("放弃", new DiscardDialogListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    final void discardEditsAndExit(DialogInterface dialog, int which) {
        // Calls super directly so that this class's unsaved-changes check is skipped; otherwise
        // the dialog would come back.
        super.onBackPressed();
    }

    private void saveVideoAndFinish() {
        // Online mode needs a non-blank link, which is trimmed and written into video; local mode
        // needs a url set by refreshVideoCover. Either failure shows a toast and stays on the
        // screen.
        if (video.getType() == 1) {
            final String link = etLink.getText().toString().trim();
            if (TextUtils.isEmpty(link)) {
                UiUtils.postShortToast("请输入视频连接");
                return;
            }
            video.setUrl(link);
        } else if (TextUtils.isEmpty(video.getUrl())) {
            UiUtils.postShortToast("还没有添加视频哦~");
            return;
        }
        // The caller receives the same edit_position it sent, plus the edited video.
        Intent intent = new Intent();
        intent.putExtra("edit_position", editPosition);
        intent.putExtra("video", video);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



}
