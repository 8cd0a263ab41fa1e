/*
 * Shows a paged, pull-to-refresh list of recommended authors, each with an avatar, a name, tags, a
 * follow button and a horizontal row of work covers. initViews asks the presenter for page 1, and
 * the presenter answers through showAuthors, showError, updateFollowStatus and onUnfollowResult,
 * which fill or update the shared authors list and adapter. Follow and apply actions first check
 * for a session id and open the third-party login dialog when there is none. Login and logout
 * events drop the adapter and the list and reload page 1, so the apply header is decided again for
 * the new user.
 */
package com.cytevia.personal.ui.find.author;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.ApplyTagRefreshEvent;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.base.adapter.listener.TouchFeedbackListener;
import com.cytevia.personal.model.domain.FindAuthorBean;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.author.apply.ApplyColumnDialogFragment;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 找作者
 */
public class FindAuthorFragment extends BaseFragment implements FindAuthorView {
    @BindView(R.id.find_author_srl)
    SwipeRefreshLayout findAuthorSrl;
    @BindView(R.id.find_author_rv)
    RecyclerView findAuthorRv;
    @BindView(R.id.find_author_no_network)
    TextView noNetwork;
    /**
     * Last page requested; loadNextPage increments it and every reload path resets it to 1.
     */
    private int page;
    private FindAuthorAdapter adapter;
    /**
     * Data behind the adapter; created on first use in showAuthors and set to null on login or
     * logout so the next load rebuilds it.
     */
    private List<FindAuthorBean.ListBean> authors;
    /**
     * Header asking the user to become a recommended author; stays null when the header was never
     * added, which onRefreshApplyTagEvent checks.
     */
    private TextView applyButton;

