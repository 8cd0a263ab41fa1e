/*
 * Edits a LongPage received as "page_info": its title, description, cover, background music and
 * privacy settings, and then saves or discards the changes. Child screens are opened with
 * startActivityForResult, and their results come back through onActivityResult, which writes into
 * page and sets edited. The edited flag decides whether back asks for confirmation and whether
 * saving does anything at all. When entrance is "create", saving hands page back to the caller.
 * Otherwise it sends a JSON patch through SettingPresenter, whose onSaveSuccess and onSaveFailure
 * callbacks finish or keep the screen, with pendingAction carrying the navigation chosen before
 * the save.
 */
package com.cytevia.personal.ui.edit.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.audio.AudioActivity;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.utils.BackgroundTask;
import com.cytevia.personal.utils.BitmapUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.UploadUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, SettingView {

    public static final String TAG = SettingActivity.class.getSimpleName();
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_change_cover)
    TextView tvChangeCover;
    @BindView(R.id.ll_preview)
    LinearLayout llPreview;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_privacy)
    LinearLayout llPrivacy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    /**
     * The page being edited. The result handlers and save change it in place.
     */
    private LongPage page;
    /**
     * Mode supplied by the caller; only "create" changes behaviour, in save.
     */
    private String entrance;

    private String title;
    private String description;
    /**
     * Set only from a music pick result; save copies it into page only when it is non-null.
     */
    private String musicUrl;
    private String musicName;
    /**
     * Uploaded cover path, set in the upload success callback. Null means the cover is left as it
     * was.
     */
    private String coverUrl;
    /**
     * True once any text, music, cover or privacy value changes. It is read by onBackPressed, save
     * and the preview and edit rows.
     */
    private boolean edited;

    private Uri cropOutputUri = Uri.parse(StoragePaths.tempJpegUri);//裁剪的输出结果的地址
    // 0: nothing after saving, 1: open the preview, 2: open the editor
    private int pendingAction;

    private AlertDialog exitDialog;
    /**
     * Recommend status when the screen opened, or 0 if page or its value is null. save sends the
     * recommend status only when it differs from this.
     */
    private int originalRecommendStatus;

    @Override
    protected int getRootView() {
        return R.layout.activity_setting_long_page;
    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void preLoad() {
        super.preLoad();
        entrance = getIntent().getStringExtra("entrance");
        page = (LongPage) getIntent().getSerializableExtra("page_info");
        if (page != null && page.getRecommendStatus() != null) {
            originalRecommendStatus = page.getRecommendStatus();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads page without a null check, so "page_info" must be present in the launching intent.
        if (page.getTitle() != null) {
            etTitle.setText(page.getTitle());
            UiUtils.focusAndShowKeyboard(etTitle);
        }
        if (page.getDescription() != null) {
            etDesc.setText(page.getDescription());
            UiUtils.focusAndShowKeyboard(etDesc);
        }
        if (page.getCover() != null) {
            // The cover holds a path relative to ServerUrls.resourceHost, which is prefixed both
            // here and after an upload.
            ImageLoader.loadPlain(ServerUrls.resourceHost + page.getCover(), ivCover);
        }
        if (page.getAudio() != null) {
            tvMusic.setText(page.getAudio().getName());
        }
        // Open status 2 shows private; any other value shows public.
        tvPrivacy.setText(page.getOpenStatus() == 2 ? "私密" : "公开");
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvMusic.setOnClickListener(this);
        llPreview.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        etTitle.addTextChangedListener(this);
        etDesc.addTextChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The music result is matched on result code 116 alone, whatever the request code. The
        // name loses its last extension, so "song.mp3" becomes "song" and "a.b.mp3" becomes "a.b".
        if (resultCode == 116) {//音乐选择成功
            edited = true;
            musicUrl = data.getStringExtra("musicPath");
            musicName = data.getStringExtra("musicName");
            if (musicName.contains(".")) {
                int lastIndexOf = musicName.lastIndexOf(".");
                musicName = musicName.substring(0, lastIndexOf);
            }
            if (page.getAudio() == null) {
                page.setAudio(new LongPage.Audio());
            }
            page.getAudio().setUrl(musicUrl);
            page.getAudio().setName(musicName);
            tvMusic.setText(musicName);
            edited = true;
        }
        // The picked image path goes straight to the system crop, whose result returns under 1203.
        if (requestCode == 1201 && resultCode == RESULT_OK) {//图片选择成功
            String picUrl = data.getStringExtra("pic_url");
            cropImage(Uri.fromFile(new File(picUrl)));
        }
        // The crop writes to cropOutputUri, and uploadCover then reads StoragePaths.tempJpegPath.
        if (requestCode == 1203 && resultCode == RESULT_OK) {//裁剪成功
            edited = true;
            uploadCover();
        }
        // Applies both statuses to page. Missing extras default to public and not recommended,
        // matching PrivacyActivity's own defaults. In the shown code, RESULT_OK arrives only when
        // the user pressed save there.
        if (resultCode == RESULT_OK && requestCode == 109) {
            int openStatus = data.getIntExtra("open_status", 1);
            int recommendStatus = data.getIntExtra("recommend_status", 0);
            page.setOpenStatus(openStatus);
            page.setRecommendStatus(recommendStatus);
            edited = true;
            tvPrivacy.setText(page.getOpenStatus() == 2 ? "私密" : "公开");
        }
    }

    /**
     * Starts the system crop action for uri at a fixed 1080 by 504 output. It writes a JPEG to
     * cropOutputUri instead of returning bitmap data, and the result arrives as request 1203.
     */
    private void cropImage(Uri uri) {
        File dir = new File(StoragePaths.appDir);//新建裁剪的文件夹
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1080);
        intent.putExtra("aspectY", 504);
        intent.putExtra("outputX", 1080);
        intent.putExtra("outputY", 504);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 1203);
    }

    /**
     * With unsaved edits, back shows the discard dialog instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (!edited) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks that UiUtils.isFastClick reports as coming too quickly after the previous one are
        // dropped.
        if (!UiUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_cancel:
                    onBackPressed();
                    break;
                case R.id.iv_cover:
                    // Changing the cover needs a session. Without a session id, a login dialog is
                    // shown instead, through VdsAgent's wrapper when the fragment is a
                    // DialogFragment.
                    if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
                        ThirdLoginFragment fragment = new ThirdLoginFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        String tag = ThirdLoginFragment.TAG;
                        if (!(fragment instanceof DialogFragment)) {
                            fragment.show(fragmentManager, tag);
                        } else {
                            VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, tag);
                        }
                    } else {
                        Intent intent = new Intent(this, SelectPicActivity.class);
                        intent.putExtra("setting_info", true);
                        startActivityForResult(intent, 1201);
                    }
                    break;
                case R.id.tv_save:
                    // pendingAction 0 means onSaveSuccess only finishes; when nothing was edited,
                    // save finishes at once.
                    pendingAction = 0;
                    save();
                    break;
                case R.id.tv_music:
                    Intent intent = new Intent(this, AudioActivity.class);
                    // The current music is passed to the chooser; both extras are null when page
                    // has no audio.
                    intent.putExtra("selected_music_url", page.getAudio() != null ? page.getAudio().getUrl() : null);
                    intent.putExtra("selected_music_name", page.getAudio() != null ? page.getAudio().getName() : null);
                    startActivityForResult(intent, 116);
                    break;
                case R.id.ll_preview:
                    // Unedited pages open the preview at once. Edited pages save first, and
                    // onSaveSuccess then opens the preview through pendingAction 1.
                    if (!edited) {
                        openPreview();
                        finish();
                    } else {
                        pendingAction = 1;
                        save();
                    }
                    break;
                case R.id.ll_edit:
                    // Same as the preview row, except pendingAction 2 opens the editor after a
                    // successful save.
                    if (!edited) {
                        openEdit();
                        finish();
                    } else {
                        pendingAction = 2;
                        save();
                    }
                    break;
                case R.id.ll_delete:
                    deletePage();
                    break;
                case R.id.ll_privacy:
                    // Sends the current statuses and apply time; the answer comes back under
                    // request 109.
                    Intent privacyIntent = new Intent(this, PrivacyActivity.class);
                    privacyIntent.putExtra("open_status", page.getOpenStatus());
                    privacyIntent.putExtra("recommend_status", page.getRecommendStatus());
                    privacyIntent.putExtra("last_recommend_time", page.getApplyTime());
                    startActivityForResult(privacyIntent, 109);
                    break;
            }
        }
    }

    /**
     * Shows the loading view until the presenter calls onDeleteSuccess or onDeleteFailure, both of
     * which dismiss it.
     */
    private void deletePage() {
        showLoading();
        ((SettingPresenter) mPresenter).delete(page.getId());
    }

    private void openEdit() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("page_id", page.getId());
        intent.putExtra("page_code", page.getCode());
        startActivity(intent);
    }

    private void openPreview() {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("page_id", page.getId());
        intent.putExtra("page_code", page.getCode());
        startActivity(intent);
    }

    /**
     * Positive button of the discard dialog: closes the screen without saving.
     */
    void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        edited = true;
    }

    private void showDiscardDialog() {
        // The guard stops a second dialog from stacking when back is pressed while one is showing.
        // The cancel button has no listener and only dismisses.
        if (exitDialog != null && exitDialog.isShowing())
            return;
        exitDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃修改么？")
                .setPositiveButton("放弃", this::onDiscardConfirmed)
                .setNegativeButton("取消", null)
                .create();
        exitDialog.show();
    }

    /**
     * Only the title is required: a title that is blank after trimming shows a toast and keeps the
     * screen open. Empty values are skipped, so a blank description does not clear the stored one.
     */
    private void save() {
        if (!edited) {
            finish();
            return;
        }
        title = etTitle.getText().toString().trim();
        description = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UiUtils.postShortToast("请输入标题");
        } else {
            if (!TextUtils.isEmpty(title)) {
                page.setTitle(title);
            }
            if (!TextUtils.isEmpty(description)) {
                page.setDescription(description);
            }
            if (musicUrl != null) {
                if (page.getAudio() == null) {
                    page.setAudio(new LongPage.Audio());
                }
                page.getAudio().setUrl(musicUrl);
                page.getAudio().setName(musicName);
            }
            if (coverUrl != null) {
                page.setCover(coverUrl);
            }
            // Pages opened from the create flow are handed back as the result, without a server
            // call.
            if (entrance != null && entrance.equals("create")) {
                // The whole changed page goes back under "page_info", with no filtering of the
                // recommend or open status.
                setResult(RESULT_OK, new Intent().putExtra("page_info", page));
                finish();
            } else {
                showLoading("正在保存…");
                // The patch always carries id, title, description, audio, cover and open status.
                // It carries the recommend status only when that changed from
                // originalRecommendStatus, so 0 to 1 is sent while 2 to 2 is left out.
                LongPage patch = new LongPage();
                patch.setId(page.getId());
                patch.setTitle(page.getTitle());
                patch.setDescription(page.getDescription());
                patch.setAudio(page.getAudio());
                patch.setCover(page.getCover());
                if (originalRecommendStatus != page.getRecommendStatus()) {
                    patch.setRecommendStatus(page.getRecommendStatus());
                }
                patch.setOpenStatus(page.getOpenStatus());
                String patchJson = JsonUtils.toJson(patch);
                ((SettingPresenter) mPresenter).save(patchJson);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onSaveSuccess() {
        UiUtils.postShortToast(R.string.save_success);
        dismissLoading();
        if (pendingAction == 1) {
            openPreview();
        } else if (pendingAction == 2) {
            openEdit();
        }
        finish();
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    public void onSaveFailure() {
        UiUtils.postShortToast(R.string.save_fail);
        dismissLoading();
    }

    /**
     * Reads and base64-encodes the cropped JPEG on a background task, then uploads it from
     * onPostExecute. The loading view stays until one of the upload callbacks dismisses it.
     */
    private void uploadCover() {
        showLoading("图片上传中");
        new BackgroundTask() {
            @Override
            protected Object doInBackground() {
                return readImageData();
            }

            @Override
            protected void onPostExecute(Object o){
                String imageBase64 = (String) o;
                uploadImage(imageBase64);
            }

            // Returns null when encoding throws an IOException; the stack trace is printed.
            protected String readImageData() {
                String imageBase64 = null;
                try {
                    imageBase64 = BitmapUtils.encodeImage(StoragePaths.tempJpegPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return imageBase64;
            }

            protected void uploadImage(String imageBase64) {
                UploadUtils.upload(imageBase64, new UploadUtils.UploadCallback<String>() {
                    @Override
                    public void onUploadSuccess(String content) {
                        // The returned content is a resource path. It is displayed right away but
                        // reaches page only when save runs.
                        ImageLoader.loadPlain(ServerUrls.resourceHost + content, ivCover);
                        coverUrl = content;
                        UiUtils.postShortToast(R.string.upload_picture_success);
                        dismissLoading();
                    }

                    @Override
                    public void onUploadFailed() {
                        UiUtils.postShortToast(R.string.upload_picture_failed);
                        dismissLoading();
                    }
                });
            }
        }.execute();
    }

    @Override
    public void onDeleteSuccess() {
        dismissLoading();
        UiUtils.postShortToast(R.string.delete_success);
        finish();
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    public void onDeleteFailure() {
        dismissLoading();
        UiUtils.postShortToast(R.string.delete_failure);
    }
}
