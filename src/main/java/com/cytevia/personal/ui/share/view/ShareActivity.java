/*
 * Lets the user edit a page's title, description, cover and music before sharing it, and saves
 * changed settings through SharePresenter. The LongPage arrives in the intent with a from_edit
 * flag that decides which exit control shows and where a successful save leads. Any text edit, new
 * cover or music choice sets dirty. submitPage saves only when dirty is set; otherwise it opens
 * the main screen and posts a PageListRefreshEvent. A new cover passes through picker, crop and
 * upload steps chained in onActivityResult, and every share action first needs a non-blank title.
 */
package com.cytevia.personal.ui.share.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.app.AppPaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.main.view.MainActivity;
import com.cytevia.personal.ui.music.SelectMusicActivity;
import com.cytevia.personal.ui.picture.replace.view.SelectPicActivity;
import com.cytevia.personal.ui.share.QqShareHelper;
import com.cytevia.personal.ui.share.WeChatShareHelper;
import com.cytevia.personal.ui.share.event.PageListRefreshEvent;
import com.cytevia.personal.ui.share.presenter.SharePresenter;
import com.cytevia.personal.utils.AudioDownloader;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.image.ImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ShareView {

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_weixin_friend)
    LinearLayout llWeixinFriend;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_qq_friend)
    LinearLayout llQqFriend;
    @BindView(R.id.ll_sina)
    LinearLayout llSina;
    @BindView(R.id.ll_copy_url)
    LinearLayout llCopyUrl;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.tv_go_main)
    TextView tvGoMain;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;
    @BindView(R.id.tv_music)
    TextView tvMusic;

    /**
     * Updated in place by the cover and music results and by submitPage; share links are built
     * from its code and cover.
     */
    private LongPage page;

    /**
     * When true, the go-to-main control shows and cancel hides; back does nothing, and a
     * successful save goes to the main screen instead of just finishing.
     */
    private boolean fromEdit;
    /**
     * Set by text changes, a crop result or a music result, and never cleared here; submitPage
     * saves only when it is set.
     */
    private boolean dirty;

    /**
     * Both helpers are created on first use by their ensure methods and reused afterwards.
     */
    private WeChatShareHelper weixinShare;
    private QqShareHelper qqShare;

    @Override
    protected int getRootView() {
        return R.layout.activity_share;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llWeixinFriend.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQqFriend.setOnClickListener(this);
        llCopyUrl.setOnClickListener(this);
        llMore.setOnClickListener(this);
        etTitle.addTextChangedListener(this);
        etDesc.addTextChangedListener(this);
        tvGoMain.setOnClickListener(this);
        llMusic.setOnClickListener(this);
    }

    @Override
    protected void preLoad() {
        // page_info has to be present, since initData uses page without a null check.
        page = (LongPage) getIntent().getSerializableExtra("page_info");
        fromEdit = getIntent().getBooleanExtra("from_edit", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvGoMain.setVisibility(fromEdit ? View.VISIBLE : View.GONE);
        ivCancel.setVisibility(fromEdit ? View.GONE : View.VISIBLE);

        etTitle.setText(page.getTitle());
        ToastUtils.moveCursorToEnd(etTitle);
        etDesc.setText(page.getDescription());
        ToastUtils.moveCursorToEnd(etDesc);

        if (page.getAudio() != null) {
            tvMusic.setText(page.getAudio().getName());
        }

        // The cover is held as a path relative to IMAGE_HOST, which is prefixed for display.
        ImageLoader.loadImage(AppConfig2.IMAGE_HOST + page.getCover(), ivCover);
    }

    /**
     * Where the crop activity writes its output; parsed once, when the activity object is
     * constructed.
     */
    private Uri cropUri = Uri.parse(AppPaths.CROP_IMAGE_URI);

    private void startCrop(Uri picturePath) {
        // If f is missing, mkdirs creates it and its parents as directories; delete then removes f
        // itself, so the parents exist and the crop output starts fresh.
        File f = new File(AppPaths.CROP_IMAGE_PATH);

        if (!f.exists()) {
            f.mkdirs();
        }

        f.delete();

        // Crop with a fixed 1080 by 504 aspect and output, written as JPEG to cropUri instead of
        // returned as data; the result comes back under request 1303.
        Intent cropImage = new Intent("com.android.camera.action.CROP");
        cropImage.setDataAndType(picturePath, "image/*");
        cropImage.putExtra("crop", "true");
        cropImage.putExtra("aspectX", 1080);
        cropImage.putExtra("aspectY", 504);
        cropImage.putExtra("outputX", 1080);
        cropImage.putExtra("outputY", 504);
        cropImage.putExtra("scale", true);
        cropImage.putExtra("output", cropUri);
        cropImage.putExtra("return-data", false);
        cropImage.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        this.startActivityForResult(cropImage, 1303);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择图片
        if (requestCode == 1301 && resultCode == 1302) {
            // The picker answers with result 1302 and a file path in picUrl, and that file is
            // cropped next.
            String picurl = data.getStringExtra("picUrl");
            startCrop(Uri.fromFile(new File(picurl)));
        }

        // 裁剪图片
        if (requestCode == 1303 && resultCode == Activity.RESULT_OK) {
            // Set before the upload runs, so it stays set even when the upload fails.
            dirty = true;
            showLoading("图片上传中");
            // Uploads the file at UPLOAD_IMAGE_PATH; on success the returned path becomes the page
            // cover and is shown.
            AudioDownloader.uploadFile(AppPaths.UPLOAD_IMAGE_PATH, new AudioDownloader.UploadCallback<String>() {

                @Override
                public void onUploadFailed() {
                    ToastUtils.showMessageRes(R.string.upload_picture_failed);
                    dismissLoading();
                }

                @Override
                public void onUploadSuccess(String content) {
                    ImageLoader.loadImage(AppConfig2.IMAGE_HOST + content, ivCover);
                    page.setCover(content);
                    ToastUtils.showMessageRes(R.string.upload_picture_success);
                    dismissLoading();
                }
            });
        }

        // Matched by result code alone, for any request code; pickMusic's request 0x74 is also
        // 116.
        if (resultCode == 116) {
            // Both extras are read without null checks, so the music picker must supply them.
            String musicPath = data.getStringExtra("musicPath");
            String musicName = data.getStringExtra("musicName");
            // Drops the extension; a name without a dot is kept whole.
            int dot = musicName.lastIndexOf(".");
            // E.g. "a.b.mp3" becomes "a.b", because lastIndexOf finds the last dot.
            String name = dot >= 0 ? musicName.substring(0, dot) : musicName;
            // Creates the Audio object on the first music choice, so the setters below have a
            // target.
            if (page.getAudio() == null) {
                LongPage.Audio audio = new LongPage.Audio();
                page.setAudio(audio);
            }
            page.getAudio().setUrl(musicPath);
            page.getAudio().setName(name);

            tvMusic.setText(name);
            dirty = true;
        }
    }

    @Override
    protected SharePresenter createPresenter() {
        return new SharePresenter();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never just closes the screen: outside the edit flow it
        // runs submitPage, and inside it does nothing.
        if (!fromEdit) {
            submitPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Cancel shows only outside the edit flow and acts like back.
                onBackPressed();
                break;
            case R.id.iv_cover:
                pickCoverPicture();
                break;
            case R.id.ll_music:
                pickMusic();
                break;
            case R.id.tv_go_main:
                submitPage();
                break;
            case R.id.ll_weixin:
                // Every share action checks the title first; only the two WeChatShareHelper
                // actions also require a network.
                if (isTitleValid()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessageRes(R.string.network_unavailable);
                        return;
                    }
                    ensureWeixinShare();
                    // The first argument picks the target passed to the helper; link and image
                    // come from the page, while title and description come straight from the
                    // fields, even if not saved yet.
                    weixinShare.share(1,
                            AppConfig2.SHARE_URL + page.getCode(), AppConfig2.SHARE_IMAGE_HOST + page.getCover(),
                            etTitle.getText().toString(), etDesc.getText().toString());
                }
                break;
            case R.id.ll_weixin_friend:
                if (isTitleValid()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessageRes(R.string.network_unavailable);
                        return;
                    }
                    ensureWeixinShare();
                    weixinShare.share(2,
                            AppConfig2.SHARE_URL + page.getCode(), AppConfig2.SHARE_IMAGE_HOST + page.getCover(),
                            etTitle.getText().toString(), etDesc.getText().toString());
                }
                break;
            case R.id.ll_qq:
                if (isTitleValid()) {
                    ensureQqShare();
                    qqShare.share(1,
                            AppConfig2.SHARE_URL + page.getCode(), AppConfig2.SHARE_IMAGE_HOST + page.getCover(),
                            etTitle.getText().toString(), etDesc.getText().toString());
                }
                break;
            case R.id.ll_qq_friend:
                if (isTitleValid()) {
                    ensureQqShare();
                    qqShare.share(2,
                            AppConfig2.SHARE_URL + page.getCode(), AppConfig2.SHARE_IMAGE_HOST + page.getCover(),
                            etTitle.getText().toString(), etDesc.getText().toString());
                }
                break;
            case R.id.ll_copy_url:
                if (isTitleValid()) {
                    ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the share link is copied, not the title or description.
                    cbm.setText(AppConfig2.SHARE_URL + page.getCode());
                    ToastUtils.showMessageRes(R.string.copy_link_success);
                }
                break;
            case R.id.ll_more:
                if (isTitleValid()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The subject uses the page's stored title, which submitPage updates, while
                    // the text uses the live description field, then CRLF, then the link.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, page.getTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, etDesc.getText().toString() + "\r\n" + AppConfig2.SHARE_URL
                            + page.getCode());
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                }
                break;
        }
    }

    private boolean isTitleValid() {
        // Trimmed, so a title of only spaces counts as empty and shows a toast.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.showMessage("标题不能为空");
            return false;
        }
        return true;
    }

    // 选择图片
    private void pickCoverPicture() {
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("shareActivityInto", true);
        // Request 1301 pairs with result 1302 in onActivityResult.
        startActivityForResult(intent, 1301);
    }

    // 选择音乐
    private void pickMusic() {
        startActivityForResult(new Intent(this, SelectMusicActivity.class), 0x74);
    }

    private void submitPage() {
        if (isTitleValid()) {
            if (dirty) {
                // The edited text goes into page first, then a fresh LongPage carrying only id,
                // title, description, cover and audio is serialized and saved.
                page.setTitle(etTitle.getText().toString());
                page.setDescription(etDesc.getText().toString());

                LongPage pageParam = new LongPage();
                pageParam.setId(page.getId());
                pageParam.setTitle(page.getTitle());
                pageParam.setDescription(page.getDescription());
                pageParam.setCover(page.getCover());
                pageParam.setAudio(page.getAudio());

                showLoading("正在保存设置...");
                ((SharePresenter) mPresenter).savePage(JsonUtils.toJson(pageParam));
            } else {
                // Nothing changed, so nothing is saved, but the page list is still asked to
                // refresh.
                goToMainPage();
                // 发送事件刷新页面
                EventBus.getDefault().post(new PageListRefreshEvent());
            }
        }
    }

    private void goToMainPage() {
        Intent mainIntent = new Intent(ShareActivity.this, MainActivity.class);
        // Opens MainActivity with to_page_list set, then finishes this screen.
        mainIntent.putExtra("to_page_list", true);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onSaveSuccess() {
        dismissLoading();
        // Outside the edit flow the screen just finishes; inside it, it returns to the main
        // screen. The refresh event follows in both cases.
        if (!fromEdit) {
            finish();
        } else {
            goToMainPage();
        }

        // 发送事件刷新页面
        EventBus.getDefault().post(new PageListRefreshEvent());
    }

    @Override
    public void onSaveFailed() {
        dismissLoading();
        // The screen stays and dirty stays set, so a later submit tries the save again.
        ToastUtils.showMessageRes(R.string.save_fail);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the title or description marks the page as changed; the other two watcher
        // callbacks do nothing.
        dirty = true;
    }

    private void ensureWeixinShare() {
        if (weixinShare == null) {
            weixinShare = new WeChatShareHelper(this);
        }
    }

    private void ensureQqShare() {
        if (qqShare == null) {
            qqShare = new QqShareHelper(this);
        }
    }
}
