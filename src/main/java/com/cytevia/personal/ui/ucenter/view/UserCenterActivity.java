/*
 * Screen that shows the signed-in user's name, account, sex and avatar, and lets the user edit
 * them or log out. initData reads the user from AppConfig and showUserInfo draws it. Name and sex
 * edits return from the two dialogs through the UserInfoCallback methods, which build a parameter
 * map that updateUserInfo sends to UserCenterPresenter. A new avatar goes from camera or gallery
 * to the system crop activity and then to AudioDownloader.upload, linked by request codes in
 * onActivityResult. Logout needs storage permission, clears two cache keys, and logs out of
 * Tencent and the presenter.
 */
package com.cytevia.personal.ui.ucenter.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.app.AppPaths;
import com.cytevia.personal.app.ServerConfig;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.model.local.cache.DataCache;
import com.cytevia.personal.ui.login.login.event.LogoutEvent;
import com.cytevia.personal.ui.main.view.MainActivity;
import com.cytevia.personal.ui.ucenter.presenter.UserCenterPresenter;
import com.cytevia.personal.utils.AudioDownloader;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.ImageUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.LoginStateUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.StringUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.image.ImageLoader;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserCenterActivity extends BaseActivity implements UserInfoCallback, UserCenterView {

    private static final String TAG = UserCenterActivity.class.getSimpleName();

    /**
     * Current user. onUserInfoLoaded replaces it, and every edit reads it for the id and sex.
     */
    private UserBean user;

    /**
     * Kept only so logout can sign out of Tencent.
     */
    private Tencent tencent;


    @BindString(R.string.male)
    String male;

    @BindString(R.string.female)
    String female;

    @BindView(R.id.headimg)
    ImageView headImage;

    @BindView(R.id.pname)
    TextView mPname;

    @BindView(R.id.psex)
    TextView mPsex;

    @BindView(R.id.paccount)
    TextView mPaccount;

    @BindView(R.id.pimage_wrapper)
    View mAddPcr;

    @BindView(R.id.psex_wrapper)
    View mPsexbtn;

    @BindView(R.id.pname_wrapper)
    View mPnameBtn;

    @BindView(R.id.paccount_wrapper)
    View mPaccountBtn;

    @BindView(R.id.logout_btn)
    Button logoutBtn;

    /**
     * Camera output target. onAvatarSourceSelected creates it, and it is cropped when request 102
     * returns without a thumbnail.
     */
    private Uri photoUri;

    /**
     * Fixed file the crop activity writes to and uploadAvatar later receives.
     */
    private Uri cropUri = Uri.parse(AppPaths.CROP_OUTPUT_PATH);

    /**
     * Does nothing for a null uri. On success the response string is used as the stored image
     * path: it is shown with IMAGE_BASE_URL prepended, stored in user, and sent with the current
     * sex in an update. Both outcomes dismiss the loading indicator.
     */
    private void uploadAvatar(Uri uri) {
        if (uri != null) {
            AudioDownloader.upload(AppPaths.UPLOAD_URL, new AudioDownloader.UploadCallback<String>() {

                @Override
                public void onSuccess(String response) {
                    ToastUtils.showToast(R.string.upload_picture_success);
                    ImageLoader.load(ServerConfig.IMAGE_BASE_URL + response, R.dimen.img_width50, R.dimen.img_height50, headImage);
                    user.setHeadImg(response);
                    Map<String, String> params = new HashMap<>();
                    params.put("headImg", response);
                    params.put("sex", user.getSex() + "");
                    updateUserInfo(params);
                    dismissLoading();
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(R.string.upload_picture_failed);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Asks the system crop activity for a 1:1 (320:320) crop scaled to a 320x320 JPEG. With
     * return-data false the image is written to cropUri instead of coming back in the intent, so
     * the crop directory is created first. The result arrives as request 107.
     */
    private void cropImage(Uri uri) {
        ensureDirectory(AppPaths.CROP_DIR_PATH);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 320);
        intent.putExtra("aspectY", 320);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 107);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        user = AppConfig.getUser();
        showUserInfo();
    }

    private void showUserInfo() {
        // Any exception is logged rather than thrown, for example one from a null user. Fields
        // after the failing step keep their old text.
        try {
            // Users of type 21 also get their extra permissions saved through LoginStateUtils.
            if (user.getType() == 21) {
                LoginStateUtils.saveExtPermi(user.getExtPermi());
            }
            if (!TextUtils.isEmpty(user.getName())) {
                mPname.setText(user.getName());
            }
            if (!TextUtils.isEmpty(user.getLoginName())) {
                mPaccount.setText(user.getLoginName());
            }
            // Sex 1 shows male; any other value, including 0, shows female.
            if (user.getSex() == 1) {
                mPsex.setText(male);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_man);
                // setCompoundDrawables draws using the drawable's bounds, so they are first set to
                // its minimum size; otherwise the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPsex.setCompoundDrawables(null, null, drawable, null);
            } else {
                mPsex.setText(female);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_woman);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPsex.setCompoundDrawables(null, null, drawable, null);
            }
            if (!TextUtils.isEmpty(user.getHeadImg())) {
                loadHeadImage(user.getHeadImg());
            }
            // The user type is written to preferences every time the info is drawn.
            PrefUtils.putInt("user_type", user.getType());
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    private void loadHeadImage(String headImg) {
        // Paths containing "qlogo" are used as given. Anything else is rebuilt as IMAGE_BASE_URL
        // plus the file name that StringUtils.getFileName extracts.
        if (!headImg.contains("qlogo")) {
            headImg = ServerConfig.IMAGE_BASE_URL + StringUtils.getFileName(headImg);
        }
        ImageLoader.loadWithPlaceholder(headImg, R.dimen.img_width50, R.dimen.img_height50, headImage, R.drawable.ic_user_default);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the camera request. Because EXTRA_OUTPUT is set, a result without a thumbnail is
        // handled by cropping photoUri.
        if (102 == requestCode && RESULT_OK == resultCode) {
            // A thumbnail in the "data" extra is compressed and shown directly, with no crop and
            // no upload.
            if (data != null && data.hasExtra("data")) {
                WeakReference<Bitmap> bitmap = new WeakReference<>((Bitmap) data.getParcelableExtra("data"));
                WeakReference<Bitmap> scaledBitmap = new WeakReference<>(ImageUtils.compress(bitmap.get()));
                headImage.setImageBitmap(scaledBitmap.get());
            } else {
                cropImage(photoUri);
            }
        } else if (requestCode == 104) {
            // Gallery pick: the chosen content uri goes to the crop step.
            if (RESULT_OK == resultCode) {
                Uri uri = data.getData();
                cropImage(uri);
            }
        } else if (requestCode == 107) {
            if (RESULT_OK == resultCode) {
                // Crop finished, so the file at cropUri is handed to uploadAvatar.
                uploadAvatar(cropUri);
            }
        }
    }

    private void showImageChooser() {
        // Item 0 takes a photo and item 1 picks from the album; the chosen index goes to
        // onAvatarSourceSelected.
        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, this::onAvatarSourceSelected).show();
    }

    /**
     * Index 0 starts the camera with request 102, writing to a new uri from
     * ClickUtils.createMediaUri(1). Any other index opens the gallery with request 104.
     */
    void onAvatarSourceSelected(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = ClickUtils.createMediaUri(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 102);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 104);
        }
    }

    /**
     * Creates the directory and any missing parents only when it does not exist yet.
     */
    private void ensureDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * Logout needs WRITE_EXTERNAL_STORAGE. Without it, a dialog explains why and its confirm
     * button starts the runtime request. With it, the logout confirmation shows directly.
     */
    private void confirmLogout() {
        int permissionChecker = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionChecker != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("退出登录要删除本地缓存数据，请去设置应用权限！").setPositiveButton(R.string.confirm,
                    this::onPermissionConfirmed).setNegativeButton(R.string.cancel, null).show();
        } else {
            showLogoutDialog();
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Request 100 is the storage request. An empty result array, as on a cancelled
            // request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLogoutDialog();
            } else {
                ToastUtils.showToast("未获取文件读取权限！");
            }
        }
    }

    void onPermissionConfirmed(DialogInterface dialog, int which) {
        requestStoragePermission();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.exit_button_text).setMessage(R.string.ensure_logout_tip).setPositiveButton(R.string.confirm,
                this::onLogoutConfirmed).setNegativeButton(R.string.cancel, null).show();
    }

    private void logout() {
        // Loading stays visible until onLogoutSuccess or onLogoutFailed dismisses it.
        showLoading();
        tencent.logout(mContext);
        ((UserCenterPresenter) mPresenter).logout();
    }

    void onLogoutConfirmed(DialogInterface dialog, int which) {
        // Both banner caches are overwritten with empty strings before the logout calls.
        DataCache dataCache = DataCache.getInstance(mContext);
        dataCache.put("bannerList", "");
        dataCache.put("spotBannerList", "");
        logout();
    }

    @Override
    public void onLogoutSuccess() {
        // Marks three MainActivity sections for refresh, clears all preferences and leaves this
        // screen.
        EventBus.getDefault().post(new LogoutEvent());
        dismissLoading();
        MainActivity.refreshHome = true;
        MainActivity.refreshMine = true;
        MainActivity.refreshMessage = true;
        PrefUtils.clear();
        onBackPressed();
    }

    @Override
    public void onLogoutFailed() {
        dismissLoading();
        ToastUtils.showToast(R.string.logout_fail);
    }

    private void showEditNameDialog() {
        EditNameFragment editNameFragment = new EditNameFragment();
        editNameFragment.setName(user.getName());
        // The dialog reports back through onNameChanged on this activity.
        editNameFragment.setCallback(this);
        editNameFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showSexDialog() {
        SelectSexFragment SelectSexFragment = new SelectSexFragment();
        // The int sex becomes the string code that SelectSexFragment compares against; for
        // example, 2 becomes "2".
        String sex = Integer.toString(user.getSex());
        SelectSexFragment.setSex(sex);
        SelectSexFragment.setCallback(this);
        SelectSexFragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onNameChanged(String name) {
        // A name update also resends the current sex, while a sex update sends only the new code.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("sex", user.getSex() + "");
        updateUserInfo(params);
    }

    @Override
    public void onSexChanged(String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("sex", sex);
        updateUserInfo(params);
    }

    public void updateUserInfo(Map<String, String> params) {
        // The user's id is added to every update here, so callers pass only the fields they
        // change.
        params.put("id", user.getId());
        ((UserCenterPresenter) mPresenter).updateUser(params);
    }

    @Override
    public void onUpdateFailed(String message) {
        // A failed update shows the message and then asks the presenter for a fresh copy of the
        // user.
        ToastUtils.showToast(message);
        ((UserCenterPresenter) mPresenter).reloadUserInfo();
    }

    @Override
    public void onUserInfoLoaded(UserBean userBean) {
        dismissLoading();
        // A null result only hides loading. Otherwise the new user replaces the one saved in
        // AppConfig and the screen is redrawn.
        if (userBean != null) {
            user = userBean;
            AppConfig.saveUser(user);
            showUserInfo();
        }
    }

    /**
     * Subclasses can override this to supply another presenter, since createPresenter delegates to
     * it.
     */
    protected UserCenterPresenter newPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.iv_back, R.id.pimage_wrapper, R.id.psex_wrapper, R.id.pname_wrapper, R.id.logout_btn})
    public void onClick(View view) {
        // There is no fast-click check here; the binding's debouncing listeners handle repeated
        // taps.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.pimage_wrapper:
                showImageChooser();
                break;
            case R.id.pname_wrapper:
                showEditNameDialog();
                break;
            case R.id.psex_wrapper:
                showSexDialog();
                break;
            case R.id.logout_btn:
                confirmLogout();
                break;
            default:

        }
    }
}
