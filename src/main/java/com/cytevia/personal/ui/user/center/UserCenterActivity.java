/*
 * Shows and edits the signed-in user's profile (name, introduction, sex and avatar), shows whether
 * a phone, QQ or WeChat account is bound, and handles logout. The profile is read from UserSession
 * or, when that is null, fetched through UserCenterPresenter, whose callbacks such as
 * showUserInfo, onUserInfoUpdated, onBindSuccess and onLogoutSuccess feed back into fillUserInfo
 * and the UI. A new avatar goes from a choice dialog to the camera (permission request 200,
 * activity request 102) or the gallery (104), then to the system crop screen (107), then to
 * upload, and ends in userBean's head image, which reaches the server only when Save builds its
 * parameter map. EventBus is registered in initData and unregistered in onDestroy, and the
 * WeChat-bind and follow-changed events it delivers both reload the profile.
 */
package com.cytevia.personal.ui.user.center;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.user.bind.BindMobileActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.wxapi.LoginSuccessEvent;
import com.cytevia.personal.wxapi.WXEntryActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements UserCenterView {
    /**
     * Tag passed to Logger when fillUserInfo catches an exception.
     */
    private static final String logTag = UserCenterActivity.class.getSimpleName();
    @BindView(R.id.edit_account)
    TextView editAccount;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_introduction)
    EditText editIntroduction;
    @BindView(R.id.edit_sex)
    TextView editSex;
    @BindView(R.id.head_img)
    ImageView headImage;
    @BindString(R.string.male)
    String male;
    @BindString(R.string.female)
    String female;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_bind_qq)
    TextView tvBindQq;
    @BindView(R.id.tv_bind_wx)
    TextView tvBindWx;
    @BindView(R.id.user_bind_hint)
    TextView bindHintView;
    /**
     * introductionValue, nameValue, sex and headImgUrl hold the profile as it was last filled or
     * saved; the back button copies them into userBean, so edits that were not saved are dropped.
     */
    private String introductionValue;
    /**
     * imageUri and cameraFile point at the camera output while the camera app is open;
     * onSaveInstanceState keeps them so a recreated activity can still crop the photo.
     */
    private Uri imageUri;
    /**
     * Set only after a successful save, so the reload that follows closes the screen in
     * showUserInfo.
     */
    private boolean finishAfterSave;
    private IWXAPI wxApi;
    private UserBean userBean;
    private int sex;
    private String nameValue;
    private String headImgUrl;
    private Tencent tencent;
    /**
     * Kept in a field because onActivityResult must hand the same listener to the QQ SDK when the
     * login screen returns.
     */
    private IUiListener qqBindListener;
    private File cameraFile;
    /**
     * Fixed output location for the cropped avatar; startCrop writes to it and the crop result
     * (request 107) uploads it.
     */
    private Uri cropUri = Uri.parse(StoragePaths.TEMP_JPEG_URI);

    @Override
    protected BasePresenter createPresenter() {
        // Presenter creation goes through newPresenter so a subclass can supply another one; every
        // cast of mPresenter to UserCenterPresenter depends on what this returns.
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_user_center;
    }

    protected UserCenterPresenter newPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    protected void setListener() {

        editAccount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed account text; returning false leaves the long click
                // unconsumed, so normal long-press handling still runs.
                cm.setText(editAccount.getText().toString().trim());
                UiUtils.shortToast("账号已经复制到剪切板");
                return false;
            }
        });

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = editName.getText();
                // Width is measured by CommonUtils rather than by character count, and anything
                // over 24 units triggers a warning dialog and truncation.
                int strWidth = CommonUtils.getStringWidth(editName.getText().toString());
                if (strWidth > 24) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提醒")
                            .setMessage(R.string.personal_name_overflow)
                            .setPositiveButton("确定", null)
                            .show();

                    // Caret position is read before setText, because replacing the text resets the
                    // selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = CommonUtils.truncateToWidth(str, 24);
                    // setText fires this watcher again, so the shortened text goes through the
                    // same width check.
                    editName.setText(newStr);
                    editable = editName.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        // Clamps the caret to the new end: a caret at 30 in text cut to length 24
                        // is moved to 24.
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

        editIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editIntroductionable = editIntroduction.getText();
                String str = editIntroduction.getText().toString();
                int HZLength = str.length();
                // Introduction is limited by plain char count: pasting 52 chars gives a warning,
                // the text is cut to the first 48 chars, and a caret at 52 is clamped to 48.
                if (HZLength > 48) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提醒")
                            .setMessage("介绍最长48个汉字")
                            .setPositiveButton("确定", null)
                            .show();

                    int selEndIndex = Selection.getSelectionEnd(editIntroductionable);
                    String newStr = editIntroductionable.toString();
                    //截取新字符串
                    if (newStr.length() > 48) {
                        newStr = newStr.substring(0, 48);
                    }

                    editIntroduction.setText(newStr);
                    editIntroductionable = editIntroduction.getText();

                    //新字符串的长度
                    int newLen = editIntroductionable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editIntroductionable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editIntroductionable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be paired with the unregister in onDestroy; the subscriptions below receive the
        // WeChat bind and follow-change events.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // Restores the pending camera target after process recreation so request 102 can still
            // find the captured file.
            imageUri = savedInstanceState.getParcelable("image_uri");
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        }

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // 通过WXAPIFactory工厂获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // A null session user makes fillUserInfo ask the presenter to load the profile instead.
        userBean = UserSession.getCurrentUser();
        fillUserInfo();
    }

    /**
     * Dispatches by view id in the switch below; ids with no matching case are ignored.
     */
    @OnClick({2131231033, 2131230901, 2131230897, 2131230899, 2131230898, 2131230902, 2131231160, 2131231437,
            2131231438, 2131231439, 2131231461})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Reverts userBean to the last filled or saved baseline so changes made in the
                // dialogs but not saved do not outlive the screen.
                userBean.setHeadImg(headImgUrl);
                userBean.setName(nameValue);
                userBean.setIntroduction(introductionValue);
                userBean.setSex(sex);
                onBackPressed();
                break;
            case R.id.edit_sex:
                showSexDialog();
                break;
            case R.id.edit_head:
                showAvatarDialog();
                break;
            case R.id.logout_btn:
                onLogoutClick();
                break;
            case R.id.edit_save:
                saveUserInfo();
                break;
            case R.id.tv_bind_wx:
                bindWechat();
                break;
            case R.id.tv_bind_phone:
                goActivity(BindMobileActivity.class);
                break;
            case R.id.tv_bind_qq:
                bindQq();
                break;
            case R.id.tv_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the login name straight from userBean, not the trimmed text of
                // editAccount.
                cm.setText(userBean.getLoginName());
                UiUtils.shortToast("复制成功");
                break;
        }
    }

    @Override
    public void onLogoutSuccess() {
        // Reached after the presenter's logout succeeds: the push token is unbound, preferences
        // re-initialised, the session user cleared and a UserLogoutEvent posted before leaving.
        dismissLoading();

        ((UserCenterPresenter) mPresenter).unbindPushToken();

        PreferenceUtil.init();
        UserSession.saveUser(null);
        UserLogoutEvent logoutEvent = new UserLogoutEvent();
        EventBus.getDefault().post(logoutEvent);

        onBackPressed();
    }

    @Override
    public void onLoadFailed() {
        dismissLoading();
        // Shown on logout failure; dismissLoading closes the spinner that doLogout opened.
        UiUtils.postShortToast(R.string.logout_fail);
    }

    @Override
    public void onBindSuccess() {
        ((UserCenterPresenter) mPresenter).loadUserInfo();
    }

    @Override
    public void onBindFailed(String errMsg) {
        // An empty server message is replaced by the generic QQ bind failure string.
        if (TextUtils.isEmpty(errMsg)) {
            UiUtils.postShortToast(R.string.qq_relate_fail);
        } else {
            UiUtils.shortToast(errMsg);
        }
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        dismissLoading();

        // A null result only hides the loading spinner and keeps the current screen state.
        if (userBean == null) {
            return;
        }

        this.userBean = userBean;
        // The fresh profile replaces the session copy, so the bind checks in fillUserInfo, which
        // read UserSession, see the new state.
        UserSession.saveUser(userBean);
        fillUserInfo();
        // True only after onUserInfoUpdated, so a plain reload or bind refresh keeps the screen
        // open.
        if (finishAfterSave) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera result can still be cropped if the activity is destroyed while the
        // camera app is in front.
        outState.putParcelable("image_uri", imageUri);
        outState.putSerializable("camera_file", cameraFile);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * WXEntryActivity posts this after a WeChat bind (flag 2); the profile is reloaded so the bind
     * state shows.
     */
    @Subscribe
    public void onWechatBound(LoginSuccessEvent event) {
        // Handles a WeChat bind finished in WXEntryActivity the same way as a QQ bind: the profile
        // is fetched again.
        onBindSuccess();
    }

    @Subscribe
    public void onUpdateUserInfoEvent(FollowChangedEvent event) {
        // Guards against the event arriving before a presenter exists, then reloads the profile.
        if (null != mPresenter) {
            ((UserCenterPresenter) mPresenter).loadUserInfo();
        }
    }

    private void fillUserInfo() {
        // With no profile the presenter loads one, and showUserInfo calls back into this method
        // once it arrives.
        if (userBean == null) {
            ((UserCenterPresenter) mPresenter).loadUserInfo();
        } else {
            try {
                // Each field is filled only when non-empty, so an empty server value keeps what
                // the view already shows and leaves the baseline field unchanged.
                if (!TextUtils.isEmpty(userBean.getName())) {
                    editName.setText(userBean.getName());
                    nameValue = userBean.getName();
                }

                if (!TextUtils.isEmpty(userBean.getIntroduction())) {
                    editIntroduction.setText(userBean.getIntroduction());
                    introductionValue = userBean.getIntroduction();
                } else {
                    editIntroduction.setHint("请用最精炼个性的一句话来介绍自己");
                }

                if (!TextUtils.isEmpty(userBean.getLoginName())) {
                    editAccount.setText(userBean.getLoginName());
                }

                // Sex code 1 shows male; any other value, including 0, shows female.
                if (userBean.getSex() == 1) {
                    editSex.setText(male);
                } else {
                    editSex.setText(female);
                }
                sex = userBean.getSex();

                if (!TextUtils.isEmpty(userBean.getHeadImg())) {
                    loadHeadImage(userBean.getHeadImg());
                    headImgUrl = userBean.getHeadImg();
                }

                // A missing phone number shows the bind button and hint; a present one hides both.
                if (TextUtils.isEmpty(userBean.getPhone())) {
                    tvBindPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText("未绑定");
                    bindHintView.setVisibility(View.VISIBLE);
                } else {
                    tvPhone.setText(userBean.getPhone());
                    tvBindPhone.setVisibility(View.GONE);
                    bindHintView.setVisibility(View.GONE);
                }
                // QQ counts as bound when the session user's relType contains "qq" or the login
                // name ends with "qq"; a null login name throws, and the catch below logs it.
                if (null != UserSession.getCurrentUser() && ((!TextUtils.isEmpty(UserSession.getCurrentUser()
                        .getRelType()) &&
                        UserSession.getCurrentUser().getRelType().contains("qq")) || UserSession.getCurrentUser().getLoginName().endsWith("qq"))) {
                    tvQq.setText("已绑定");
                    tvBindQq.setVisibility(View.GONE);
                } else {
                    tvQq.setText("未绑定");
                    tvBindQq.setVisibility(View.VISIBLE);
                }
                // Same test as for QQ, with "weixin" in relType or at the end of the login name.
                if (null != UserSession.getCurrentUser() && ((!TextUtils.isEmpty(UserSession.getCurrentUser()
                        .getRelType()) && UserSession.getCurrentUser().getRelType().contains("weixin")) ||
                        UserSession.getCurrentUser().getLoginName().endsWith("weixin"))) {
                    tvWx.setText("已绑定");
                    tvBindWx.setVisibility(View.GONE);
                } else {
                    tvWx.setText("未绑定");
                    tvBindWx.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception here stops the rest of the filling; the fields already set stay as
                // they are.
                Logger.logException(logTag, "", e);
            }
        }
    }

    private void bindWechat() {
        // Flag 2 tells WXEntryActivity that the coming authorization answer is a bind rather than
        // a login; the result comes back as LoginSuccessEvent.
        WXEntryActivity.setFlag(2);
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for a code that allows reading the user's profile.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    private void bindQq() {
        qqBindListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The QQ SDK's JSON answer must contain openid, access_token and expires_in; these
                // are passed to the presenter, which reports back through onBindSuccess or
                // onBindFailed.
                JSONObject jsonObject = (JSONObject) response;
                try {
                    ((UserCenterPresenter) mPresenter).bindQq(jsonObject.getString("openid"), jsonObject
                                    .getString
                                            ("access_token"),
                            jsonObject.getString("expires_in"));
                } catch (JSONException e) {
                    // A missing key throws JSONException, which is only logged, so no bind request
                    // is sent.
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Errors are only logged; the user sees no message.
                Logger.logDebug("SafeActivity", "onError, code: "
                        + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
            }

            @Override
            public void onCancel() {
            }
        };
        // Starts QQ login with scope "all"; the result arrives in onActivityResult, which forwards
        // it to qqBindListener.
        tencent.login(this, "all", qqBindListener);
    }

    private void loadHeadImage(String url) {
        // URLs containing "qlogo" are used as given; any other path is joined to the resource host
        // after dropping leading slashes, e.g. "/img/a.jpg" becomes RESOURCE_HOST + "img/a.jpg".
        // pic_cover is shown if loading fails.
        ImageLoader.loadWithError(url.contains("qlogo") ? url : ServerUrls.RESOURCE_HOST +
                        PathUtils.trimLeadingSlashes(url),
                headImage, R.drawable.pic_cover);
    }

    private void showAvatarDialog() {
        String[] items = {"拍照", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, this::onAvatarDialogClick)
                .show();
    }

    final
    void onAvatarDialogClick(DialogInterface dialog, int which) {
        // Item 0 takes a photo after the camera permission check; any other item opens the gallery
        // picker with request 104.
        if (which == 0) {
            requestCameraPermission();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 104);
        }
    }

    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(UserCenterActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 200 routes the answer to the camera branch of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(UserCenterActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = CommonUtils.createMediaFile(1);
        // A FileProvider content URI is handed to the camera app, since on newer Android versions
        // passing a file URI to another app throws.
        imageUri = FileProvider.getUriForFile(UserCenterActivity.this, getPackageName() + ".fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request 102 brings the photo back to onActivityResult.
        startActivityForResult(intent, 102);
    }

    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{male, female}, this::onSexDialogClick
        ).show();
    }

    final
    void onSexDialogClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Choice 0 stores sex code 1 (male), anything else code 2 (female); only userBean
            // changes, so the value reaches the server only on Save.
            userBean.setSex(1);
            editSex.setText(male);
        } else {
            userBean.setSex(2);
            editSex.setText(female);
        }
    }

    /**
     * 点击退出登录
     */
    private void onLogoutClick() {
        // Logout needs write access to external storage, so without it the user is first asked to
        // grant it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("退出登录要删除本地缓存数据，请去设置应用权限！")
                    .setPositiveButton(R.string.confirm, this::onStoragePermissionDialogClick)
                    .setNegativeButton(R.string.cancel, null).show();
        } else {
            showLogoutConfirm();
        }
    }

    final void onStoragePermissionDialogClick(DialogInterface dialog, int which) {
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Request code 100 routes the answer to the logout branch of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults array means the request was interrupted and is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLogoutConfirm();
            } else {
                UiUtils.shortToast("未获取文件读取权限！");
            }
        } else if (requestCode == 200) {
            // Permission 200 granted goes straight to the camera; denial only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                UiUtils.shortToast("未获取拍照权限！");
            }
        }
    }

    private void showLogoutConfirm() {
        new AlertDialog.Builder(this).setTitle(R.string.exit_button_text)
                .setMessage(R.string.ensure_logout_tip)
                .setPositiveButton(R.string.confirm, this::onLogoutConfirmClick)
                .setNegativeButton(R.string.cancel, null).show();
    }

    final void onLogoutConfirmClick(DialogInterface dialog, int which) {
        doLogout();
    }

    private void doLogout() {
        // The spinner stays up until onLogoutSuccess or onLoadFailed dismisses it.
        showLoading();
        // Ends the local QQ session before the server logout.
        tencent.logout(mContext);
        ((UserCenterPresenter) mPresenter).logout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ bind started in bindQq answers here; the SDK hands it to the bind listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqBindListener);
        // Request 102 is the camera capture. When the camera returns a thumbnail in the "data"
        // extra, it is compressed and shown directly with no crop. Without a thumbnail, the full
        // image was written to imageUri, so it goes through cropping instead.
        if (102 == requestCode && RESULT_OK == resultCode) {
            if (data != null && data.hasExtra("data")) {
                // The small thumbnail bitmap from the camera extra is compressed and set on the
                // avatar view only; nothing is uploaded and userBean keeps its old head image.
                WeakReference<Bitmap> weakReference = new WeakReference<>(data.<Bitmap>getParcelableExtra("data"));
                WeakReference<Bitmap> realReference = new WeakReference<>(PictureUtil.compressImage(weakReference
                        .get()));
                headImage.setImageBitmap(realReference.get());
            } else {
                startCrop(imageUri, cameraFile);
            }
        } else if (requestCode == 104) {
            if (RESULT_OK == resultCode) {
                // Gallery result: the picked content URI is cropped with no camera file, so
                // startCrop uses it as given.
                startCrop(data.getData(), null);
            }
        } else if (requestCode == 107) {
            if (RESULT_OK == resultCode) {
                // Crop result: the cropped image written to cropUri is uploaded.
                uploadHeadImage(cropUri);
            }
        }

    }

    private void uploadHeadImage(Uri fileUri) {
        // fileUri is only null-checked; the upload reads StoragePaths.TEMP_JPEG_PATH.
        if (fileUri != null) {
            QiniuUploader.uploadImage(StoragePaths.TEMP_JPEG_PATH, new QiniuUploader.UploadCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    UiUtils.postShortToast(R.string.upload_picture_success);
                    ImageLoader.loadFitCenter(ServerUrls.RESOURCE_HOST + url, headImage);
                    // Only the relative url is kept in userBean; it is sent with the next Save,
                    // while the view shows it joined to the resource host.
                    userBean.setHeadImg(url);
                    dismissLoading();
                }

                @Override
                public void onProgress(double percent) {
                    // Do nothing.
                }

                @Override
                public void onFailure() {
                    UiUtils.postShortToast(R.string.upload_picture_failed);
                    dismissLoading();
                }
            });
        }
    }

    public void saveUserInfo() {
        Map<String, String> param = new HashMap<String, String>();

        // Optional fields id and headImg are left out of the map when null; name, introduction and
        // sex are always sent.
        if (userBean.getId() != null) {
            param.put("id", userBean.getId());
        }

        if (userBean.getHeadImg() != null) {
            param.put("headImg", userBean.getHeadImg());
        }

        param.put("name", editName.getText().toString().trim());

        if (!TextUtils.isEmpty(editIntroduction.getText().toString().trim())) {
            param.put("introduction", editIntroduction.getText().toString().trim());
        } else {
            // A blank introduction is sent as an empty string, which clears it on the server
            // rather than leaving the key out.
            param.put("introduction", "");
        }

        // Sex goes out as its numeric code in text, e.g. "2".
        param.put("sex", "" + userBean.getSex());

        ((UserCenterPresenter) mPresenter).updateUserInfo(param);
    }

    @Override
    public void onUserInfoUpdated(String str) {
        UiUtils.shortToast(str);

        // Records userBean's current values as the new baseline that the back button restores.
        headImgUrl = userBean.getHeadImg();
        nameValue = userBean.getName();
        introductionValue = userBean.getIntroduction();
        sex = userBean.getSex();
        // The reload below ends in showUserInfo, which closes the screen because of this flag.
        finishAfterSave = true;
        ((UserCenterPresenter) mPresenter).loadUserInfo();
    }

    @Override
    public void showError(String errStr) {
        // A null message is replaced by a generic update-failed text.
        if (errStr != null) {
            UiUtils.shortToast(errStr);
        } else {
            UiUtils.shortToast("更新失败，请重试");
        }
    }

    private void startCrop(Uri imageUri, File cameraFile) {
        // Creates StoragePaths.APP_DIR and any missing parents before the crop starts.
        ensureDirectory(StoragePaths.APP_DIR);

        Intent intent = new Intent("com.android.camera.action.CROP");

        // For a camera photo on Android 7.0 and later, the crop app gets a FileProvider URI plus
        // read and write grants, because it runs in another process.
        if (cameraFile != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageUri = cameraFile != null ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile) : imageUri;
        }

        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");

        // Equal aspect values ask for a square crop, and the output is scaled to 320 by 320
        // pixels.
        intent.putExtra("aspectX", 320);
        intent.putExtra("aspectY", 320);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // return-data false makes the crop app write the JPEG to cropUri instead of returning a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Request 107 comes back to onActivityResult, which uploads the result.
        startActivityForResult(intent, 107);
    }

    private void ensureDirectory(String pathName) {
        File path = new File(pathName);
        if (!path.exists()) {
            path.mkdirs();
        }
    }
}
