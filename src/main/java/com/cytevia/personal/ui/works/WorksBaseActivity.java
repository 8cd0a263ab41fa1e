/*
 * Displays a list of pages in an activity and handles upvote, collect, share, comment and
 * upvoter-list actions for each row. The shared pages list is created in initData before
 * subclasses run initContent, and getAdapter wraps that same list. Row clicks turn an adapter
 * position into a list index and pass it to the presenter. The WorksView callbacks then change the
 * page at that index and refresh the adapter, so the row redraws from the changed model.
 */
package com.cytevia.personal.ui.works;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class WorksBaseActivity<P extends WorksBasePresenter> extends BaseActivity<P> implements WorksView {
    /**
     * Created in initData and shared with the adapter, so changes made by the callbacks appear
     * once notifyDataSetChanged runs.
     */
    private List<LongPage> pages;
    private WorkAdapter adapter;

    /**
     * Builds the adapter on first call, wrapping pages as it is at that moment; calling this
     * before initData would give the adapter a null list.
     */
    public WorkAdapter getAdapter() {
        if (adapter == null) {
            adapter = new WorkAdapter(pages);
        }
        return adapter;
    }

    public List<LongPage> getPages() {
        return pages;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before initContent so that subclasses calling getAdapter or getPages get an
        // empty list, not null.
        pages = new ArrayList<>();
        initContent(savedInstanceState);
    }

    /**
     * Runs after pages exists.
     */
    protected abstract void initContent(Bundle savedInstanceState);


    /**
     * Follow and unfollow success do nothing here; the failure callbacks only hide the loading
     * indicator.
     */
    @Override
    public void onFollowSuccess(String userId, int status) {

    }

    @Override
    public void onFollowFail() {
        dismissLoading();
    }

    @Override
    public void onUnfollowSuccess(String userId) {

    }

    @Override
    public void onUnfollowFail() {
        dismissLoading();
    }

    /**
     * Applies the upvote: marks the page upvoted,
     * adds one to the count, puts the current user's avatar first in the upvoter strip and sets
     * the flag that convert() reads to play the animation once.
     */
    @Override
    public void onUpvoteSuccess(int position) {
        // The size check skips an index that no longer exists, for example when the list shrank
        // before the response arrived.
        if (pages != null && pages.size() > position) {
            pages.get(position).setIsUpvote(1);
            pages.get(position).setUpvote(pages.get(position).getUpvote() + 1);
            WorksInfo.UserInfoBean user = new WorksInfo.UserInfoBean();
            user.setHeadImg(UserSession.getCurrentUser().getHeadImg());
            // A page without upvoters gets a new list for the user's avatar.
            if (pages.get(position).getUpvoteList() == null) {
                pages.get(position).setUpvoteList(new ArrayList<>());
            }
            pages.get(position).getUpvoteList().add(0, user);
            pages.get(position).setShowUpvote(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCollectSuccess(int position) {
        dismissLoading();
        // A collect only raises the count by one on this page; nothing is fetched again.
        if (pages != null && pages.size() > position) {
            pages.get(position).setIsCollect(1);
            pages.get(position).setCollectNum(pages.get(position).getCollectNum() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCollectFail() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    /**
     * Undoes a collect: clears the collect flag and
     * lowers the count by one.
     */
    @Override
    public void onCancelCollectSuccess(int position) {
        dismissLoading();
        // The count is lowered by one here; convert shows any value at or below zero as 0.
        if (pages != null && pages.size() > position) {
            pages.get(position).setIsCollect(0);
            pages.get(position).setCollectNum(pages.get(position).getCollectNum() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelCollectFail() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    public class WorkAdapter extends CommonAdapter<LongPage> {

        public WorkAdapter(List<LongPage> datas) {
            super(datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_user_works;
        }

        @Override
        protected void convert(BaseViewHolder holder, LongPage longPage, int position) {
            // Upvoter slots fill from user_1 upward. With 2 upvoters, user_1 and user_2 are
            // visible and getUpvoterHeadImg gives null for indexes 2 and 3. The comment row is
            // hidden when commentStatus is 2, and counts at or below zero show as "(0)".
            holder.setText(R.id.production_time, FormatUtils.formatDotDate(Long.valueOf(longPage.getCreateTime())))
                    .setImage(R.id.production_cover, ServerUrls.resourceHost + longPage.getCover(), UiUtils.dpToPx(256), UiUtils.dpToPx(120), 8)
                    .setText(R.id.production_title, longPage.getTitle())
                    .setSelected(R.id.works_upvote_flag, longPage.getIsUpvote() > 0).setClickable(R.id.works_upvote_flag).setOnClickListener(R.id.works_upvote_flag, v -> onUpvoteClick(longPage, position, v))
                    .setClickable(R.id.works_upvote_layout).setOnClickListener(R.id.works_upvote_layout, v -> onUpvoteUsersClick(longPage, v))
                    .setVisible(R.id.works_upvote_user_4, longPage.getUpvoteList() != null && longPage.getUpvoteList().size() >= 4)
                    .setCircleImage(R.id.works_upvote_user_4, getUpvoterHeadImg(longPage, 3), R.dimen.img_width32, R.dimen.img_height32)
                    .setVisible(R.id.works_upvote_user_3, longPage.getUpvoteList() != null && longPage.getUpvoteList().size() >= 3)
                    .setCircleImage(R.id.works_upvote_user_3, getUpvoterHeadImg(longPage, 2), R.dimen.img_width32, R.dimen.img_height32)
                    .setVisible(R.id.works_upvote_user_2, longPage.getUpvoteList() != null && longPage.getUpvoteList().size() >= 2)
                    .setCircleImage(R.id.works_upvote_user_2, getUpvoterHeadImg(longPage, 1), R.dimen.img_width32, R.dimen.img_height32)
                    .setVisible(R.id.works_upvote_user_1, longPage.getUpvoteList() != null && longPage.getUpvoteList().size() >= 1)
                    .setCircleImage(R.id.works_upvote_user_1, getUpvoterHeadImg(longPage, 0), R.dimen.img_width32, R.dimen.img_height32)
                    .setText(R.id.works_upvote_number, formatCount(longPage.getUpvote()))
                    .setText(R.id.works_pv, "浏览：" + CommonUtils.formatCount(longPage.getPv() > 0 ? longPage.getPv() : 0))
                    .setVisible(R.id.works_comment_layout, longPage.getCommentStatus() != 2).setClickable(R.id.works_comment_layout).setOnClickListener(R.id.works_comment_layout, v -> onCommentClick(longPage, v))
                    .setText(R.id.works_comment_num, "(" + CommonUtils.formatCount(longPage.getCommentNum() > 0 ? longPage.getCommentNum() : 0) + ")")
                    .setClickable(R.id.works_collect_layout).setOnClickListener(R.id.works_collect_layout, v -> onCollectClick(longPage, position, v))
                    .setSelected(R.id.works_collect_img, longPage.getIsCollect() > 0)
                    .setText(R.id.works_collect_num, "(" + CommonUtils.formatCount(longPage.getCollectNum() > 0 ? longPage.getCollectNum() : 0) + ")")
                    .setClickable(R.id.works_share_layout).setOnClickListener(R.id.works_share_layout, v -> onShareClick(longPage, v));
            // The flag is cleared as soon as the animation starts, so a later rebind of this row
            // does not play it again.
            if (longPage.isShowUpvote()) {
                View animationView = holder.getView(R.id.works_upvote_animation);
                animationView.setVisibility(View.VISIBLE);
                animationView.bringToFront();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.upvote_animation);
                animationView.setAnimation(animation);
                longPage.setShowUpvote(false);
                // The view is hidden again after 800 ms.
                new Handler().postDelayed(() -> animationView.setVisibility(View.GONE), 800);
            }
        }

        /**
         * Subtracting the header count turns the adapter position into an index into pages. With
         * one header, position 3 becomes index 2, which the success callbacks use to find the
         * page.
         */
        final void onUpvoteClick(LongPage longPage, int position, View view) {
            if (!UiUtils.isFastClick()) {
                requestUpvote(longPage, position - adapter.getHeaderCount());
            }
        }

        final void onUpvoteUsersClick(LongPage longPage, View view) {
            openUpvoteUsers(longPage);
        }

        final void onCommentClick(LongPage longPage, View view) {
            openComments(longPage);
        }

        /**
         * Unlike upvote, there is no fast-click check here; requestCollect shows a loading
         * indicator while the request runs.
         */
        final void onCollectClick(LongPage longPage, int position, View view) {
            requestCollect(longPage, position - adapter.getHeaderCount());
        }

        final void onShareClick(LongPage longPage, View view) {
            showShareDialog(longPage);
        }

    }


    /**
     * 请求点赞
     */
    private void requestUpvote(LongPage longPage, int position) {
        // If the user is not logged in, checkAndLogin returns false and no request is sent.
        if (!LoginHelper.checkAndLogin(getSupportFragmentManager())) return;
        // An upvote is only sent while the page is not yet upvoted; an already upvoted page
        // ignores the click, so there is no undo.
        if (longPage.getIsUpvote() == 0) mPresenter.upvoteWork(longPage.getId(), position);
    }

    /**
     * 请求收藏
     */
    private void requestCollect(LongPage longPage, int position) {
        if (!LoginHelper.checkAndLogin(getSupportFragmentManager())) return;
        // The collect success and failure callbacks hide this indicator again.
        showLoading();
        // Collect state chooses the call: a collected page is uncollected, any other is collected.
        if (longPage.getIsCollect() > 0) mPresenter.cancelCollectWork(longPage.getId(), position);
        else mPresenter.collectWork(longPage.getId(), position);
    }


    /**
     * Returns null when the list is missing or shorter than the index, so convert can load every
     * slot without checking bounds.
     */
    private String getUpvoterHeadImg(LongPage workInfo, int position) {
        if (workInfo.getUpvoteList() == null || workInfo.getUpvoteList().isEmpty() || position >= workInfo.getUpvoteList().size())
            return null;
        return workInfo.getUpvoteList().get(position).getHeadImg();
    }

    /**
     * Opens the share dialog with hide_control set to true. When a page is given, it also passes a
     * WorksInfo copy of the id, code, title, comment count and status, description and cover.
     */
    private void showShareDialog(LongPage workInfo) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_control", true);
        if (workInfo != null) {
            WorksInfo share = new WorksInfo();
            share.setId(workInfo.getId());
            share.setCode(workInfo.getCode());
            share.setTitle(workInfo.getTitle());
            share.setCommentNum(workInfo.getCommentNum());
            share.setCommentStatus(workInfo.getCommentStatus());
            share.setDescription(workInfo.getDescription());
            share.setCover(workInfo.getCover());
            bundle.putSerializable("work_info", share);
        }
        shareDialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = ShareDialogFragment.TAG;
        // When the dialog is a DialogFragment, VdsAgent.showDialogFragment shows it; otherwise its
        // own show method is called with the same manager and tag.
        if (!(shareDialogFragment instanceof DialogFragment)) {
            shareDialogFragment.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) shareDialogFragment, fragmentManager, tag);
        }
    }

    private void openUpvoteUsers(LongPage longPage) {
        // A page with no upvotes shows a short toast instead of opening the list.
        if (longPage.getUpvote() == 0) {
            UiUtils.postShortToast("还没有点赞哦！");
        } else {
            // UsersActivity gets type 0 and the page id.
            Intent intent = new Intent(mContext, UsersActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("page_id", longPage.getId());
            startActivity(intent);
        }
    }


    /**
     * Caps the upvote text: 150 gives "99+", 42 gives "42". The other counts use
     * CommonUtils.formatCount instead.
     */
    private String formatCount(int count) {
        return count > 99 ? "99+" : "" + count;
    }

    /**
     * Called from the comment row's click.
     */
    public abstract void openComments(LongPage longPage);

}
