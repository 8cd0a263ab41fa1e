/*
 * Shows a paged, pull-to-refresh list of followed users, each row with avatar, name, follow time,
 * a follow-state tag and a horizontal strip of work covers. initData and the refresh, retry and
 * load-more triggers call loadPage, which asks FollowPresenter for a page of 10. The presenter
 * answers through the FollowView callbacks, which fill or reset the follows list behind
 * FollowAdapter. The pageNo field tracks the last requested page and is rolled back when a later
 * page fails. Follow and unfollow results update the matching row's status in place and post a
 * FollowChangedEvent.
 */
package com.cytevia.personal.ui.follow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.FollowBean;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowActivity extends BaseActivity implements FollowView {

    @BindView(R.id.follow_title) TextView followTitle;
    @BindView(R.id.follow_rv) RecyclerView followRv;
    @BindView(R.id.follow_srl) SwipeRefreshLayout followSrl;
    @BindView(R.id.follow_no_network) TextView noNetwork;
    @BindView(R.id.follow_empty) View followEmptyView;

    /**
     * Backing list held by reference by the adapter; created on the first successful load, cleared
     * on each page-1 result and appended to on later pages.
     */
    private List<FollowBean.ListBean> follows;
    private FollowAdapter adapter;
    private String authorId;
    /**
     * Last page requested: reset to 1 on refresh or retry, pre-incremented by the load-more
     * listener, and decremented in showLoadError when a later page fails so that page is asked for
     * again.
     */
    private int pageNo;
    /**
     * Set from the "author_into" extra; when true, requests go to the author endpoint with
     * authorId and every row's follow tag is hidden.
     */
    private boolean authorMode = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void preLoad() {
        super.preLoad();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_follow;
    }

    /**
     * Gives createPresenter a FollowPresenter, which loadPage, toggleFollow and confirmUnfollow
     * cast mPresenter to.
     */
    protected FollowPresenter newPresenter() {
        return new FollowPresenter();
    }

    @Override
    protected void setListener() {
        // Pull-to-refresh always restarts at page 1; showFollows then clears the list before
        // adding the fresh rows.
        followSrl.setOnRefreshListener(() -> {
            pageNo = 1;
            loadPage(pageNo);
        });
        followRv.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // An id only reaches here if convert registered it with addOnClickListener;
                // follow_works_more is registered only for rows showing 10 or more works.
                switch (view.getId()) {
                    case R.id.follow_author_head_img:
                    case R.id.follow_author_name:
                    case R.id.follow_time:
                        FollowBean.ListBean userBean = (FollowBean.ListBean) adapter.getData().get(position);
                        openUserInfo(userBean);
                        break;
                    case R.id.follow_works_more:
                        FollowBean.ListBean item = (FollowBean.ListBean) adapter.getData().get(position);
                        openUserInfo(item);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Falls back to an empty userId extra when the row has no user info, so UserInfoActivity is
     * still started.
     */
    public void openUserInfo(FollowBean.ListBean userBean) {
        Intent userIntent = new Intent(this, UserInfoActivity.class);
        userIntent.putExtra("userId", userBean.getUserInfo() != null ? userBean.getUserInfo().getId() : "");
        startActivity(userIntent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without this extra the screen stays in its own-list mode and authorId stays null, which
        // FollowModel only reads in author mode.
        authorMode = getIntent().getBooleanExtra("author_into", false);
        if (authorMode) {
            followTitle.setText("TA的关注");
            authorId = getIntent().getStringExtra("author_id");
        }
        followSrl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        followRv.setLayoutManager(linearLayoutManager);
        // A 1px white divider between rows.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mContext).size(1).color(getResources().getColor(R.color.white)).build();
        followRv.addItemDecoration(divider);
        pageNo = 1;
        showLoading();
        loadPage(pageNo);
    }

    /**
     * Does nothing when there is no presenter; the argument is passed on as given and does not
     * change the pageNo field.
     */
    private void loadPage(int pageNo) {
        if (mPresenter != null) {
            ((FollowPresenter) mPresenter).loadFollows(authorMode, authorId, pageNo);
        }
    }

    @OnClick({R.id.follow_back, R.id.follow_no_network, R.id.follow_look_around})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.follow_back:
                finish();
                break;
            case R.id.follow_no_network:
                // Retry after a first-page failure shows the loader and reloads page 1;
                // showFollows makes the list visible again on success.
                pageNo = 1;
                showLoading();
                loadPage(pageNo);
                break;
            case R.id.follow_look_around:
                // Returns result code 1002 to the activity that started this one, then closes.
                setResult(1002);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The pageNo parameter is the page this response answers and hides the field of the same name.
     */
    @Override
    public void showFollows(FollowBean follows, int pageNo) {
        dismissLoading();
        noNetwork.setVisibility(View.GONE);
        followSrl.setVisibility(View.VISIBLE);
        // List and adapter are created once; the adapter keeps this list, so later clear and
        // addAll calls appear after notifyDataSetChanged.
        if (this.follows == null) {
            this.follows = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FollowAdapter(this.follows);
            followRv.setAdapter(adapter);
        }
        if (pageNo == 1) {
            // An empty first page shows the empty view in place of the list and returns before the
            // list, load-more state or refresh spinner are touched.
            if (follows.getList().isEmpty()) {
                followEmptyView.setVisibility(View.VISIBLE);
                followSrl.setVisibility(View.GONE);
                return;
            } else {
                // Page 1 replaces rather than appends, so a refresh does not duplicate rows;
                // load-more is enabled with threshold 10 and its listener advances the field
                // before requesting, e.g. from 1 to 2.
                this.follows.clear();
                adapter.openLoadMore(10);
                adapter.setOnLoadMoreListener(() -> loadPage(++this.pageNo));
                followRv.smoothScrollToPosition(0);
            }
        }
        this.follows.addAll(follows.getList());
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
        // A short page ends load-more: with 10 per page, a second page of 4 rows calls
        // loadMoreEnd, while a full page of 10 leaves it open for page 3.
        if (follows.getList() != null && follows.getList().size() < 10) {
            adapter.loadMoreEnd();
        }
        followSrl.setRefreshing(false);
    }

    @Override
    public void showLoadError(int pageNo) {
        dismissLoading();
        // A failed first page swaps the list for the tappable no-network view; a failed later page
        // keeps the rows already shown.
        if (pageNo == 1) {
            noNetwork.setVisibility(View.VISIBLE);
            followSrl.setVisibility(View.GONE);
        } else {
            // Undoes the load-more pre-increment, e.g. a failed page 3 sets the field back to 2,
            // so the next load-more asks for page 3 again.
            this.pageNo = pageNo - 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onFollowSuccess(String authorId, int status) {
        // Posted before the list is updated, so it goes out even when no row here matches.
        EventBus.getDefault().post(new FollowChangedEvent());
        // Only the first row whose toUserId equals authorId is updated; status comes from the
        // presenter (1 unless the server sent another) and picks the tag style in convert.
        for (FollowBean.ListBean bean : follows) {
            if (authorId.equals(bean.getToUserId())) {
                bean.setStatus(status);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onFollowFail() {

    }

    @Override
    public void onUnfollowSuccess(String authorId) {
        EventBus.getDefault().post(new FollowChangedEvent());
        for (FollowBean.ListBean bean : follows) {
            if (authorId.equals(bean.getToUserId())) {
                // Status 0 is rendered by convert with the blue-stroke tag, the same as any status
                // other than 1 or 2.
                bean.setStatus(0);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onUnfollowFail() {

    }

    /**
     * Reached from a row's follow tag. Stops if checkAndLogin returns false or the row's toUserId
     * is empty. Status 0 follows at once, while any other status asks for confirmation before
     * unfollowing.
     */
    private void toggleFollow(FollowBean.ListBean bean) {
        if (!LoginHelper.checkAndLogin(getSupportFragmentManager())) {
            return;
        }
        if (bean.getToUserId().isEmpty()) {
            return;
        }
        if (bean.getStatus() == 0) {
            ((FollowPresenter) mPresenter).followUser(bean.getToUserId());
        } else {
            showUnfollowDialog(bean);
        }
    }

    private void showUnfollowDialog(FollowBean.ListBean bean) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定不在关注此人？")
                .setPositiveButton("确认", new UnfollowDialogListener(this, bean))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Called by UnfollowDialogListener when the dialog's positive button is pressed; the dialog
     * and button arguments are not used.
     */
    final void confirmUnfollow(FollowBean.ListBean bean, DialogInterface di, int which) {
        ((FollowPresenter) mPresenter).unfollowUser(bean.getToUserId());
    }

    /**
     * Binds each ListBean to item_follow and routes the clicks it wires back into the activity.
     */
    class FollowAdapter extends CommonAdapter<FollowBean.ListBean> {

        FollowAdapter(List<FollowBean.ListBean> data) {
            super(data);
        }

        @Override
        protected int getItemLayout() {
            return R.layout.item_follow;
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowBean.ListBean item, final int position) {
            if (item.getUserInfo() != null && item.getUserInfo().getHeadImg() != null) {
                helper.loadImageUrl(R.id.follow_author_head_img,
                        ((item.getUserInfo().getHeadImg().startsWith("http://") || item.getUserInfo().getHeadImg().startsWith("https://")) ?
                                item.getUserInfo().getHeadImg() :
                                ServerUrls.resourceHost + item.getUserInfo().getHeadImg()),
                        R.dimen.img_width24, R.dimen.img_height24);
            } else {
                helper.loadImageRes(R.id.follow_author_head_img, R.drawable.logoicon, R.dimen.img_width24, R.dimen.img_height24);
            }
            String authorName = item.getUserInfo() == null ? "" : item.getUserInfo().getAuthorName();
            // Names longer than 12 characters keep their first 11 plus "...", so a 15-character
            // name is shown as 14 characters.
            if (authorName.length() > 12) {
                authorName = authorName.substring(0, 11) + "...";
            }

            // The VIP badge shows only when applyStatus is 2; a row without user info never shows
            // it.
            boolean isVip = item.getUserInfo() != null && item.getUserInfo().getApplyStatus() == 2;
            helper.setVisible(R.id.iv_vip, isVip);

            // Sex 1 picks the male icon; any other value, including missing user info, picks the
            // female icon.
            helper.setText(R.id.follow_author_name, authorName).setImageResource(R.id.follow_author_sex, item.getUserInfo() != null && item.getUserInfo().getSex() == 1 ? R.drawable.ic_man : R.drawable.ic_woman);
            // The tag gets its own FollowTagClickListener, which leads to toggleFollow; its id has
            // no case in setListener's switch.
            helper.setText(R.id.follow_time, DateUtils.formatRelativeTime(item.getAttenTime())).setVisible(R.id.follow_author_follow_tag, !authorMode).addOnClickListener(R.id.follow_author_follow_tag)
                    .setOnClickListener(R.id.follow_author_follow_tag, new FollowTagClickListener(this, item));
            // Status 2 and 1 share the gray background and hint text colour and differ only in
            // label; every other status gets the blue-stroke style in the main colour.
            if (item.getStatus() == 2) {
                helper.setText(R.id.follow_author_follow_tag, "互相关注");
                helper.setBackgroundRes(R.id.follow_author_follow_tag, R.drawable.rectangle_gray);
                helper.setTextColor(R.id.follow_author_follow_tag, UiUtils.getColor(R.color.theme_txt_hint1));
            } else if (item.getStatus() == 1) {
                helper.setText(R.id.follow_author_follow_tag, "已关注");
                helper.setBackgroundRes(R.id.follow_author_follow_tag, R.drawable.rectangle_gray);
                helper.setTextColor(R.id.follow_author_follow_tag, UiUtils.getColor(R.color.theme_txt_hint1));
            } else {
                helper.setText(R.id.follow_author_follow_tag, "+关注");
                helper.setBackgroundRes(R.id.follow_author_follow_tag, R.drawable.shape_bg_blue_stroke);
                helper.setTextColor(R.id.follow_author_follow_tag, UiUtils.getColor(R.color.theme_main_color));
            }
            // This runs after the author-mode visibility above and keeps it, and also hides the
            // tag on the user's own row.
            helper.setVisible(R.id.follow_author_follow_tag, !authorMode && !(UserSession.getUserId() != null && item.getUserInfo() != null && UserSession.getUserId().equals(item.getUserInfo().getId())));
            LinearLayout ll = (LinearLayout) helper.getView(R.id.follow_author_works);
            // Rows are recycled, so the views added for an earlier item must be removed first or
            // covers would pile up.
            ll.removeAllViews();
            if (item.getFotoList() != null && !item.getFotoList().isEmpty()) {
                // 在两端添加空白布局用来占位
                ll = addSpacer(ll);

                // 作者作品
                LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(130), LinearLayout.LayoutParams.MATCH_PARENT);
                // One params object serves every cover and the more view: 130dp wide, full height,
                // 4dp margin on each side.
                coverParams.setMargins(UiUtils.dpToPx(4), 0, UiUtils.dpToPx(4), 0);

                // Inflated for every row with works but added only when there are at least 10.
                View wgView = UiUtils.inflate(R.layout.item_follow_works_more);
                for (int i = 0; i < item.getFotoList().size(); i++) {
                    ImageView iv = new ImageView(context);
                    iv.setPadding(1, 1, 1, 1);
                    iv.setBackgroundResource(R.drawable.shape_bg_light_grey_stroke_4dp);
                    iv.setLayoutParams(coverParams);
                    // Cover paths are always prefixed with resourceHost, unlike the avatar, and
                    // each element of the works list is cast to WorksInfo.
                    ImageLoader.loadCroppedBitmap(ServerUrls.resourceHost + ((WorksInfo) item.getFotoList().get(i)).getCover(), iv,
                            UiUtils.dpToPx(130), UiUtils.dpToPx(72), 4);
                    // A per-iteration copy, so each cover's listener keeps its own position.
                    final int index = i;
                    iv.setOnClickListener(new WorksItemClickListener(this, item, index));
                    ll.addView(iv);
                }
                wgView.setLayoutParams(coverParams);
                // The more view and its child click appear only at 10 or more works; setListener
                // turns that tap into openUserInfo.
                if (item.getFotoList().size() >= 10) {
                    ll.addView(wgView);
                    helper.addOnClickListener(R.id.follow_works_more);
                }
                // 在两端添加空白布局用来占位
                addSpacer(ll);
            } else {
                // 用户作品为空时显示
                TextView emptyTextView = new TextView(context);
                // The empty message spans the default display width, with 16dp margins inside the
                // strip.
                int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                emptyParams.setMargins(UiUtils.dpToPx(16), 0, UiUtils.dpToPx(16), 0);
                emptyTextView.setLayoutParams(emptyParams);
                emptyTextView.setTextSize(16f);
                emptyTextView.setMaxLines(1);
                emptyTextView.setSingleLine(true);
                emptyTextView.setGravity(Gravity.CENTER);
                emptyTextView.setBackgroundColor(getResources().getColor(R.color.theme_background2));
                emptyTextView.setTextColor(getResources().getColor(R.color.theme_txt_hint2));
                emptyTextView.setText("该用户没有公开作品");
                ll.addView(emptyTextView);
            }
            // Registers avatar, name and time as child-click targets, which setListener sends to
            // openUserInfo.
            helper.addOnClickListener(R.id.follow_author_head_img).addOnClickListener(R.id.follow_author_name).addOnClickListener(R.id.follow_time);
        }

        final void onFollowTagClick(FollowBean.ListBean item, View v) {
            toggleFollow(item);
        }

        /**
         * Opens BrowseActivity for the work at index, passing its code as "works_code".
         */
        final void onWorkClick(FollowBean.ListBean item, int index, View v) {
            Intent intent = new Intent(FollowActivity.this, BrowseActivity.class);
            intent.putExtra("works_code", ((WorksInfo) item.getFotoList().get(index)).getCode());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

        /**
         * Appends a 12dp-wide blank view and returns the same layout; called before and after the
         * covers to pad both ends.
         */
        @NonNull
        private LinearLayout addSpacer(LinearLayout ll) {
            TextView leftLlTv = new TextView(context);
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(12), LinearLayout.LayoutParams.MATCH_PARENT);
            leftLlTv.setLayoutParams(spacerParams);
            ll.addView(leftLlTv);
            return ll;
        }
    }
}
