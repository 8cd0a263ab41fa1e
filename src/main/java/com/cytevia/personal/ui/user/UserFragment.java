/*
 * Shows the signed-in user's profile and a paged list of their works in one RecyclerView, with the
 * profile in a header view and a guide entry in a footer. initData, refresh and load-more call
 * UserPresenter, which reports back through the UserView callbacks showUserInfo, showWorks,
 * finishLoading and showBackground. The header fields exist only after the first showWorks builds
 * the adapter, so bindUserInfo runs inside a try block and logs any failure. Changing the
 * background is a chain of activity results: a pick dialog, then the camera (behind a permission
 * request) or the gallery, then a crop to a fixed Uri, then an upload and saveUserInfo. The
 * fragment registers with EventBus in onCreate so that login, logout and data-change events can
 * refresh or clear the list.
 */
package com.cytevia.personal.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.about.AboutActivity;
import com.cytevia.personal.ui.author.change.ChangeColumnDialogFragment;
import com.cytevia.personal.ui.collection.CollectionActivity;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.follow.FollowActivity;
import com.cytevia.personal.ui.form.FormActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareActivity;
import com.cytevia.personal.ui.user.bind.BindMobileActivity;
import com.cytevia.personal.ui.user.center.UserCenterActivity;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.Logger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */
public class UserFragment extends BaseFragment implements View.OnClickListener,
        CommonAdapter.OnLoadMoreListener, UserView {

    /**
     * Tag passed to Logger when bindUserInfo fails or a camera result carries a thumbnail.
     */
    private static final String TAG = UserFragment.class.getSimpleName();

    /**
     * ButterKnife binds these views from fragment_user; the plain header fields further down are
     * looked up by hand in initHeaderViews, because the header is inflated separately.
     */
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    @BindView(R.id.ll_not_login)
    LinearLayout llNotLogin;
    @BindView(R.id.rv_pages)
    RecyclerView rvPages;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.bg_top_bar)
    View bgTopBar;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.tv_user_name_top)
    TextView tvUserNameTop;
    @BindView(R.id.user_top_bar_line)
    TextView topbarLine;
    @BindView(R.id.user_info_edit)
    ImageView userInfoEdit;
    @BindView(R.id.user_setting)
    ImageView ivUserSetting;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Read from the "name" preference in initData; bindUserInfo shows it when the user's own name
     * is empty.
     */
    private String weixinName;
    /**
     * Header views stay null until initHeaderViews runs on the first showWorks; any earlier
     * bindUserInfo call fails inside its try block and is only logged.
     */
    ImageView bgImage;// 顶部背景图片
    ImageView avatarImage;// 顶部用户头像
    ImageView vipImage;// 顶部带星星的会员符号
    ImageView bgEditButton;// 背景设置
    TextView userName;// 用户名
    TextView introduction;// 用户介绍
    ImageView introEditButton;
    TextView authorTag;// 作者标签
    RelativeLayout collectionLayout;// 收藏
    RelativeLayout followLayout;// 关注
    RelativeLayout fansLayout;// 粉丝
    TextView collectionCount;// 收藏
    TextView followCount;// 关注
    TextView fansCount;// 粉丝
    TextView bindPhone;// 绑定手机
    TextView myWorks;// 我的作品

    /**
     * Replaced with UserSession.getCurrentUser() on every bindUserInfo; uploadBackground reads its
     * id for the save request.
     */
    private UserBean user;
    /**
     * Next page number that load-more requests. showWorks increments it after each delivery and
     * resets it to 1 first on a reset load, so it is 2 after the first page arrives.
     */
    private int pageIndex = 1;
    /**
     * The adapter is built over this same list, so showWorks and onUserLogout change it in place
     * and then notify the adapter.
     */
    private List<LongPage> pageList = new ArrayList<>();
    private WorksAdapter adapter;

    /**
     * Set by launchCamera and read back when result 102 arrives, to hand the captured file to
     * cropImage.
     */
    private Uri cameraUri;        // 相机Uri
    private File cameraFile;        // 相机临时保存文件
    /**
     * Fixed crop target passed as EXTRA_OUTPUT; uploadBackground only checks it for null and
     * uploads the file at StoragePaths.tempJpegPath.
     */
    private Uri cropUri = Uri.parse(StoragePaths.tempJpegUri);

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so that a subclass can override it; mPresenter is later cast
        // to UserPresenter everywhere, so an override must return one.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    protected UserPresenter newPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void bindListeners() {
        // Pull-to-refresh reloads both the user info and page 1 with the reset flag.
        srl.setOnRefreshListener(this::refresh);
        btnLogin.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        ivUserSetting.setOnClickListener(this);
        userInfoEdit.setOnClickListener(this);

        // Whole-row taps open the work in PreviewActivity; taps on child views inside a row are
        // routed by view id in onItemChildClick.
        rvPages.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // Repeated taps that arrive too quickly are dropped by UiUtils.isFastClick.
                if (UiUtils.isFastClick()) return;
                LongPage page = (LongPage) adapter.getData().get(position);
                Intent intent = new Intent(mActivity, PreviewActivity.class);
                intent.putExtra("page_id", page.getId());
                intent.putExtra("page_code", page.getCode());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                if (UiUtils.isFastClick()) return;
                switch (view.getId()) {
                    case R.id.tv_share:
                        shareWork(position);
                        break;
                    case R.id.production_form_data:
                        // Each counter branch below first checks its count; at zero it shows a
                        // toast and returns instead of opening an empty list.
                        if (((LongPage) adapter.getData().get(position)).getProperties().getDataCount() == 0) {
                            UiUtils.showToast("还没有收集到表单哦！");
                            return;
                        }
                        Intent formIntent = new Intent(getActivity(), FormActivity.class);
                        formIntent.putExtra("foto_id", ((LongPage) adapter.getData().get(position)).getId());
                        getActivity().startActivity(formIntent);
                        break;
                    case R.id.production_comment:
                        if (((LongPage) adapter.getData().get(position)).getCommentNum() == 0) {
                            UiUtils.showToast("还没有评论哦！");
                            return;
                        }
                        Intent commentIntent = new Intent(getActivity(), CommentActivity.class);
                        commentIntent.putExtra("fotoId", ((LongPage) adapter.getData().get(position)).getId());
                        commentIntent.putExtra("myselfWork", true);
                        startActivity(commentIntent);
                        break;
                    case R.id.production_upvote:
                        if (((LongPage) adapter.getData().get(position)).getUpvote() == 0) {
                            UiUtils.showToast("还没有点赞哦！");
                            return;
                        }
                        Intent upvoteIntent = new Intent(mActivity, UsersActivity.class);
                        // UsersActivity takes "type" 0 for the upvote list; the collect branch
                        // below passes 1 with the same "page_id" extra.
                        upvoteIntent.putExtra("type", 0);
                        upvoteIntent.putExtra("page_id", ((LongPage) adapter.getData().get(position)).getId());
                        startActivity(upvoteIntent);
                        break;
                    case R.id.production_collect:
                        if (((LongPage) adapter.getData().get(position)).getCollectNum() == 0) {
                            UiUtils.showToast("还没有收藏哦！");
                            return;
                        }
                        Intent collectIntent = new Intent(mActivity, UsersActivity.class);
                        collectIntent.putExtra("type", 1);
                        collectIntent.putExtra("page_id", ((LongPage) adapter.getData().get(position)).getId());
                        startActivity(collectIntent);
                        break;
                    default:
                        break;
                }
            }
        });

        // White divider of size 4 between rows, inset on both sides by the space_middle dimension.
        rvPages.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .size(4)
                .color(getResources().getColor(R.color.white))
                .margin(UiUtils.getDimensionPixelSize(R.dimen.space_middle),
                        UiUtils.getDimensionPixelSize(R.dimen.space_middle))
                .build());
        // Every scroll event recomputes the estimated offset and re-fades the top bar.
        rvPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollDistance = getScrollDistance();
                updateHeaderAlpha(scrollDistance);
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to an empty string, so bindUserInfo's null check passes once this has run.
        weixinName = PreferenceUtil.getString("name", "");

        srl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rvPages.setLayoutManager(layoutManager);
        // An empty session id means logged out: only the not-login panel is shown and nothing is
        // loaded. Otherwise page 1 is requested with the reset flag.
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            llNotLogin.setVisibility(View.VISIBLE);
        } else {
            llNotLogin.setVisibility(View.GONE);
            showLoading();
            loadPages(1, true);
        }
    }

    /**
     * Alpha is the scroll distance divided by 200dp in pixels, clamped to 1, and values up to 0.05
     * snap to 0. If 200dp were 600px: 300px gives 0.5 (translucent bar, white icons), 20px gives
     * 0.033 and so 0, and 600px or more gives 1.
     */
    private void updateHeaderAlpha(int scrollDistance) {
        float alpha = (float) scrollDistance / UiUtils.dpToPx(200);
        if (alpha >= 1f) {
            alpha = 1f;
        }
        if (alpha <= 0.05) {
            alpha = 0f;
        }
        bgTopBar.setAlpha(alpha);
        // Only a fully opaque bar (distance at least 200dp) shows the small title and the divider,
        // paints the bar white and swaps to the gray icons; every other alpha keeps it transparent
        // with white icons.
        tvUserNameTop.setVisibility(alpha == 1 ? View.VISIBLE : View.GONE);
        topbarLine.setVisibility(alpha == 1 ? View.VISIBLE : View.GONE);
        rlTopBar.setBackgroundColor(alpha == 1 ? UiUtils.getColor(R.color.white) : UiUtils.getColor(R.color.transparent));
        ivUserSetting.setImageDrawable(getResources().getDrawable(alpha == 1 ? R.drawable.ic_setting_gray : R.drawable.ic_setting_white));
        userInfoEdit.setImageDrawable(getResources().getDrawable(alpha == 1 ? R.drawable.ic_user_info_edit : R.drawable.ic_user_info_edit_white));
    }

    /**
     * 获取recycleView滑动的距离
     */
    public int getScrollDistance() {
        // Estimates the offset as first visible position times that item's height minus its top.
        // At position 0 with top -120 this gives 120; at position 2 with height 400 and top -50 it
        // gives 850. The estimate treats every earlier row as having the height of the current
        // first row.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvPages.getLayoutManager();
        //获取可视的第一个view
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(topPosition);
        int itemHeight = 0;
        // When no item is laid out, height and top both stay 0, so the distance is 0 and the bar
        // stays transparent.
        if (firstVisibleItem != null) {
            itemHeight = firstVisibleItem.getHeight();
        }
        int top = 0;
        if (firstVisibleItem != null) {
            top = firstVisibleItem.getTop();
        }

        return (topPosition) * itemHeight - top;
    }

    private void showPrivacyDialog() {
        // Shown through VdsAgent.showDialogFragment on the child fragment manager, the same way as
        // the other dialogs here.
        PrivacySettingGuideDialogFragment dialog = new PrivacySettingGuideDialogFragment();
        FragmentManager fm = getChildFragmentManager();
        String tag = PrivacySettingGuideDialogFragment.TAG;
        VdsAgent.showDialogFragment(dialog, fm, tag);
    }

    private void showPickImageDialog() {
        // Item 0 is the camera and item 1 the gallery. The listener object is given this fragment,
        // and onPickImageChosen acts on the chosen index.
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, new UserFragmentDialogClickListener(this))
                .show();
    }

    final void onPickImageChosen(DialogInterface dialog, int which) {
        // Index 0 takes the camera path; any other index opens the gallery with request code 104,
        // which onActivityResult sends to cropImage.
        if (which == 0) {        // 拍照
            requestCameraAndCapture();
        } else {                    // 从相册选择
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 104);
        }
    }

    private void requestCameraAndCapture() {
        // Request code 2001 must match the case in onRequestPermissionsResult, which calls
        // launchCamera once the permission is granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2001);
        } else {
            launchCamera();
        }
    }

    private void launchCamera() {
        // The camera writes the full image into a new media file shared through the FileProvider
        // authority package name + ".fileprovider"; the file and its Uri are kept in fields for
        // the result with code 102.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = CommonUtils.createMediaFile(1);
        cameraUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 102);
    }

    private void cropImage(Uri uri, File file) {
        // Creates the app directory first if it is missing.
        File dirFile = new File(StoragePaths.appDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android N and later, a camera file is reshared as a FileProvider content Uri with
        // read and write grants for the crop app. Gallery results pass a null file, so their Uri
        // is used as-is.
        if (file != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 需要授予读写URI权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (file != null) {
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            }
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //设置裁剪比例与输出尺寸
        intent.putExtra("aspectX", 600);
        intent.putExtra("aspectY", 320);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The crop result goes to the fixed cropUri instead of coming back as data, so request 107
        // only needs the result code.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // 结果写入 MediaStore.EXTRA_OUTPUT 指定的Uri，不通过data返回
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 107);
    }

    private void uploadBackground(Uri uri) {
        if (uri != null) {
            // Uploads the file at tempJpegPath. On success the returned string becomes "bgImg" in
            // the params sent to saveUserInfo along with the user's id; both outcomes show a toast
            // and close the loading dialog, and progress is ignored.
            QiniuUploader.uploadImage(StoragePaths.tempJpegPath, new QiniuUploader.UploadCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    UiUtils.postShortToast(R.string.upload_picture_success);
                    Map<String, String> param = new HashMap<>();
                    param.put("id", user.getId());
                    param.put("bgImg", data);
                    ((UserPresenter) mPresenter).saveUserInfo(param);
                    dismissLoading();
                }

                @Override
                public void onProgress(double data) {

                }

                @Override
                public void onFailure() {
                    UiUtils.postShortToast(R.string.upload_picture_failed);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2001:
                // An empty grantResults array, which comes back when the request is cancelled,
                // counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    UiUtils.showToast("未获取拍照权限！");
                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The VdsAgent click hook runs before the fast-click filter, so it sees every tap,
        // including those that are dropped.
        VdsAgent.onClick(this, v);
        if (!UiUtils.isFastClick()) {
            switch (v.getId()) {
                // One handler serves the top bar, the header views, the footer and the no-network
                // panel, switching on the view id.
                case R.id.btn_login:
                    LoginHelper.checkAndLogin(getChildFragmentManager());
                    break;
                //显示隐私设置提示
                case R.id.tv_my_works:
                    showPrivacyDialog();
                    break;
                //更新用户信息
                case R.id.tv_user_introduction:
                case R.id.tv_user_name:
                case R.id.iv_avatar:
                case R.id.user_introduction_edit:
                case R.id.user_info_edit:
                    // Request code 1 makes onActivityResult re-show the user from UserSession,
                    // whatever result code the editor returns.
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                //背景设置
                case R.id.user_center_bg_edit:
                    showPickImageDialog();
                    break;
                //设置
                case R.id.user_setting:
                    goActivity(AboutActivity.class);
                    break;
                //收藏
                case R.id.rl_collection:
                    Intent collectionIntent = new Intent(mActivity, CollectionActivity.class);
                    // onActivityResult switches to tab 0 when this returns with RESULT_OK.
                    startActivityForResult(collectionIntent, 1003);
                    break;
                //关注的人
                case R.id.rl_follow:
                    Intent followIntent = new Intent(mActivity, FollowActivity.class);
                    // onActivityResult switches to tab 0 only when this returns with result code
                    // 1002.
                    startActivityForResult(followIntent, 1001);
                    break;
                //粉丝
                case R.id.rl_fans:
                    goActivity(FansActivity.class);
                    break;
                //绑定手机
                case R.id.tv_bind_phone:
                    goActivity(BindMobileActivity.class);
                    break;
                //点击作者标签，修改栏目
                case R.id.tv_author_tag:
                    ChangeColumnDialogFragment dialog = new ChangeColumnDialogFragment();
                    FragmentManager fm = getChildFragmentManager();
                    String tag = ChangeColumnDialogFragment.TAG;
                    VdsAgent.showDialogFragment(dialog, fm, tag);
                    break;
                //空页面脚部图片跳转
                case R.id.teach:
                    Intent toTeach = new Intent(mActivity, WebViewActivity.class);
                    toTeach.putExtra("name", "指间秀操作指南");
                    //页面地址
                    toTeach.putExtra("aboutyqx", "http://guide.example/s/teach");
                    startActivity(toTeach);
                    break;
                //点击无网络重新加载
                case R.id.ll_no_network:
                    // While still offline the panel stays and only a toast is shown. Otherwise the
                    // panel hides, loading starts and refresh runs after one second.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        UiUtils.postShortToast(R.string.network_unavailable);
                        return;
                    }
                    llNoNetwork.setVisibility(View.GONE);
                    showLoading();
                    UiUtils.postDelayed(this::refresh, 1000L);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the @Subscribe handlers to the
        // fragment's lifetime, not to its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the other codes and without a result-code test, so any return from
        // UserCenterActivity rebinds the header.
        if (requestCode == 1) {
            showUserInfo(UserSession.getCurrentUser());
        } else if (requestCode == 1001 && resultCode == 1002) { // 发现关注的人
            ((MainActivity) mActivity).selectTab(0);
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) { // 关闭收藏页面
            ((MainActivity) mActivity).selectTab(0);
        } else if (102 == requestCode) {   // 拍照返回
            // With no "data" extra the full image is in cameraFile and goes to cropping. A "data"
            // extra instead yields a thumbnail that is compressed and shown in bgImage, without
            // upload.
            if (Activity.RESULT_OK == resultCode) {
                if (data == null || !data.hasExtra("data")) {
                    cropImage(cameraUri, cameraFile);
                } else {
                    if (data.hasExtra("data")) {
                        Logger.logError(TAG, "===TODO===");
                        WeakReference<Bitmap> thumbnail = new WeakReference<Bitmap>(data.getParcelableExtra("data"));
                        WeakReference<Bitmap> b = new WeakReference<Bitmap>(PictureUtil.compressImage(thumbnail.get()));
                        // 把图片显示在ImageView控件上
                        bgImage.setImageBitmap(b.get());
                    }
                }
            }
        } else if (104 == requestCode) {   //从相册选取照片
            if (Activity.RESULT_OK == resultCode) {
                // Gallery results carry the picked Uri; a null file keeps cropImage from replacing
                // it with a FileProvider Uri.
                cropImage(data.getData(), null);
            }
        } else if (107 == requestCode) {   //裁剪返回
            if (Activity.RESULT_OK == resultCode) {
                // The upload starts before the loading dialog is shown; both callbacks of the
                // upload dismiss it.
                uploadBackground(cropUri);
                showLoadingDialog("图片上传中……");
            }
        }
    }

    @Override
    public void showUserInfo(UserBean user) {
        // A null user is ignored; otherwise the user is saved to UserSession first, because
        // bindUserInfo reads it back from there.
        if (user != null) {
            this.user = user;
            UserSession.saveUser(user);
            bindUserInfo();
        }
    }

    @Override
    public void finishLoading(boolean isLoad) {
        // With no adapter no page has ever been shown, so the no-network panel appears; with an
        // adapter, isLoad false marks the pending load-more as failed. The spinner and refresh
        // indicator always stop.
        if (adapter == null) {
            llNoNetwork.setVisibility(View.VISIBLE);
        }
        if (adapter != null && !isLoad) {
            adapter.loadMoreFail();
        }
        dismissLoading();
        srl.setRefreshing(false);
    }

    @Override
    public void showWorks(List<LongPage> pages, boolean hasNext) {
        dismissLoading();
        llNoNetwork.setVisibility(View.GONE);
        // A true flag marks a reset load from initData, refresh or login: the list is cleared and
        // the index returns to 1. A refresh that delivers 10 items leaves index 2; a load-more
        // that then delivers 4 leaves index 3 and ends paging.
        if (hasNext) {
            pageList.clear();
            pageIndex = 1;
        }
        pageIndex++;

        if (pages != null) {
            pageList.addAll(pages);
        }
        // The adapter, header and footer are created only on the first delivery; later deliveries
        // just notify the adapter of the changed list.
        if (adapter == null) {
            adapter = new WorksAdapter(pageList);
            adapter.setPageSize(10);
            rvPages.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            initHeaderViews();
            initFooterView();
        } else {
            adapter.notifyDataSetChanged();
        }
        // After a reset load the page size is set again and the list scrolls back to the top.
        if (hasNext) {
            adapter.setPageSize(10);
            rvPages.smoothScrollToPosition(0);
        }
        adapter.loadMoreComplete();
        // Fewer than 10 items ends paging. A null list does not, so load-more can fire again.
        if (pages != null && pages.size() < 10) {
            adapter.loadMoreEnd();
        }
        srl.setRefreshing(false);
    }

    //作品列表头部信息
    private void initHeaderViews() {
        // Inflates the profile header and keeps its views in fields, because bindUserInfo,
        // showBackground and showChangeNameHint update them later.
        View headerView = UiUtils.inflate(R.layout.header_fragment_user);

        bgImage = (ImageView) headerView.findViewById(R.id.user_center_bg);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_avatar);
        vipImage = (ImageView) headerView.findViewById(R.id.iv_vip);
        bgEditButton = (ImageView) headerView.findViewById(R.id.user_center_bg_edit);
        userName = (TextView) headerView.findViewById(R.id.tv_user_name);
        authorTag = (TextView) headerView.findViewById(R.id.tv_author_tag);
        introduction = (TextView) headerView.findViewById(R.id.tv_user_introduction);
        introEditButton = (ImageView) headerView.findViewById(R.id.user_introduction_edit);
        collectionLayout = (RelativeLayout) headerView.findViewById(R.id.rl_collection);
        followLayout = (RelativeLayout) headerView.findViewById(R.id.rl_follow);
        fansLayout = (RelativeLayout) headerView.findViewById(R.id.rl_fans);
        collectionCount = (TextView) headerView.findViewById(R.id.tv_collection_cnt);
        followCount = (TextView) headerView.findViewById(R.id.tv_follow_cnt);
        fansCount = (TextView) headerView.findViewById(R.id.tv_fans_cnt);
        bindPhone = (TextView) headerView.findViewById(R.id.tv_bind_phone);
        myWorks = (TextView) headerView.findViewById(R.id.tv_my_works);

        // Each clickable header view routes to onClick and is paired with a ConsumeTouchListener.
        avatarImage.setOnClickListener(this);
        avatarImage.setOnTouchListener(new ConsumeTouchListener());

        vipImage.setOnClickListener(this);
        vipImage.setOnTouchListener(new ConsumeTouchListener());

        bgEditButton.setOnClickListener(this);
        bgEditButton.setOnTouchListener(new ConsumeTouchListener());

        userName.setOnClickListener(this);
        userName.setOnTouchListener(new ConsumeTouchListener());

        introduction.setOnClickListener(this);
        introduction.setOnTouchListener(new ConsumeTouchListener());

        introEditButton.setOnClickListener(this);
        introEditButton.setOnTouchListener(new ConsumeTouchListener());

        authorTag.setOnClickListener(this);
        authorTag.setOnTouchListener(new ConsumeTouchListener());

        collectionLayout.setOnClickListener(this);
        collectionLayout.setOnTouchListener(new ConsumeTouchListener());

        followLayout.setOnClickListener(this);
        followLayout.setOnTouchListener(new ConsumeTouchListener());

        fansLayout.setOnClickListener(this);
        fansLayout.setOnTouchListener(new ConsumeTouchListener());

        bindPhone.setOnClickListener(this);
        bindPhone.setOnTouchListener(new ConsumeTouchListener());

        myWorks.setOnClickListener(this);
        myWorks.setOnTouchListener(new ConsumeTouchListener());

        // The header views are filled before the header is added to the adapter.
        bindUserInfo();
        adapter.addHeaderView(headerView);
    }

    //作品列表底部的教程入口
    private void initFooterView() {
        // The footer's teach row routes to onClick, which opens the guide page in WebViewActivity.
        View footerView = UiUtils.inflate(R.layout.footer_teach);
        RelativeLayout teach = (RelativeLayout) footerView.findViewById(R.id.teach);
        teach.setOnClickListener(this);

        RoundedImageView cover = (RoundedImageView) footerView.findViewById(R.id.teach_cover);
        ImageLoader.loadResourceFit(R.drawable.ic_teach_cover, cover);
        adapter.addFooterView(footerView);
    }

    // 绑定用户信息
    private void bindUserInfo() {
        // Ignores any passed user and reads UserSession.getCurrentUser(); a null user or missing
        // header view throws, and the exception is only logged.
        try {
            // 显示用户信息
            user = UserSession.getCurrentUser();

            String name = user.getName();
            // The user's own name comes first and the stored name second; the same text goes to
            // the header and to the small top-bar title.
            if (!TextUtils.isEmpty(name)) {
                userName.setText(name);
                tvUserNameTop.setText(name);
            } else if (weixinName != null) {
                userName.setText(weixinName);
                tvUserNameTop.setText(weixinName);
            }

            if (!TextUtils.isEmpty(user.getIntroduction())) {
                introduction.setText(user.getIntroduction());
            } else {
                introduction.setText("这个人很懒，什么都没有留下~");
            }

            //设置性别图标
            int pixel = UiUtils.dpToPx(14);
            if (user.getSex() == 1) {//男
                Drawable sexMan = getResources().getDrawable(R.drawable.ic_man);
                sexMan.setBounds(0, 0, sexMan.getMinimumWidth(), sexMan.getMinimumHeight());
                userName.setCompoundDrawables(null, null, sexMan, null);

                sexMan.setBounds(0, 0, pixel, pixel);
                tvUserNameTop.setCompoundDrawables(null, null, sexMan, null);
            } else {//女
                Drawable sexWoman = getResources().getDrawable(R.drawable.ic_woman);
                sexWoman.setBounds(0, 0, sexWoman.getMinimumWidth(), sexWoman.getMinimumHeight());
                userName.setCompoundDrawables(null, null, sexWoman, null);

                sexWoman.setBounds(0, 0, pixel, pixel);
                tvUserNameTop.setCompoundDrawables(null, null, sexWoman, null);
            }

            // 显示用户头像
            String headImgUrl = user.getHeadImg();
            // Avatar URLs that do not contain "qlogo" are put on RESOURCE_HOST after
            // PathUtils.trimLeadingSlashes; those that contain it, and null, are passed on
            // unchanged, and the loader falls back to ic_user_default.
            if (headImgUrl != null && !headImgUrl.contains("qlogo")) {
                headImgUrl = ServerUrls.RESOURCE_HOST + PathUtils.trimLeadingSlashes(headImgUrl);
            }
            ImageLoader.loadCircleOptional(headImgUrl, R.dimen.img_width68, R.dimen.img_height68,
                    avatarImage, R.drawable.ic_user_default);

            // 显示用户背景图
            String bgImgUrl = user.getBgImg();
            ImageLoader.loadSizedOptional(bgImgUrl, R.dimen.img_300, R.dimen.img_160,
                    bgImage, R.drawable.ic_user_center_bg);

            // Only applyStatus 2 shows the author tag and the VIP icon; every other value hides
            // both.
            if (user.getApplyStatus() == 2) {  //已通过申请
                authorTag.setVisibility(View.VISIBLE);
                vipImage.setVisibility(View.VISIBLE);
            } else {
                authorTag.setVisibility(View.GONE);
                vipImage.setVisibility(View.GONE);
            }

            // Concatenating with "" turns the numeric counts into text for setText.
            collectionCount.setText("" + user.getCollectCount());
            followCount.setText("" + user.getFollowCount());
            fansCount.setText("" + user.getFansCount());
            // Stores the user's type in preferences under "user_type".
            PreferenceUtil.setInt("user_type", user.getType());
            // The bind-phone entry is shown only while the user has no phone number.
            bindPhone.setVisibility(TextUtils.isEmpty(user.getPhone()) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.logError(TAG, e.toString());
        }
    }

    @Override
    public void showBackground(String url) {
        // Called by the presenter; loads at the same size and with the same placeholder as
        // bindUserInfo uses for the background.
        ImageLoader.loadSizedOptional(url, R.dimen.img_300, R.dimen.img_160, bgImage, R.drawable.ic_user_center_bg);
    }

    @Override
    public void onLoadMoreRequested() {
        // The reset flag is false so that showWorks appends rather than clearing.
        loadPages(pageIndex, false);  // 加载下一页
    }

    /* ***************************************************************************
     * Event Bus
     *************************************************************************** */
    //移动端用户登录
    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        // A login reloads the profile and page 1; refresh also hides the not-login panel.
        showLoading();
        refresh();
    }

    //移动用户退出登录
    @Subscribe
    public void onUserLogout(UserLogoutEvent event) {
        // The header stays, because the adapter is kept; only the works are cleared and the
        // not-login panel is shown.
        llNoNetwork.setVisibility(View.GONE);
        llNotLogin.setVisibility(View.VISIBLE);
        pageList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //刷新页面数据
    @Subscribe
    public void onRefreshPageListEvent(DataChangedEvent event) {
        // Any DataChangedEvent reloads both the profile and page 1.
        refresh();
    }

    @Subscribe
    public void onUpdateUserInfo(FollowChangedEvent event) {
        ((UserPresenter) mPresenter).loadUserInfo();
    }

    /* ***************************************************************************
     * methods
     *************************************************************************** */
    public void refresh() {
        // Hides the not-login panel, then requests user info and page 1 with the reset flag.
        llNotLogin.setVisibility(View.GONE);
        ((UserPresenter) mPresenter).loadUserInfo();
        loadPages(1, true);  // 重新加载第一页
    }

    private void loadPages(int pageNum, boolean hasNext) {
        // No request is made while mPresenter is null; the works are requested for
        // UserSession.getUserId().
        if (mPresenter != null) {
            ((UserPresenter) mPresenter).loadUserWorks(pageNum, UserSession.getUserId(), hasNext);
        }
    }

    private void shareWork(int position) {
        Intent shareIntent = new Intent(mActivity, ShareActivity.class);
        // Passes the LongPage at this position in pageList to ShareActivity under "page_info".
        shareIntent.putExtra("page_info", pageList.get(position));
        startActivity(shareIntent);
    }

    /* *************显示修改昵称提示***************************** */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only when the fragment becomes visible with a session id; the 300ms delay runs before
        // the header's position is measured.
        if (isVisibleToUser && !TextUtils.isEmpty(SessionUtils.getSessionId())) {
            UiUtils.postDelayed(this::showChangeNameHint, 300L);
        }
    }

    private void showChangeNameHint() {
        // Shown once: the preference flag is set after the first display, and a null introduction
        // (no header yet) skips it without setting the flag. The dialog's vertical offset is the
        // introduction's on-screen y.
        if (!PreferenceUtil.getBoolean("change_name_hint", false) && introduction != null) {
            ChangeUserNameHintDialogFragment dialog = new ChangeUserNameHintDialogFragment();
            int[] location = new int[2];
            introduction.getLocationOnScreen(location);
            dialog.setYOffset(location[1]);
            FragmentManager fm = getChildFragmentManager();
            String tag = ChangeUserNameHintDialogFragment.TAG;
            VdsAgent.showDialogFragment(dialog, fm, tag);
            PreferenceUtil.setBoolean("change_name_hint", true);
        }
    }
}
