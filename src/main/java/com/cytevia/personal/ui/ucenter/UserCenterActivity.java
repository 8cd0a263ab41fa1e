/*
 * Profile screen for the signed-in user, covering editing the name, sex and head image, saving,
 * and logging out. The user comes from UserManager; if none is cached, the presenter loads it and
 * onUserInfoLoaded fills the screen. A head image goes camera or album, then the system crop
 * activity, then upload; each step runs through onActivityResult with request codes 102, 104 and
 * 107. Edits are staged in the user bean and the snapshot fields, and only reach the server when
 * saveUserInfo runs. Logout first checks storage permission (request code 100), then shows a
 * confirm dialog and clears cached banners. It then logs out of Tencent and the presenter, and
 * onLogoutSuccess clears local login state and posts UserLogoutEvent.
 */
package com.cytevia.personal.ui.ucenter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConstants;
import com.cytevia.personal.app.ServerConfig;
import com.cytevia.personal.app.UserManager;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.cache.preference.PreferenceCache;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.model.event.UserLogoutEvent;
import com.cytevia.personal.utils.BitmapUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.LoginCacheUtils;
import com.cytevia.personal.utils.NumberFormatUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.UploadUtils;
import com.cytevia.personal.utils.UrlUtils;
import com.cytevia.personal.utils.image.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserCenterActivity extends BaseActivity implements UserCenterView {

    private final static String TAG = UserCenterActivity.class.getSimpleName();

    @BindView(R.id.head_img)
    ImageView headImage;

    @BindView(R.id.edit_name)
    EditText editName;

    @BindView(R.id.edit_sex)
    TextView editSex;

    @BindView(R.id.edit_account)
    TextView editAccount;

    /**
     * Also used as the sex dialog items, so dialog index 0 is male and index 1 is female.
     */
    @BindString(R.string.male)
    String male;

    @BindString(R.string.female)
    String female;

    /**
     * Fixed destination for cropped images: cropImage tells the crop activity to write here, and
     * the 107 result uploads from here.
     */
    private Uri cropUri = Uri.parse(AppConstants.CROP_IMAGE_URI);

    /**
     * Set when the camera is chosen; the 102 result falls back to cropping this file when the
     * camera returns no thumbnail.
     */
    private Uri photoUri;

    /**
     * Snapshot of the user's values, taken in fillUserInfo and onUpdateError. The back button
     * writes these into the user bean to drop unsaved edits. The name and head image are only
     * recorded when the user's value is non-empty.
     */
    private String originalHeadImg;
    private String originalName;
    private int originalSex;

    /**
     * Sex and head-image edits are written into this bean directly; saveUserInfo reads them from
     * it.
     */
    private UserBean user;

    /**
     * Created in initData and used in doLogout.
     */
    private Tencent tencent;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter, which is protected, so a subclass can supply a different
        // presenter.
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void setListener() {
        // A long press on the account copies it to the clipboard.
        editAccount.setOnLongClickListener(this::onAccountLongClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cursor stays hidden until the name field is tapped (the edit_name case in onClick).
        editName.setCursorVisible(false);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Enforces a limit of 24 in the units of NumberFormatUtils.getLength. Over the limit,
            // it shows a dialog, cuts the text with truncate, and sets it back. setText runs this
            // listener again on the shortened text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = editName.getText();

                int len = NumberFormatUtils.getLength(editName.getText().toString());

                if(len > 24) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提醒")
                            .setMessage(R.string.personal_name_overflow)
                            .setPositiveButton("确定", null)
                            .show();

                    // Read before setText, because setText replaces the text and resets the
                    // cursor.
                    int selEndIndex = Selection.getSelectionEnd(editable);

                    String str = editable.toString();
                    //截取新字符串
                    String newStr = NumberFormatUtils.truncate(str,24);
                    editName.setText(newStr);
                    // Fetched again because setText installs a new Editable; the old one no longer
                    // belongs to the field.
                    editable = editName.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        // Clamps the cursor to the new end; for example, a cursor at 30 in text
                        // cut to 20 characters lands at 20.
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 初始化QQ实例
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // May be null; fillUserInfo then asks the presenter to load the user.
        user = UserManager.getUser();

        fillUserInfo();
    }

    protected UserCenterPresenter newPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the camera result. Extra data holds a thumbnail; without one the photo went to
        // photoUri and is sent on to cropping.
        if (102 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null && data.hasExtra("data")) {
                // The thumbnail is compressed and shown directly; this branch neither crops nor
                // uploads it.
                WeakReference<Bitmap> photo = new WeakReference<>(data.getParcelableExtra("data"));
                WeakReference<Bitmap> compressPhoto = new WeakReference<>(BitmapUtils.compress(photo.get()));
                headImage.setImageBitmap(compressPhoto.get());
            } else {
                cropImage(photoUri);
            }
        } else if (requestCode == 104) {
            if (Activity.RESULT_OK == resultCode) {
                Uri filePath = data.getData();
                // No null check on data here, unlike the 102 branch.
                cropImage(filePath);
            }
        } else if (requestCode == 107 && Activity.RESULT_OK == resultCode) {
            uploadHeadImage(cropUri);
        }
    }

    /**
     * Does nothing for a null URI. On success, the server's returned path is shown with IMAGE_URL
     * prefixed and stored on the user, so a later save sends it. Both callbacks dismiss the
     * loading indicator.
     */
    private void uploadHeadImage(Uri filePath) {
        if (filePath != null) {
            UploadUtils.upload(AppConstants.UPLOAD_URL, new UploadUtils.UploadCallback<String>() {

                @Override
                public void onUploadFailure() {
                    ToastUtils.showToast(R.string.upload_picture_failed);
                    dismissLoading();
                }

                @Override
                public void onUploadSuccess(String data) {
                    ToastUtils.showToast(R.string.upload_picture_success);
                    ImageLoader.load(ServerConfig.IMAGE_URL + data, headImage);
                    user.setHeadImg(data);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the code requestStoragePermission uses. A grant continues to the logout dialog;
        // an empty result (request cancelled) or a denial shows a toast.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLogoutDialog();
            } else {
                ToastUtils.showToast("未获取文件读取权限！");
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.edit_save, R.id.edit_head, R.id.edit_name, R.id.edit_sex, R.id.logout_btn})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                // 还原未保存的修改
                user.setHeadImg(originalHeadImg);
                user.setName(originalName);
                user.setSex(originalSex);

                onBackPressed();
                break;

            case R.id.edit_save:
                saveUserInfo();
                break;

            case R.id.edit_head:
                showPhotoPicker();
                break;

            case R.id.edit_name:
                editName.setCursorVisible(true);
                break;

            case R.id.edit_sex:
                showSexDialog();
                break;

            case R.id.logout_btn:
                confirmLogout();
                break;

            default:
        }
    }

    /**
     * Starts the system crop activity with a 1:1 aspect and a 320 by 320 JPEG output written to
     * cropUri. return-data is false, so the result comes back as the file rather than as intent
     * extras. The result arrives as request 107.
     */
    private void cropImage(Uri uri) {
        ensureDirectory(AppConstants.IMAGE_CACHE_DIR);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 320);
        intent.putExtra("aspectY", 320);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("return-data", false);
        //输出文件类型
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 107);
    }


    /**
     * 加载头像
     */
    private void loadHeadImage(String headImg) {
        // Values containing "qlogo" are used as given. Any other value is turned into a full
        // server URL with toFullUrl and prefixed with IMAGE_URL. pic_cover is the placeholder
        // image.
        if (!headImg.contains("qlogo")) {
            headImg = ServerConfig.IMAGE_URL + UrlUtils.toFullUrl(headImg);
        }
        ImageLoader.load(headImg, headImage, R.drawable.pic_cover);
    }

    private void ensureDirectory(String path) {
        File imageDir = new File(path);
        // mkdirs also creates any missing parent directories.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // With no cached user, the presenter loads one, and onUserInfoLoaded calls this method
        // again with it.
        if (user == null) {
            ((UserCenterPresenter) mPresenter).loadUserInfo();
        } else {
            try {
                if (!TextUtils.isEmpty(user.getName())) {
                    editName.setText(user.getName());
                    originalName = user.getName();
                }

                if (!TextUtils.isEmpty(user.getLoginName())) {
                    editAccount.setText(user.getLoginName());
                }

                // Only 1 shows male; any other value, including 0 or 2, shows female. originalSex
                // is recorded whatever the value.
                if (user.getSex() == 1) {
                    editSex.setText(male);
                } else {
                    editSex.setText(female);
                }
                originalSex = user.getSex();

                if (!TextUtils.isEmpty(user.getHeadImg())) {
                    loadHeadImage(user.getHeadImg());
                    originalHeadImg = user.getHeadImg();
                }
            } catch (Exception e) {
                // An exception stops the remaining fields from being filled and is only logged.
                LogUtils.error(TAG, "", e);
            }
        }
    }

    private void showPhotoPicker() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, this::onPhotoSourceSelected)
                .show();
    }

    /**
     * Option 0 takes a photo into a new output URI from createOutputUri(1), returning as 102. Any
     * other option opens the image picker, returning as 104.
     */
    void onPhotoSourceSelected(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent takePictureFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = NumberFormatUtils.createOutputUri(1);
            takePictureFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureFromCamera, 102);
        } else {
            Intent takePictureFromAlbum = new Intent(Intent.ACTION_PICK);
            takePictureFromAlbum.setType("image/*");
            startActivityForResult(takePictureFromAlbum, 104);
        }
    }

    private void showSexDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{male, female}, this::onSexSelected)
                .show();
    }

    /**
     * Dialog index 0 stores sex 1 and any other index stores 2. The change stays local until
     * saveUserInfo sends it.
     */
    void onSexSelected(DialogInterface dialog, int which) {
        if (which == 0) {
            user.setSex(1);
            editSex.setText(male);
        } else {
            user.setSex(2);
            editSex.setText(female);
        }
    }

    /**
     * Without write-storage permission, a dialog explains why; confirming requests the permission
     * and the result arrives in onRequestPermissionsResult. With the permission, it goes straight
     * to the logout dialog.
     */
    private void confirmLogout() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("退出登录要删除本地缓存数据，请去设置应用权限！")
                    .setPositiveButton(R.string.confirm, this::onStoragePermissionConfirmed)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            showLogoutDialog();
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    void onStoragePermissionConfirmed(DialogInterface dialog, int which) {
        requestStoragePermission();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_button_text)
                .setMessage(R.string.ensure_logout_tip)
                .setPositiveButton(R.string.confirm, this::onClearCacheConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Empties the two cached banner lists by storing empty strings, then starts the logout.
     */
    void onClearCacheConfirmed(DialogInterface dialog, int which) {
        PreferenceCache cache = PreferenceCache.getInstance(mContext);
        cache.put("bannerList", "");
        cache.put("spotBannerList", "");

        doLogout();
    }

    /**
     * The loading indicator stays up until the presenter reports back through onLogoutSuccess or
     * onLogoutFailed. The Tencent logout runs first, before the presenter's logout.
     */
    private void doLogout() {
        showLoading();
        tencent.logout(mContext);

        ((UserCenterPresenter) mPresenter).logout();
    }

    @Override
    public void onLogoutSuccess() {
        dismissLoading();

        LoginCacheUtils.clear();
        UserManager.saveUser(null);

        UserLogoutEvent loginEvent = new UserLogoutEvent();
        EventBus.getDefault().post(loginEvent);
        onBackPressed();
    }

    @Override
    public void onLogoutFailed() {
        dismissLoading();
        ToastUtils.showToast(R.string.logout_fail);
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showToast("更新失败，请重试");
    }

    boolean onAccountLongClick(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(editAccount.getText().toString().trim());
        ToastUtils.showToast(R.string.copy_link_success);
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onUserInfoLoaded(UserBean userBean) {
        dismissLoading();

        // A null result only dismisses the loading indicator.
        if (userBean != null) {
            user = userBean;
            //更新数据
            UserManager.saveUser(userBean);

            fillUserInfo();
            finish();
        }
    }

    /**
     * 更新用户信息
     */
    public void saveUserInfo() {
        // The map always carries id, name and sex; headImg is added only when non-null. The name
        // is read from the text field, trimmed, not from the bean. Sex is sent as a decimal
        // string, for example 2 becomes "2". The outcome comes back through the presenter
        // callbacks.
        Map<String, String> update = new HashMap<>();
        update.put("id", user.getId());
        if (user.getHeadImg() != null) {
            update.put("headImg", user.getHeadImg());
        }

        update.put("name", editName.getText().toString().trim());
        update.put("sex", user.getSex() + "");

        ((UserCenterPresenter) mPresenter).updateUserInfo(update);
    }

    @Override
    public void onUpdateError(String message) {
        // Takes the bean's current values as the new snapshot, then reloads the user from the
        // server.
        ToastUtils.showToast(message);

        originalHeadImg = user.getHeadImg();
        originalName = user.getName();
        originalSex = user.getSex();

        ((UserCenterPresenter) mPresenter).loadUserInfo();
    }
}