    private void toggleFollow(FindAuthorBean.ListBean author) {
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ThirdLoginFragment thirdLoginFragment = new ThirdLoginFragment();
            FragmentManager fragmentManager = getFragmentManager();
            // dialogs are shown through VdsAgent so GrowingIO can track them
            if (!(thirdLoginFragment instanceof DialogFragment)) {
                thirdLoginFragment.show(fragmentManager, ThirdLoginFragment.TAG);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) thirdLoginFragment, fragmentManager, ThirdLoginFragment.TAG);
            }
        } else {
            // Authors with an empty user id are ignored. Status 0 means not followed, so any other
            // value (1 following, 2 mutual) goes through the unfollow confirmation instead.
            if (!author.getUserId().isEmpty()) {
                if (author.getStatus() == 0) {
                    ((FindAuthorPresenter) presenter).follow(author.getUserId());
                } else {
                    confirmUnfollow(author);
                }
            }
        }
    }

    /**
     * Does nothing when no presenter exists; results arrive later through showAuthors or
     * showError.
     */
    private void loadPage(int page) {
        if (presenter != null) {
            ((FindAuthorPresenter) presenter).loadAuthors(UserSession.getUserId(), page);
        }
    }

    /**
     * Only the positive button goes on to unfollowConfirmed; the negative button just closes the
     * dialog.
     */
    private void confirmUnfollow(final FindAuthorBean.ListBean author) {
        final DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unfollowConfirmed(author, dialog, which);
            }
        };
        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("确定不在关注此人？")
                .setPositiveButton("确认", l)
                .setNegativeButton("取消", null).show();
    }

    /**
     * Maps apply status to header text: -1 is rejected (apply again), 1 is under review, and any
     * other value gives the default invitation to apply.
     */
    private String applyStatusText(int applyStatus) {
        return applyStatus == -1 ? "您的申请未通过，重新申请" :
                applyStatus == 1 ? "您的申请正在审核中" :
                "申请成为推荐作者";
    }

    /**
     * Maps follow status to button text: 1 is following, 2 is mutual follow, and anything else, 0
     * included, gives the follow prompt.
     */
    private String followStatusText(int followStatus) {
        return followStatus == 1 ? "已关注" :
                followStatus == 2 ? "互相关注" :
                "关注TA";
    }

    /**
     * Factory that starts at page 1; initViews sets page to 1 again before the first load.
     */
    public static FindAuthorFragment newInstance() {
        FindAuthorFragment fragment = new FindAuthorFragment();
        fragment.page = 1;
        return fragment;
    }

    /**
     * Builds the full-width 48dp header in code and adds it to the adapter, so it must run after
     * the adapter exists, as it does in showAuthors.
     */
    private void addApplyButton() {
        applyButton = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(48));
        applyButton.setLayoutParams(params);
        applyButton.setBackgroundResource(R.drawable.shape_bg_gradient_apply);
        applyButton.setTextColor(Color.WHITE);
        applyButton.setTextSize(16);
        applyButton.setGravity(Gravity.CENTER);
        applyButton.setOnTouchListener(new TouchFeedbackListener());
        applyButton.setOnClickListener(v -> onApplyClick(v));
        refreshApplyButton();
        adapter.addHeaderView(applyButton);
    }

    /**
     * A missing current user counts as status 0. Status 1 (under review) makes the button
     * unclickable, and any other status restores clicks, so repeated calls keep text and
     * clickability in step.
     */
    private void refreshApplyButton() {
        applyButton.setText(applyStatusText(UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getApplyStatus()));
        if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getApplyStatus() == 1) {
            applyButton.setClickable(false);
        } else {
            applyButton.setClickable(true);
        }
    }

    /**
     * Opens the apply dialog with the child fragment manager, whereas the login dialog uses the
     * manager this fragment belongs to.
     */
    private void showApplyDialog() {
        ApplyColumnDialogFragment dialog = new ApplyColumnDialogFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(childFragmentManager, ApplyColumnDialogFragment.TAG);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, childFragmentManager, ApplyColumnDialogFragment.TAG);
        }
    }

    /**
     * Only error type 1 switches to the no-network view; other types just end the loading
     * indicator.
     */
    @Override
    public void showError(int errorType) {
        dismissLoading();
        if (errorType == 1) {
            noNetwork.setVisibility(VISIBLE);
            findAuthorSrl.setVisibility(GONE);
        }
    }

    /**
     * Binds one author row; the avatar, name and tag child clicks registered here are handled in
     * bindListeners.
     */
    class FindAuthorAdapter extends CommonAdapter<FindAuthorBean.ListBean> {
        FindAuthorAdapter(List<FindAuthorBean.ListBean> dataList) {
            super(dataList);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_find_author;
        }

        /**
         * Adds a 10dp-wide blank view that pads the start or end of the works row, and returns the
         * same parent.
         */
        @NonNull
        private LinearLayout appendSpacer(LinearLayout parent) {
            TextView spacer = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(10), MATCH_PARENT);
            spacer.setLayoutParams(params);
            parent.addView(spacer);
            return parent;
        }

        @Override
        protected void convert(BaseViewHolder helper, FindAuthorBean.ListBean authorInfo, int position) {
            // Absolute URLs are used as they are, while relative paths get resourceHost in front,
            // e.g. "/a.jpg" becomes resourceHost + "/a.jpg". A null path falls back to the logo
            // drawable.
            if (authorInfo.getHeadImg() != null) {
                String headImg = authorInfo.getHeadImg().startsWith("http://") || authorInfo
                        .getHeadImg().startsWith("https://") ? authorInfo.getHeadImg() :
                        ServerUrls.resourceHost + authorInfo.getHeadImg();
                helper.setImageUrl(R.id.author_head_img, headImg, R.dimen.img_width20, R.dimen
                        .img_height20);
            } else {
                helper.setImageResource(R.id.author_head_img, R.drawable.logoicon, R.dimen.img_width20, R.dimen
                        .img_height20);
            }
            // Names longer than 12 characters are cut to 11 plus "...", so a 15-character name
            // shows 11 characters and the ellipsis. Commas in the tag become slashes. The follow
            // button is hidden only when a logged-in user sees their own entry.
            String authorName = authorInfo.getName();
            helper.setText(R.id.author_name, authorName.length() > 12 ? authorName.substring(0, 11) + "..." : authorName).setText(R.id.author_tag, authorInfo.getTag().replace(",", "/"))
                    .setText(R.id.author_follow_tag, followStatusText(authorInfo.getStatus()))
                    .setVisible(R.id.author_follow_tag, UserSession.getUserId() == null || !authorInfo.getUserId().equals(UserSession.getUserId()))
                    .addOnClickListener(R.id.author_follow_tag)
                    .setOnClickListener(R.id.author_follow_tag, v -> onFollowClick(authorInfo, v));
            // Rows are recycled, so old covers are removed before rebuilding; without this, each
            // rebind would append more images to the row.
            LinearLayout worksRow = (LinearLayout) helper.getView(R.id.author_works);
            worksRow.removeAllViews();
            worksRow = appendSpacer(worksRow);
            // Each cover is 200dp wide with 6dp side margins, and all covers of a row share this
            // one params object.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(200), MATCH_PARENT);
            params.setMargins(UiUtils.dpToPx(6), 0, UiUtils.dpToPx(6), 0);
            for (int i = 0; i < authorInfo.getFotoList().size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                String coverUrl = ServerUrls.resourceHost + ((WorksInfo) authorInfo.getFotoList().get(i)).getCover();
                ImageLoader.loadCropRounded(coverUrl, imageView, 6);
                // Copied into a final local so that each lambda opens the cover that was tapped.
                final int index = i;
                imageView.setOnClickListener(v -> openWork(authorInfo, index, v));
                worksRow.addView(imageView);
            }
            worksRow = appendSpacer(worksRow);
            helper.addOnClickListener(R.id.author_head_img).addOnClickListener(R.id.author_name).addOnClickListener(R.id.author_tag);
        }

        /**
         * Passes the tapped WorksInfo to BrowseActivity and slides the new screen in from the
         * right.
         */
        void openWork(FindAuthorBean.ListBean authorInfo, int i, View v) {
            Intent intent = new Intent(context, BrowseActivity.class);
            intent.putExtra("work_info", (WorksInfo) authorInfo.getFotoList().get(i));
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

        void onFollowClick(FindAuthorBean.ListBean authorInfo, View v) {
            toggleFollow(authorInfo);
        }
    }

    /**
     * With no session id this shows the login dialog. With apply status 1 (under review) it does
     * nothing, matching the unclickable state set by refreshApplyButton. Otherwise it opens the
     * apply dialog.
     */
    void onApplyClick(View v) {
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ThirdLoginFragment thirdLoginFragment = new ThirdLoginFragment();
            FragmentManager fragmentManager = getFragmentManager();
            if (!(thirdLoginFragment instanceof DialogFragment)) {
                thirdLoginFragment.show(fragmentManager, ThirdLoginFragment.TAG);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) thirdLoginFragment, fragmentManager, ThirdLoginFragment.TAG);
            }
        } else {
            if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getApplyStatus() == 1) {
                // 审核中，按钮不可点击
            } else {
                showApplyDialog();
            }
        }
    }

    /**
     * Called from the dialog's positive button; the list row changes only later, when the
     * presenter calls onUnfollowResult.
     */
    void unfollowConfirmed(FindAuthorBean.ListBean author, DialogInterface dialog, int which) {
        ((FindAuthorPresenter) presenter).unfollow(author.getUserId());
    }

    /**
     * Handles every page result. It hides the no-network view, creates the list and adapter on
     * first use, and adds the apply header unless the user's apply status is 2.
     */
    @Override
    public void showAuthors(FindAuthorBean list, int page) {
        dismissLoading();
        noNetwork.setVisibility(GONE);
        findAuthorSrl.setVisibility(VISIBLE);
        if (authors == null) {
            authors = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FindAuthorAdapter(authors);
            if (UserSession.getCurrentUser() == null || UserSession.getCurrentUser().getApplyStatus() != 2) {
                addApplyButton();
            }
            findAuthorRv.setAdapter(adapter);
        }

        // Page 1 replaces the list, turns load-more on again with a page size of 10, and scrolls
        // to the top.
        if (page == 1) {
            authors.clear();
            adapter.openLoadMore(10);
            adapter.setOnLoadMoreListener(() -> loadNextPage());
            findAuthorRv.smoothScrollToPosition(0);
        }

        if (list.getList() != null) {
            authors.addAll(list.getList());
        }
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
        // A short page ends paging: 7 items on page 3 means page 4 is never requested. A null list
        // does not end paging.
        if (list.getList() != null && list.getList().size() < 10) {
            adapter.loadMoreEnd();
        }
        findAuthorSrl.setRefreshing(false);
    }

    /**
     * Posts FollowChangedEvent before the null check, so other listeners hear of the change even
     * when this list is not built yet. Only the first author with the matching id is updated.
     */
    @Override
    public void updateFollowStatus(String userId, int newStatus) {
        EventBus.getDefault().post(new FollowChangedEvent());
        if (authors == null || adapter == null) {
            return;
        }
        for (FindAuthorBean.ListBean author : authors) {
            if (userId.equals(author.getUserId())) {
                author.setStatus(newStatus);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Works like updateFollowStatus, but it always resets the matched author to status 0 (not
     * followed).
     */
    @Override
    public void onUnfollowResult(String userId) {
        EventBus.getDefault().post(new FollowChangedEvent());
        if (authors == null || adapter == null) {
            return;
        }
        for (FindAuthorBean.ListBean author : authors) {
            if (userId.equals(author.getUserId())) {
                author.setStatus(0);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_author;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Pull-to-refresh goes through refresh. Taps on an avatar, name or tag open that author's
     * profile, using the adapter's data at the tapped position.
     */
    @Override
    protected void bindListeners() {
        findAuthorSrl.setOnRefreshListener(() -> refresh());
        findAuthorRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.author_head_img:
                    case R.id.author_name:
                    case R.id.author_tag:
                        FindAuthorBean.ListBean authorInfo = (FindAuthorBean.ListBean) adapter.getData().get(position);
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userId", authorInfo.getUserId());
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Sets up the list and requests page 1. showLoading is ended by dismissLoading in showAuthors,
     * showError or onLoadFinished.
     */
    @Override
    protected void initViews() {
        findAuthorSrl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        findAuthorRv.setLayoutManager(manager);
        findAuthorRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(1)
                .color(getResources().getColor(R.color.white))
                .build());
        page = 1;
        loadPage(page);
        showLoading();
    }

    /**
     * Overridable factory for the presenter that createPresenter hands to the base class.
     */
    protected FindAuthorPresenter newPresenter() {
        return new FindAuthorPresenter();
    }

    @Override
    public void onLoadFinished() {
        dismissLoading();
    }

    @Override
    public void onEmpty() {

    }

    /**
     * Reuses the login-event path, which clears the list and adapter and reloads page 1.
     */
    @Override
    public void onLoggedIn() {
        onUserLogin(null);
    }

    /**
     * Increments before loading, so after page 1 the next request is page 2.
     */
    void loadNextPage() {
        loadPage(++page);
    }

    /**
     * Without a current user this reloads page 1 directly; with one it asks the presenter to
     * refresh user info and loads no page here.
     */
    void refresh() {
        if (UserSession.getCurrentUser() == null) {
            page = 1;
            loadPage(page);
        } else {
            ((FindAuthorPresenter) presenter).refreshUserInfo();
        }
    }

    /**
     * Retry from the no-network view; while the network is still unavailable, the tap does
     * nothing.
     */
    @OnClick(R.id.find_author_no_network)
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (NetworkUtils.isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.find_author_no_network:
                    page = 1;
                    loadPage(page);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dropping the adapter and list makes showAuthors rebuild both, which decides the apply header
     * again for the new user.
     */
    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        adapter = null;
        authors = null;
        page = 1;
        loadPage(page);
    }

    @Subscribe
    public void onUserLogout(UserLogoutEvent event) {
        adapter = null;
        authors = null;
        page = 1;
        loadPage(page);
    }

    /**
     * Updates the header only when it was added; whether the header should exist is not decided
     * again here.
     */
    @Subscribe
    public void onRefreshApplyTagEvent(ApplyTagRefreshEvent event) {
        if (applyButton != null) {
            refreshApplyButton();
        }
    }
}
