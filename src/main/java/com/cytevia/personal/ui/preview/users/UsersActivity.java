/*
 * Shows a paged list of the users who liked or collected one item, chosen by the "type" extra, and
 * lets the viewer open a user's profile or follow and unfollow them. Requests go through
 * UsersPresenter, which answers through the UsersView callbacks. onFansLoaded merges each page
 * into the shared fans list and advances pageNo, and the adapter's load-more callback uses that
 * value for the next request. Follow changes edit the Fans entry in place, so the list redraws
 * with a plain notify and a FollowChangedEvent is posted. The activity is registered on the
 * default EventBus from initData to onDestroy and reloads page one on a UserLoginEvent.
 */
package com.cytevia.personal.ui.preview.users;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.LoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UsersActivity extends BaseActivity implements View.OnClickListener, CommonAdapter.OnLoadMoreListener, UsersView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_users)
    RecyclerView rvUsers;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * Item id read from the "page_id" extra and sent to the server as fotoId on every list
     * request.
     */
    private String pageId;
    /**
     * Backing list of the adapter, created on the first page that has rows; follow and unfollow
     * mutate the same Fans objects.
     */
    private List<Fans> fans;
    private FansAdapter adapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 when page one arrives and is incremented
     * after every loaded page, so after page one it is 2.
     */
    private int pageNo = 1;

    /**
     * 0 点赞用户，否则为收藏用户
     */
    private int type;


    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void preLoad() {
        type = getIntent().getIntExtra("type", 0);
        pageId = getIntent().getStringExtra("page_id");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_users;
    }

    /**
     * Protected factory, so a subclass can supply another UsersPresenter; the casts of mPresenter
     * below rely on it returning that type.
     */
    protected UsersPresenter buildPresenter() {
        return new UsersPresenter();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        loading.setReloadListener(new LoadingView.ReloadListener() {
            @Override
            public void onReload() {
                // Retrying after a failed or empty first load starts again from page one.
                pageNo = 1;
                loadFans(pageNo);
            }
        });
        rvUsers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Fans fans = (Fans) adapter.getData().get(position);
                // Marks the row as checked once; rows that already hold a non-zero value are not
                // redrawn.
                if (fans.getIsCheck() == 0) {
                    fans.setIsCheck(1);
                    UsersActivity.this.adapter.notifyDataSetChanged();
                }

                // Rows without user info stay on this screen; otherwise the profile screen opens
                // with that user's id.
                if (fans.getUserInfo() != null) {
                    Intent intent = new Intent(UsersActivity.this, UserInfoActivity.class);
                    intent.putExtra("userId", fans.getUserInfo().getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                }
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Reached only because convert registers tv_follow as a child click target.
                    case R.id.tv_follow:
                        Fans fans = (Fans) adapter.getData().get(position);
                        toggleFollow(fans);
                        break;

                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroy, so the bus stops delivering events
        // to this activity once it is destroyed.
        EventBus.getDefault().register(this);

        tvTitle.setText(type == 0 ? "点赞用户" : "收藏用户");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvUsers.setLayoutManager(manager);
        rvUsers.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .marginResId(R.dimen.space_middle, R.dimen.space_middle)
                .color(getResources().getColor(R.color.theme_background2))
                .build());

        // The first load uses the full-screen loading view; later pages use the adapter's
        // load-more footer.
        loading.setLoading();
        loadFans(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        // Reloads page one, since the presenter adds the session's userId to list requests once
        // one exists.
        loadFans(1);
    }

    private void toggleFollow(Fans fans) {
        // Returns early whenever LoginHelper.checkAndLogin reports false, before any follow
        // request.
        if (!LoginHelper.checkAndLogin(getSupportFragmentManager())) {
            return;
        }

        if (fans == null || fans.getUserInfo() == null) {
            return;
        }

        // Only status 0 follows at once; any other value, such as 1 or 2, goes through
        // confirmation before unfollowing.
        if (fans.getUserInfo().getAttenStatus() == 0) {
            // 未关注
            showLoading();
            ((UsersPresenter) mPresenter).followUser(fans);
        } else {
            // 已关注
            confirmUnfollow(fans);
        }
    }

    private void confirmUnfollow(Fans fans) {
        // Cancel has no listener, so dismissing leaves the follow state untouched; only the
        // positive button reaches onUnfollowConfirmed.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认不再关注此用户么？")
                .setPositiveButton("确定", new UnfollowClickListener(this, fans))
                .setNegativeButton("取消", null)
                .show();
    }

    final void onUnfollowConfirmed(Fans fans, DialogInterface dialog, int which) {
        // The loading state shown here is dismissed by onUnfollowSucceeded or onUnfollowFailed.
        showLoading();
        ((UsersPresenter) mPresenter).unfollowUser(fans);
    }

    private void loadFans(int pageNo) {
        // Both presenter calls report back through onFansLoaded or onFansLoadFailed with the same
        // page number.
        if (type == 0) {
            ((UsersPresenter) mPresenter).loadLikedUsers(pageNo, pageId);
        } else {
            ((UsersPresenter) mPresenter).loadCollectedUsers(pageNo, pageId);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onFansLoaded(List<Fans> list, int pageNo) {
        dismissLoading();

        // An empty first page shows the empty view and leaves the adapter uncreated. An empty
        // later page falls through, appends nothing and ends load more.
        if (pageNo == 1 && list.size() == 0) {
            loading.setLoadEmpty();
        } else {
            loading.setLoadSucceed();

            // The adapter is built on the first page that has rows and is wired to this activity's
            // onLoadMoreRequested.
            if (fans == null) {
                fans = new ArrayList<>();
                adapter = new FansAdapter(fans);
                rvUsers.setAdapter(adapter);
                adapter.setOnLoadMoreListener(this);
            }

            // Page one replaces the current rows, as after a reload or a login, and reopens load
            // more with a page size of 10.
            if (pageNo == 1) {
                this.pageNo = 1;
                fans.clear();
                adapter.openLoadMore(10);
            }
            fans.addAll(list);
            adapter.notifyDataSetChanged();
            // Worked case: a first page of 10 rows leaves pageNo at 2 with load more open; a
            // second page of 4 rows makes pageNo 3 and, being under 10, ends load more.
            this.pageNo++;
            adapter.loadMoreComplete();
            if (list.size() < 10) {
                adapter.loadMoreEnd();
            }

        }
    }

    @Override
    public void onFansLoadFailed(int pageNo) {
        // A failed first page shows the full-screen failure view with its reload listener. A
        // failed later page only marks the footer failed, and pageNo is unchanged, so a retry asks
        // for the same page.
        if (pageNo == 1) {
            loading.setLoadFail();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onFollowSucceeded(Fans fans) {
        // The presenter has already written the new status into this Fans entry, so notifying the
        // list redraws its button; the event tells other subscribers that follow state changed.
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowFailed() {
        // The presenter changes the status only on success, so the row keeps its old button.
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void onUnfollowSucceeded(Fans fans) {
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnfollowFailed() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page stored in pageNo, which onFansLoaded has already moved past the last
        // loaded page.
        loadFans(pageNo);
    }

    class FansAdapter extends CommonAdapter<Fans> {
        public FansAdapter(List<Fans> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_fans;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Fans item, int position) {
            if (item.getUserInfo() != null) {
                String headImgUrl = item.getUserInfo().getHeadImg();
                // Avatar urls containing "qlogo" are used as given. Any other non-null path is
                // joined to ServerUrls.resourceHost through PathUtils.trimLeadingSlashes, and null
                // is passed on unchanged.
                if (headImgUrl != null && !headImgUrl.contains("qlogo")) {
                    headImgUrl = ServerUrls.resourceHost + PathUtils.trimLeadingSlashes(headImgUrl);
                }
                viewHolder.setImageUrl(R.id.iv_fans, headImgUrl, R.dimen.img_width_common, R.dimen.img_height_common);
                viewHolder.setText(R.id.tv_name, item.getUserInfo().getAuthorName());
                // Sex 2 shows the woman icon; every other value shows the man icon.
                viewHolder.setImageResource(R.id.iv_gender, item.getUserInfo().getSex() == 2 ? R.drawable.ic_woman : R.drawable.ic_man);
            }
            // The vip badge appears only when user info exists and applyStatus is 2.
            viewHolder.setVisible(R.id.iv_vip, item.getUserInfo() != null && item.getUserInfo().getApplyStatus() == 2);
            viewHolder.setText(R.id.tv_time, DateUtils.formatRelativeTime(item.getCreateTime()));

            // Hides the follow button on the viewer's own row; with no logged-in user or no row
            // id, the button is shown.
            if (UserSession.getUserId() != null && item.getUserInfo() != null && item.getUserInfo().getId() != null && UserSession.getUserId().equals(item.getUserInfo().getId())) {
                viewHolder.hideView(R.id.tv_follow);
            } else {
                viewHolder.showView(R.id.tv_follow);
            }
            if (item.getUserInfo() != null) {

                // 关注状态 0 未关注 1 已关注 2 互相关注
                if (item.getUserInfo().getAttenStatus() == 2) {
                    // Statuses 2 and 1 share the gray style and differ only in label; any other
                    // value gets the blue follow button.
                    viewHolder.setText(R.id.tv_follow, "互相关注");
                    viewHolder.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray);
                    viewHolder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1));
                } else if (item.getUserInfo().getAttenStatus() == 1){
                    viewHolder.setText(R.id.tv_follow, "已关注");
                    viewHolder.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray);
                    viewHolder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1));
                } else {
                    viewHolder.setText(R.id.tv_follow, "+关注");
                    viewHolder.setBackgroundRes(R.id.tv_follow, R.drawable.shape_bg_blue_stroke);
                    viewHolder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_main_color));
                }
            }

            // Registering tv_follow makes taps on it reach onItemChildClick in setListener.
            viewHolder.addOnClickListener(R.id.tv_follow);
        }
    }
}
