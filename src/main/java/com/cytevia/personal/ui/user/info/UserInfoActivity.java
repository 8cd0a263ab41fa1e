/*
 * Shows a user's profile page: a header with name, gender icon, VIP badge, avatar, background and
 * follow/fans/collection counts, above a paged list of their works. loadUserInfo asks the
 * presenter for the user and first page; showUserWithPages builds the adapter once, binds header
 * and follow button, and resets paging, while onLoadMoreRequested and showPages append pages.
 * Follow and unfollow go through toggleFollow and the presenter, whose callbacks adjust counts and
 * button text and post a FollowChangedEvent. Scrolling fades in the title bar, and a login event
 * reloads everything.
 */
package com.cytevia.personal.ui.user.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.collection.CollectionActivity;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.follow.FollowActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.works.WorksBaseActivity;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.LoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户个人信息
 */
public class UserInfoActivity extends WorksBaseActivity<UserInfoPresenter> implements UserInfoView
        , View.OnClickListener, CommonAdapter.OnLoadMoreListener {
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_pages)
    RecyclerView rvWorks;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.title_bg)
    View titleBg;
    @BindView(R.id.tv_user_name_top)
    TextView tvUserNameTop;
    @BindView(R.id.tv_go_main)
    TextView tvGoMain;

    /**
     * Id of the profile being shown. It is set from the intent in preLoad and onNewIntent, sent
     * with every request, and compared with the session user to hide the follow button.
     */
    private String userId;

    /**
     * Null until the first showUserWithPages; showPages and showNoPages call it without a check.
     */
    private WorkAdapter workAdapter;

    /**
     * The user last bound by bindHeader; onActivityResult and openComments read it.
     */
    private UserBean user;
    private TextView followButton;
    private TextView fansCountView;
    private TextView followCountView;
    private TextView collectionCountView;
    private View followLayout;
    private View fansLayout;
    private View collectionLayout;
    private View header;
    /**
     * Obtained from getPages and only changed in place with clear and addAll, each change followed
     * by notifying workAdapter.
     */
    private List<LongPage> loadedPages;
    /**
     * The next page number to request. The first load brings page 1 together with the user, so
     * showUserWithPages resets this to 2, and each appended page advances it.
     */
    private int pageIndex = 1;

    @Override
    protected UserInfoPresenter createPresenter() {
        return createUserPresenter();
    }

    @Override
    protected void preLoad() {
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_user_info;
    }

    protected UserInfoPresenter createUserPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        tvGoMain.setOnClickListener(this);
        // After a failed load, the reload action repeats the same request with the current userId.
        loadingView.setReloadListener(this::loadUserInfo);
        rvWorks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event recomputes the title bar's look from the estimated scroll
                // distance.
                int i = getScrollOffset();
                formatCount(i);
            }
        });
        rvWorks.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // Rapid repeat taps are ignored, so only one browse screen opens.
                if (!UiUtils.isFastClick()) {
                    LongPage longPage = (LongPage) adapter.getData().get(position);
                    Intent intent = new Intent(UserInfoActivity.this, BrowseActivity.class);
                    intent.putExtra("works_code", longPage.getCode());
                    intent.putExtra("user_info_into", true);
                    // Request code 1400 is matched in onActivityResult to read back the follow
                    // status the browse screen returns.
                    startActivityForResult(intent, 1400);
                    UserInfoActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // This list has to be set before any load result arrives, because showUserWithPages and
        // showPages write into it.
        loadedPages = getPages();
        StatusBarUtils.setStatusBarDarkMode(this, true);
        // Registered here and unregistered in onDestroy, so onUserLogin can reload the page for as
        // long as the activity lives.
        EventBus.getDefault().register(this);
        loadingView.setLoading();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvWorks.setLayoutManager(linearLayoutManager);
        rvWorks.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(4).color(getResources().getColor(R.color.white))
                .margin(UiUtils.getDimensionPixelSize(R.dimen.space_middle),
                        UiUtils.getDimensionPixelSize(R.dimen.space_middle)).build());
        loadUserInfo();

        // With the magicWindowInto extra, a login check starts right after the first load request.
        // The same extra also changes what onBackPressed does.
        boolean isMagic = getIntent().getBooleanExtra("magicWindowInto", false);
        if (isMagic) {
            // 魔窗跳转进入时检查登录
            LoginHelper.checkAndLogin(getSupportFragmentManager());
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The activity is reused for another user: userId is replaced and everything reloads. The
        // header is rebound for the new user in showUserWithPages.
        userId = intent.getStringExtra("userId");
        loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1401 result from the browse screen opened with 1400 applies. The status comes
        // from "result_back" (default 0), and only the button text is refreshed, not the counts.
        if (requestCode == 1400
                && resultCode == 1401 && data != null) {
            user.setStatus(data.getIntExtra("result_back", 0));
            updateFollowText(user);
        }
    }

    private void loadUserInfo() {
        // A logged-out session sends null as the viewer id.
        String currentUserId = UserSession.getCurrentUser() != null ? UserSession.getCurrentUser().getId() : null;
        mPresenter.loadUserInfo(userId, currentUserId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_go_main:
                goActivity(MainActivity.class);
                break;
        }
    }

    @Override
    public void showNoPages() {
        // pageIndex stays unchanged here, so the next load-more asks for the same page again.
        workAdapter.loadMoreFail();
    }

    @Override
    public void showPages(List<LongPage> pages) {
        // Each appended page moves pageIndex on. A page shorter than 10 items, the page size
        // passed to openLoadMore, ends load-more: 10 items leave it open, 7 close it.
        pageIndex++;
        loadedPages.addAll(pages);
        workAdapter.notifyDataSetChanged();
        workAdapter.loadMoreComplete();
        if (pages.size() < 10) {
            workAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showUserLoadError() {
        loadingView.setLoadFail();
    }

    @Override
    public void showUserWithPages(UserBean user, List<LongPage> pages) {
        loadingView.setLoadSucceed();
        // The adapter is created once; every load, such as after login or a new intent, rebinds
        // the header, follow button and list.
        if (workAdapter == null) {
            workAdapter = getAdapter();
            rvWorks.setAdapter(workAdapter);
            workAdapter.setOnLoadMoreListener(this);
        }
        // bindHeader needs workAdapter to be set already, because a new header is added to it. It
        // must also run before bindFollowButton, which uses the followButton view that bindHeader
        // assigns.
        bindHeader(user);
        bindFollowButton(user);
        // A reload replaces the list contents instead of appending. Load-more is then reopened
        // with page size 10, and paging restarts at page 2.
        loadedPages.clear();
        loadedPages.addAll(pages);
        workAdapter.notifyDataSetChanged();
        workAdapter.openLoadMore(10);
        pageIndex = 2;
    }

    @Override
    public void onUserFollowed(UserBean user) {
        dismissLoading();
        // Adds one to the user's fan count, shows it, and sets the button text from the user's
        // status. Other screens are told through a FollowChangedEvent.
        user.setFansCount(user.getFansCount() + 1);
        fansCountView.setText(String.valueOf(user.getFansCount()));
        updateFollowText(user);
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void onFollowFailed() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void onUserUnfollowed(final UserBean user) {
        dismissLoading();
        // Status 0 makes the next tap follow at once instead of asking for confirmation. The fan
        // count drops by one.
        user.setStatus(0);
        user.setFansCount(user.getFansCount() - 1);
        fansCountView.setText(String.valueOf(user.getFansCount()));
        followButton.setText("+关注");
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void onUnfollowFailed() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void onBackPressed() {
        // When opened through the magicWindowInto extra, back starts this package's launch intent
        // and finishes instead of returning. The slide transition applies in both cases.
        boolean isMagic = getIntent().getBooleanExtra("magicWindowInto", false);
        if (isMagic) {
            // 魔窗进入时，返回打开app首页
            Intent launcherIntent = getPackageManager().getLaunchIntentForPackage("com.cytevia.personal");
            startActivity(launcherIntent);
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onLoadMoreRequested() {
        String currentUserId = UserSession.getCurrentUser() != null ? UserSession.getCurrentUser().getId() : null;
        // Requests the page in pageIndex, which only showPages advances.
        mPresenter.loadPages(pageIndex, userId, currentUserId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initContent.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        loadUserInfo();
    }

    /**
     * Builds the header from the loaded user, inflating it on the first load and rebinding it
     * afterwards; also stores that user, which later handlers read.
     */
    private void bindHeader(final UserBean user) {
        // The user is stored before any view work, so the result and comment handlers see the most
        // recently bound user.
        this.user = user;
        boolean newHeader = header == null;
        if (newHeader) {
            header = UiUtils.inflate(R.layout.header_user_info);
        }
        TextView centerTitle = (TextView) header.findViewById(R.id.user_center_title);
        TextView userName = (TextView) header.findViewById(R.id.tv_user_name);
        TextView userDesc = (TextView) header.findViewById(R.id.tv_user_desc);
        String nickname = user.getName();
        // An empty or null introduction falls back to a fixed placeholder text.
        userDesc.setText(TextUtils.isEmpty(user.getIntroduction()) ? "这个人很懒什么都没有留下" : user.getIntroduction());
        tvUserNameTop.setText(nickname);
        userName.setText(nickname);
        centerTitle.setText(nickname);

        int userNameIconSize = UiUtils.dpToPx(14);
        // Sex 1 shows the man icon and any other value the woman icon, on both the title-bar name
        // and the header name.
        if (user.getSex() == 1) {
            Drawable manDrawable = getResources().getDrawable(R.drawable.ic_man);
            manDrawable.setBounds(0, 0, manDrawable.getMinimumWidth(), manDrawable.getMinimumHeight());
            tvUserNameTop.setCompoundDrawables(null, null, manDrawable, null);
            manDrawable.setBounds(0, 0, userNameIconSize, userNameIconSize);

            userName.setCompoundDrawables(null, null, manDrawable, null);
        } else {
            Drawable womanDrawable = getResources().getDrawable(R.drawable.ic_woman);
            womanDrawable.setBounds(0, 0, womanDrawable.getMinimumWidth(), womanDrawable.getMinimumHeight());
            tvUserNameTop.setCompoundDrawables(null, null, womanDrawable, null);

            womanDrawable.setBounds(0, 0, userNameIconSize, userNameIconSize);

            userName.setCompoundDrawables(null, null, womanDrawable, null);
        }
        // The VIP badge is shown only for users whose application was approved.
        header.findViewById(R.id.iv_vip).setVisibility(user.getApplyStatus() == 2 ? View.VISIBLE : View.GONE);

        String avatarUrl = user.getHeadImg();
        // Same avatar rule as the dialog card: a path without "qlogo" is trimmed and prefixed with
        // RESOURCE_HOST, and a null path passes through unchanged.
        if (avatarUrl != null && !avatarUrl.contains("qlogo")) {
            avatarUrl = ServerUrls.RESOURCE_HOST + PathUtils.trimLeadingSlashes(avatarUrl);
        }
        ImageLoader.loadCircleOptional(avatarUrl,
                R.dimen.img_width_common, R.dimen.img_height_common,
                (ImageView) header.findViewById(R.id.iv_user_avatar), R.drawable.ic_user_default);


        ImageView bg = (ImageView) header.findViewById(R.id.user_center_bg);
        ImageLoader.loadSizedOptional(user.getBgImg(), R.dimen.img_300, R.dimen.img_160, bg, R.drawable.ic_user_center_bg);
        // The count views are looked up again on each bind and kept in fields, so the follow
        // callbacks can update the fan count directly.
        followCountView = (TextView) header.findViewById(R.id.tv_follow);
        followCountView.setText(String.valueOf(user.getFollowCount()));
        collectionCountView = (TextView) header.findViewById(R.id.tv_collection);
        collectionCountView.setText(String.valueOf(user.getCollectCount()));
        fansCountView = (TextView) header.findViewById(R.id.tv_fans);
        fansCountView.setText(String.valueOf(user.getFansCount()));
        followLayout = header.findViewById(R.id.ll_follow);
        followLayout.setOnTouchListener(new ConsumeTouchListener());
        // Each listener is given this bind's user, so after a reload the new listeners replace the
        // old ones and act on the new user.
        followLayout.setOnClickListener(new FirstActionClickListener(this, user));
        fansLayout = header.findViewById(R.id.ll_fans);
        collectionLayout = header.findViewById(R.id.ll_collection);
        collectionLayout.setOnTouchListener(new ConsumeTouchListener());
        collectionLayout.setOnClickListener(new SecondActionClickListener(this, user));

        fansLayout.setOnTouchListener(new ConsumeTouchListener());
        fansLayout.setOnClickListener(new ThirdActionClickListener(this, user));
        followButton = (TextView) header.findViewById(R.id.tv_add_follow);
        // Only a freshly inflated header is added, so repeated loads do not stack headers.
        if (newHeader) {
            workAdapter.addHeaderView(header);
        }
    }

    final void onFollowListClick(UserBean user, View view) {
        // No follow list opens when the user follows nobody.
        if (user.getFollowCount() == 0) {
            return;
        }
        Intent intent = new Intent(mContext, FollowActivity.class);
        intent.putExtra("author_into", true);
        intent.putExtra("author_id", user.getId());
        startActivity(intent);
    }

    final void onCollectionClick(UserBean user, View view) {
        // Unlike the follow and fans lists, the collection screen opens whatever the count is.
        Intent intent = new Intent(this, CollectionActivity.class);
        intent.putExtra("userId", user.getId());
        startActivity(intent);
    }

    final void onFansListClick(UserBean user, View view) {
        // The same zero-count guard as the follow list, here for fans.
        if (user.getFansCount() == 0) {
            return;
        }
        Intent intent = new Intent(mContext, FansActivity.class);
        intent.putExtra("author_into", true);
        intent.putExtra("author_id", user.getId());
        startActivity(intent);
    }

    private void bindFollowButton(final UserBean user) {
        // On one's own profile the button is hidden. For anyone else it is shown, labelled from
        // the status, and given a fresh listener for this user.
        if (UserSession.getCurrentUser() != null && userId.equals(UserSession.getCurrentUser().getId())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            updateFollowText(user);
            followButton.setOnTouchListener(new ConsumeTouchListener());
            followButton.setOnClickListener(new FourthActionClickListener(this, user));
        }
    }

    final void onFollowButtonClick(final UserBean user, View view) {
        toggleFollow(user);
    }

    private void updateFollowText(UserBean user) {
        // Status 2 reads as mutual follow, 1 as followed, and any other value as the follow
        // prompt.
        if (user.getStatus() == 2) {
            followButton.setText("互相关注");
        } else if (user.getStatus() == 1) {
            followButton.setText("已关注");
        } else {
            followButton.setText("+关注");
        }
    }

    private void toggleFollow(UserBean user) {
        // Nothing happens unless the login check passes. Status 0 follows at once behind a loading
        // indicator; any other status asks for confirmation before unfollowing.
        if (LoginHelper.checkAndLogin(getSupportFragmentManager())) {
            if (user.getStatus() == 0) {
                showLoading();
                mPresenter.followUser(user);
            } else {
                confirmUnfollow(user);
            }
        }
    }

    private void confirmUnfollow(final UserBean user) {
        // The negative button has no listener, so cancelling only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认不再关注此人？")
                .setPositiveButton("确定", new ConfirmDialogClickListener(this, user))
                .setNegativeButton("取消", null)
                .show();
    }

    final void onUnfollowConfirmed(UserBean user, DialogInterface dialog, int which) {
        // The loading indicator stays until onUserUnfollowed or onUnfollowFailed dismisses it.
        showLoading();
        mPresenter.unfollowUser(user);
    }

    /**
     * Estimates the scroll distance as if every row above had the first visible row's height. For
     * example, position 2, height 300 and top -50 give 2*300+50 = 650 pixels. With no visible
     * child it returns 0.
     */
    public int getScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvWorks.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            int itemHeight = firstVisibleChildView.getHeight();
            return (position) * itemHeight - firstVisibleChildView.getTop();
        }
        return 0;
    }

    private void formatCount(int scrollY) {
        // Maps the scroll to a fraction over 150dp, capped at 1, with values at or below 0.05
        // snapped to 0. At 75dp the fraction is 0.5: the back icon turns blue, the go-main text
        // turns black and the status bar switches. The divider appears at 0.8 and the top name at
        // 1.
        float f = (float) scrollY / UiUtils.dpToPx(150);
        if (f >= 1) {
            f = 1;
        }
        if (f <= 0.05) {
            f = 0;
        }
        titleBg.setAlpha(f);
        tvUserNameTop.setVisibility(f >= 1 ? View.VISIBLE : View.GONE);
        ivBack.setImageResource(f >= 0.5 ? R.drawable.ic_back_blue : R.drawable.ic_back);
        tvGoMain.setTextColor(UiUtils.getColor(f >= 0.5 ? R.color.black : R.color.white));
        divider.setVisibility(f >= 0.8 ? View.VISIBLE : View.GONE);
        StatusBarUtils.setTranslucentStatusBar(this, f >= 0.5);
    }

    @Override
    public void openComments(LongPage item) {
        // Works with no comments only show a toast.
        if (item.getCommentNum() <= 0) {
            UiUtils.postShortToast("还没有评论哦！");
        } else {
            boolean myselfWork = false;
            // The work counts as the viewer's own only when the session user id and the shown
            // user's id are both non-null and equal.
            if (UserSession.getUserId() != null && user.getId() != null && UserSession.getUserId().equals(user.getId())) {
                myselfWork = true;
            }
            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("fotoId", item.getId());
            intent.putExtra("myselfWork", myselfWork);
            startActivity(intent);
        }
    }
}
