/*
 * Shows a list of works as cards through the inner WorkAdapter and turns taps on a card into
 * follow, upvote, collect, comment, share and navigation actions. Taps go from the adapter's
 * handlers to private fragment methods, which check login and call the presenter. The presenter
 * answers through the WorksView callbacks, which edit the matching works entry in place and call
 * notifyDataSetChanged. Positions sent to the presenter are data indexes, with the adapter's
 * header count removed. viewType, set by the owner, picks the card layout and which parts are
 * shown, and subclasses fetch their data in loadData, which initData calls after resetting the
 * list.
 */
package com.cytevia.personal.ui.works;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.ActionBean;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.action.ActionActivity;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.find.FindFragment;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.user.dialog.UserInfoDialogFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class WorksBaseFragment<P extends WorksBasePresenter> extends BaseFragment<P> implements WorksView {

    /**
     * 0 and 1 use the find-page card layout, and only 0 allows the recommended-actions row; 4
     * shows relative publish time and hides the follow button; any other value uses the plain
     * works layout.
     */
    public int viewType;
    /**
     * Read by the presenter callbacks, which index it with data positions; initData replaces it
     * with a fresh empty list before loadData runs.
     */
    private List<WorksInfo> works;
    /**
     * Used only by showFindTab, so setFindFragment must have been called before either "more"
     * entry can be tapped.
     */
    private FindFragment findFragment;

    /**
     * The callbacks call notifyDataSetChanged on this field directly, so getAdapter or setAdapter
     * must have run before any presenter result arrives.
     */
    private WorkAdapter adapter;

    public WorkAdapter getAdapter() {
        // Built on first request over whatever list works holds at that moment.
        if (adapter == null) {
            adapter = new WorkAdapter(works);
        }
        return adapter;
    }

    public void setAdapter(WorkAdapter adapter) {
        this.adapter = adapter;
    }

    public List<WorksInfo> getWorks() {
        return works;
    }

    public void setWorks(List<WorksInfo> works) {
        // An existing list is emptied and refilled instead of replaced, so anything holding that
        // reference sees the new content; the argument must not be null, because addAll would
        // throw.
        if (this.works != null) {
            this.works.clear();
        } else {
            this.works = new ArrayList<>();
        }
        this.works.addAll(works);
    }

    public void setFindFragment(FindFragment findFragment) {
        this.findFragment = findFragment;
    }

    @Override
    protected void initData() {
        // The list is reset before loadData, so a subclass always starts filling an empty list.
        works = new ArrayList<>();
        loadData();
    }

    protected abstract void loadData();

    @Override
    public void onFollowSuccess(String userId, int attenStatus) {
        dismissLoading();
        // The event is posted before any card is touched, and it is posted even when no card in
        // this list belongs to that author.
        EventBus.getDefault().post(new FollowChangedEvent());

        // Ensures that at most one profile dialog opens, even when the author has several cards.
        boolean found = false;
        for (WorksInfo work : works) {
            if (work.getUserInfo() != null) {
                if (null != work.getUserInfo().getId()) {
                    // userId must not be null here, because equals is called on it.
                    if (userId.equals(work.getUserInfo().getId())) {
                        work.getUserInfo().setAttenStatus(attenStatus);
                        // Only an author whose applyStatus is 2 gets the profile dialog; this is
                        // the same value the adapter uses to show the VIP badge.
                        if (!found && work.getUserInfo().getApplyStatus() == 2) {
                            found = true;

                            UserInfoDialogFragment dialog = UserInfoDialogFragment.newInstance(work.getUserInfo());
                            FragmentManager fragmentManager = getChildFragmentManager();
                            if (dialog instanceof DialogFragment) {
                                VdsAgent.showDialogFragment(dialog, fragmentManager, "WorksBaseFragment");
                            } else {
                                dialog.show(fragmentManager, "WorksBaseFragment");
                            }
                        }
                        // Runs once per matching card, so an author with three cards triggers
                        // three refreshes.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onFollowFail() {
        dismissLoading();
    }

    @Override
    public void onUnfollowSuccess(String userId) {
        dismissLoading();
        EventBus.getDefault().post(new FollowChangedEvent());

        for (WorksInfo work : works) {
            if (work.getUserInfo() != null) {
                if (null != work.getUserInfo().getId()) {
                    if (userId.equals(work.getUserInfo().getId())) {
                        // Every card of the author, as after a follow.
                        work.getUserInfo().setAttenStatus(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onUnfollowFail() {
        dismissLoading();
    }

    @Override
    public void onUpvoteSuccess(int pos) {
        // Guards against a result for an index the list no longer has, for example after setWorks
        // shrank it; in that case nothing changes.
        if (works != null && works.size() > pos) {
            works.get(pos).setIsUpvote(1);
            // The count is raised by one locally without a reload, so the card shows the new total
            // at once.
            works.get(pos).setUpvote(works.get(pos).getUpvote() + 1);
            // 头像添加到列表中
            WorksInfo.UserInfoBean userInfoBean = new WorksInfo.UserInfoBean();
            // Assumes a logged-in current user, which upvoteWork checked before sending the
            // request.
            userInfoBean.setHeadImg(UserSession.getCurrentUser().getHeadImg());
            if (works.get(pos).getUpvoteList() != null) {
                // Inserted at index 0, so the current user's head fills upvote slot 1 and the
                // earlier upvoters shift one slot along.
                works.get(pos).getUpvoteList().add(0, userInfoBean);
            } else {
                List<WorksInfo.UserInfoBean> user = new ArrayList<>();
                user.add(0, userInfoBean);
                works.get(pos).setUpvoteList(user);
            }
            // Flags the card so that the next convert plays the upvote animation once.
            works.get(pos).setShowUpvote(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCollectSuccess(int pos) {
        dismissLoading();
        // Collect changes post the same event that follow changes post.
        EventBus.getDefault().post(new FollowChangedEvent());
        if (works != null && works.size() > pos) {
            works.get(pos).setIsCollect(1);
            works.get(pos).setCollectNum(works.get(pos).getCollectNum() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCollectFail() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onCancelCollectSuccess(int pos) {
        dismissLoading();
        EventBus.getDefault().post(new FollowChangedEvent());
        if (works != null && works.size() > pos) {
            works.get(pos).setIsCollect(0);
            // The stored count can drop below zero here; the card shows any negative collect count
            // as 0.
            works.get(pos).setCollectNum(works.get(pos).getCollectNum() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelCollectFail() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    public String formatDate(long timestamp) {
        // A new formatter is created on each call and uses the default locale and time zone,
        // giving a four-digit year, a two-digit month and a two-digit day separated by dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        Date date = new Date(timestamp);
        return simpleDateFormat.format(date);
    }

    public class WorkAdapter extends CommonAdapter<WorksInfo> {

        public WorkAdapter(List<WorksInfo> data) {
            super(data);
        }

        /**
         * 没有作品时清空列表，只留头部
         */
        public void showEmptyView() {
            // Empties the adapter's data but sends no notification, so the caller must refresh the
            // list afterwards.
            getData().clear();
        }

        @Override
        protected int getItemLayout() {
            // Both find-page view types share one layout, because convert switches the find-only
            // views inside it on and off.
            if (viewType == 0 || viewType == 1) {
                return R.layout.item_find_works;
            }
            return R.layout.item_works;
        }

        @Override
        protected void convert(BaseViewHolder holder, WorksInfo item, int position) {
            // The recommended-actions row takes the place of the card at data index 3, which is
            // adapter position 4 when there is one header; it also needs viewType 0 and a
            // non-empty action list on that item.
            if (viewType == 0 && item.getActionList() != null && !item.getActionList().isEmpty()
                    && position == adapter.getHeaderCount() + 3) {
                // The work section is hidden and none of the work fields are bound for this row,
                // so only the section title, the more links and the actions appear.
                holder.show(R.id.find_recommend_action_list) // Show

                        .show(R.id.find_more_works) // Show
                        .hide(R.id.find_works) // Hide

                        .setText(R.id.works_type_title, "推荐活动")

                        .show(R.id.find_more_works_hint) // Show
                        .setClickable(R.id.find_more_works)
                        .setOnClickListener(R.id.find_more_works, v -> onFindMoreClick(v))

                ;
                // The trailing more button is inflated fresh on every bind and added after the
                // action cards.
                View moreButton = UiUtils.inflate(R.layout.item_find_recommend_action_more);
                TextView moreButtonText = (TextView) moreButton.findViewById(R.id.find_recommend_action_more);
                moreButtonText.setOnClickListener(v -> onFindMoreHintClick(v));

                LinearLayout actionList = (LinearLayout) holder.getView(R.id.action_list);
                // Views from an earlier bind are removed first, so a recycled holder does not
                // collect duplicate cards.
                actionList.removeAllViews();
                // Adds a 10dp leading spacer; a second spacer after the more button gives both
                // ends of the row the same gap.
                actionList = addSpacer(actionList);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(200), ViewGroup.LayoutParams.MATCH_PARENT);
                itemLayoutParams.setMargins(UiUtils.dpToPx(6), 0, UiUtils.dpToPx(6), 0);

                final List<ActionBean> actions = item.getActionList();
                // One inflated card per action, in list order, each with its own click handler
                // capturing that action.
                for (int x = 0; x < actions.size(); x++) {
                    ActionBean action = actions.get(x);

                    View card = UiUtils.inflate(R.layout.item_find_recommend_action);
                    View actionView = card.findViewById(R.id.find_recommend_action_layout);
                    actionView.setOnClickListener(v -> onRecommendActionClick(action, v));

                    ImageView actionImage = (ImageView) card.findViewById(R.id.find_recommend_action_img);
                    // An action without an image shows the bundled logo instead of loading a
                    // remote image.
                    if (action.getImg() != null) {
                        ImageLoader.loadSizedOptional(action.getImg(), R.dimen.img_width200, R.dimen.img_height100, actionImage, R.drawable.ic_user_default);
                    } else {
                        ImageLoader.loadResourceFit(R.drawable.logoicon, actionImage);
                    }

                    TextView actionType = (TextView) card.findViewById(R.id.find_recommend_action_type);
                    actionType.setText(action.getTag());

                    TextView actionTitle = (TextView) card.findViewById(R.id.find_recommend_action_name);
                    actionTitle.setText(action.getTitle());

                    TextView actionTime = (TextView) card.findViewById(R.id.find_recommend_action_time);
                    // Start and end timestamps are each passed through formatDate and joined with
                    // a dash.
                    actionTime.setText(formatDate(action.getStartTime()) + " - " + formatDate(action.getEndTime()));

                    actionList.addView(card);
                }

                actionList.addView(moreButton);
                addSpacer(actionList);
            } else {
                // A recycled find-layout holder may still show the actions row, so a normal card
                // must hide it and show the work section again.
                if (viewType == 0 || viewType == 1) {
                    // 隐藏发现页的东西
                    holder.hide(R.id.find_more_works)
                            .hide(R.id.find_recommend_action_list)

                            .show(R.id.find_works)
                    ;
                }
                // The VIP badge shows for applyStatus 2, the follow label comes from
                // attentionLabel and is selected for any non-zero status, and the follow button is
                // hidden on viewType 4 and on the user's own works.
                if (item.getUserInfo() != null) {
                    holder
                            .loadImage(R.id.production_author_head, item.getUserInfo().getHeadImg(), R.dimen.img_width18, R.dimen.img_height18)
                            .setClickable(R.id.production_author_head)
                            .setOnClickListener(R.id.production_author_head, v -> onAuthorHeadClick(item, v))

                            .setVisible(R.id.iv_vip, item.getUserInfo() != null && item.getUserInfo().getApplyStatus() == 2)

                            .setText(R.id.production_author_name, item.getUserInfo().getAuthorName())
                            .setClickable(R.id.production_author_name)
                            .setOnClickListener(R.id.production_author_name, v -> onAuthorNameClick(item, v))

                            .setText(R.id.follow_flag, attentionLabel(item.getUserInfo().getAttenStatus()))
                            .setSelected(R.id.follow_flag, item.getUserInfo().getAttenStatus() != 0)

                            .setClickable(R.id.follow_flag)
                            .setOnClickListener(R.id.follow_flag, v -> onFollowClick(item, v))

                            .setVisible(R.id.follow_flag, viewType != 4 && !isOwnWork(item))

                    ;
                } else {
                    // Without author info, every author view is reset so that nothing from the
                    // holder's previous card stays visible.
                    holder
                            .loadImage(R.id.production_author_head, null, R.dimen.img_width18, R.dimen.img_height18)

                            .setVisible(R.id.iv_vip, false)

                            .setText(R.id.production_author_name, "")

                            .setVisible(R.id.follow_flag, false)
                    ;
                }
                // viewType 4 shows relative time with a suffix, and the other types show a dotted
                // date. The cover URL is the resource host followed by the item's cover path. The
                // upvote and collect handlers receive the adapter position and convert it to a
                // data index themselves. The upvote count goes through formatCount, while views,
                // comments and collects go through CommonUtils.formatCount with negative values
                // shown as 0. The comment entry is hidden when commentStatus is 2.
                holder
                        .setText(R.id.production_time, viewType == 4 ? DateUtils.formatRelativeTime(item.getCreateTime()) + " 发布作品" : FormatUtils.formatDotDate(item.getCreateTime()))

                        .loadRoundedImage(R.id.production_cover, ServerUrls.resourceHost + item.getCover(), UiUtils.dpToPx(256), UiUtils.dpToPx(120), 8)

                        .setText(R.id.production_title, item.getTitle())

                        .setSelected(R.id.works_upvote_flag, item.getIsUpvote() > 0)
                        .setClickable(R.id.works_upvote_flag)
                        .setOnClickListener(R.id.works_upvote_flag, v -> onUpvoteClick(item, position, v))

                        .setClickable(R.id.works_upvote_layout)
                        .setOnClickListener(R.id.works_upvote_layout, v -> onUpvoteUsersClick(item, v))

                        .setVisible(R.id.works_upvote_user_4, item.getUpvoteList() != null && item.getUpvoteList().size() >= 4)
                        .loadImage(R.id.works_upvote_user_4, getUpvoterHeadImg(item, 3), R.dimen.img_width32, R.dimen.img_height32)

                        .setVisible(R.id.works_upvote_user_3, item.getUpvoteList() != null && item.getUpvoteList().size() >= 3)
                        .loadImage(R.id.works_upvote_user_3, getUpvoterHeadImg(item, 2), R.dimen.img_width32, R.dimen.img_height32)

                        .setVisible(R.id.works_upvote_user_2, item.getUpvoteList() != null && item.getUpvoteList().size() >= 2)
                        .loadImage(R.id.works_upvote_user_2, getUpvoterHeadImg(item, 1), R.dimen.img_width32, R.dimen.img_height32)

                        .setVisible(R.id.works_upvote_user_1, item.getUpvoteList() != null && item.getUpvoteList().size() >= 1)
                        .loadImage(R.id.works_upvote_user_1, getUpvoterHeadImg(item, 0), R.dimen.img_width32, R.dimen.img_height32)

                        .setText(R.id.works_upvote_number, formatCount(item.getUpvote()))

                        .setText(R.id.works_pv, "浏览：" + CommonUtils.formatCount(item.getPv() > 0 ? item.getPv() : 0))
                        .setVisible(R.id.works_comment_layout, item.getCommentStatus() != 2)

                        .setClickable(R.id.works_comment_layout)
                        .setOnClickListener(R.id.works_comment_layout, v -> onCommentClick(item, v))

                        .setText(R.id.works_comment_num, "(" + CommonUtils.formatCount(item.getCommentNum() > 0 ? item.getCommentNum() : 0) + ")")

                        .setClickable(R.id.works_collect_layout)
                        .setOnClickListener(R.id.works_collect_layout, v -> onCollectClick(item, position, v))
                        .setSelected(R.id.works_collect_img, item.getIsCollect() > 0)
                        .setText(R.id.works_collect_num, "(" + CommonUtils.formatCount(item.getCollectNum() > 0 ? item.getCollectNum() : 0) + ")")

                        .setClickable(R.id.works_share_layout)
                        .setOnClickListener(R.id.works_share_layout, v -> onShareClick(item, v));

                // showUpvote is set only by onUpvoteSuccess, so this runs only for the card that
                // was just upvoted.
                if (item.isShowUpvote()) {
                    //点赞后显示 动画
                    View upvoteAnimation = holder.getView(R.id.works_upvote_animation);
                    upvoteAnimation.setVisibility(View.VISIBLE);
                    upvoteAnimation.bringToFront();
                    upvoteAnimation.setAnimation(AnimationUtils.loadAnimation(context, R.anim.upvote_animation));
                    // Cleared at once so that later rebinds of the same item do not replay the
                    // animation.
                    item.setShowUpvote(false);
                    // A Handler built with no Looper argument posts to the current thread's
                    // looper, here the thread binding the views, and hides the animation view 800
                    // ms later.
                    new Handler().postDelayed(() -> upvoteAnimation.setVisibility(View.GONE), 800);
                }
            }
        }

        /**
         * --------------------------------------------------------------------------------------
         * 点击回调
         * --------------------------------------------------------------------------------------
         */

        /**
         * 点击了「发现」推荐区的「更多」
         */
        final void onFindMoreClick(View view) {
            // Both "more" entries switch the parent find page to tab 1 through showFindTab.
            showFindTab();
        }

        /**
         * 点击了推荐活动列表末尾的「更多」
         */
        final void onFindMoreHintClick(View view) {
            showFindTab();
        }

        /**
         * 点击了「发现」推荐区的活动
         */
        final void onRecommendActionClick(ActionBean action, View view) {
            // Sends the whole action, serialized to JSON, as openAction's first argument and the
            // action's code as its second.
            openAction(JsonUtils.toJson(action), action.getCode());
        }

        /**
         * 点击了作品卡片的作者名
         */
        final void onAuthorNameClick(WorksInfo item, View view) {
            openAuthorProfile(item);
        }

        /**
         * 点击了作品卡片的作者头像
         */
        final void onAuthorHeadClick(WorksInfo item, View view) {
            openAuthorProfile(item);
        }

        /**
         * 点击了「关注」
         */
        final void onFollowClick(WorksInfo item, View v) {
            // Delegates to the fragment's private handler, which needs author info on the item;
            // the follow button only gets this listener when that info exists.
            WorksBaseFragment.this.onFollowClick(item);
        }

        /**
         * 点击了「点赞」
         */
        final void onUpvoteClick(WorksInfo item, int position, View view) {
            // Taps that UiUtils.isFastClick judges too quick are dropped, so a double tap sends
            // only one request.
            if (UiUtils.isFastClick()) {
                return;
            }
            // Converts the adapter position to a works index, for example adapter position 3 with
            // one header becomes index 2, which is the index onUpvoteSuccess later updates.
            WorksBaseFragment.this.upvoteWork(item, position - adapter.getHeaderCount() /* header count */);
        }

        /**
         * 点击了点赞用户
         */
        final void onUpvoteUsersClick(WorksInfo item, View view) {
            openUpvoters(item);
        }

        /**
         * 点击了「评论」
         */
        final void onCommentClick(WorksInfo item, View view) {
            openComments(item);
        }

        /**
         * 点击了「收藏」
         */
        final void onCollectClick(WorksInfo item, int position, View view) {
            // Uses the same position-to-index conversion as the upvote handler before toggling.
            WorksBaseFragment.this.toggleCollect(item, position - adapter.getHeaderCount());
        }

        /**
         * 点击了「分享」
         */
        final void onShareClick(WorksInfo item, View view) {
            shareWork(item);
        }

        @NonNull
        private LinearLayout addSpacer(LinearLayout actionList) {
            // Adds an empty TextView that is 10dp wide and full height, then returns the same
            // layout so the call can be chained.
            TextView spacer = new TextView(context);
            LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(10), ViewGroup.LayoutParams.MATCH_PARENT);
            spacer.setLayoutParams(spacerLayoutParams);
            actionList.addView(spacer);
            return actionList;
        }

    }

    private void showFindTab() {
        findFragment.selectTab(1);
    }

    private String formatCount(int count) {
        // Counts of 100 and above collapse to "99+"; 99 prints as "99", and negative values pass
        // through unchanged.
        if (count > 99) {
            return "99+";
        } else {
            return count + "";
        }
    }

    private boolean isOwnWork(WorksInfo item) {
        // Every link in the chain is null-checked, so a logged-out user, or a card without an
        // author id, counts as not the user's own work.
        return UserSession.getUserId() != null
                && item.getUserInfo() != null
                && item.getUserInfo().getId() != null
                && UserSession.getUserId().equals(item.getUserInfo().getId());
    }

    private void onFollowClick(WorksInfo item) {
        // Nothing happens unless checkAndLogin returns true; this method passes
        // getFragmentManager, while the upvote and collect methods pass the child fragment
        // manager.
        if (LoginHelper.checkAndLogin(getFragmentManager())) { // 判断是否已经登录
            // An empty author id skips the request; the id must not be null, because isEmpty is
            // called on it.
            if (item.getUserInfo().getId().isEmpty()) {
                return;
            }
            // Status 0 follows straight away and shows loading until onFollowSuccess or
            // onFollowFail; any other status asks for confirmation first.
            if (item.getUserInfo().getAttenStatus() == 0) { // 未关注
                ((WorksBasePresenter) presenter).followAuthor(item.getUserInfo().getId());
                showLoading();
            } else { // 取消关注
                showUnfollowDialog(item);
            }
        }
    }

    private String attentionLabel(int attention) {
        // Statuses 1 and 2 have their own labels; 0 and any other value read as the follow prompt.
        return attention == 1 ? "已关注" : attention == 2 ? "互相关注" : "+关注";
    }

    private void showUnfollowDialog(WorksInfo item) {
        // The positive button is handled by WorkDialogClickListener, built with this fragment and
        // the item; the negative button has no listener and only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("确定不在关注此人？")
                .setPositiveButton("确认", new WorkDialogClickListener(this, item))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 在收到 OK 回调后被调用
     */
    final void unfollowUser(WorksInfo item, DialogInterface dialog, int which) {
        ((WorksBasePresenter) presenter).unfollowAuthor(item.getUserInfo().getId());
        // Loading stays on screen until onUnfollowSuccess or onUnfollowFail dismisses it.
        showLoading();
    }

    /**
     * 点赞作品
     */
    private void upvoteWork(WorksInfo item, int position) {
        // Only a work with isUpvote 0 sends a request, and no loading indicator is shown, which
        // matches onUpvoteSuccess dismissing none.
        if (LoginHelper.checkAndLogin(getChildFragmentManager()) && item.getIsUpvote() == 0
                ) {
            ((WorksBasePresenter) presenter).upvoteWork(item.getId(), position);
        }
    }

    private void openUpvoters(WorksInfo item) {
        // With an upvote count of zero, a toast is shown instead of opening UsersActivity, which
        // otherwise receives type 0 and the work id as page_id.
        if (item.getUpvote() == 0) {
            UiUtils.postShortToast("还没有点赞哦！");
            return;
        }
        Intent upvoters = new Intent(activity, UsersActivity.class);
        upvoters.putExtra("type", 0); // 点赞
        upvoters.putExtra("page_id", item.getId());
        startActivity(upvoters);
    }

    private String getUpvoterHeadImg(WorksInfo item, int index) {
        // Returns null for a missing list, an index past the end, a null entry or a null head
        // image; with two upvoters, indexes 2 and 3 give null, and those slots are hidden.
        return (item.getUpvoteList() != null && !item.getUpvoteList().isEmpty() && index < item.getUpvoteList().size()
                && item.getUpvoteList().get(index) != null
                && item.getUpvoteList().get(index).getHeadImg() != null)
                ? item.getUpvoteList().get(index).getHeadImg()
                : null;
    }

    private void toggleCollect(WorksInfo item, int pos) {
        if (LoginHelper.checkAndLogin(getChildFragmentManager())) { // 是否已登录
            // Loading is shown before either request and is dismissed by the matching success or
            // fail callback; an isCollect value above 0 cancels the collect, and any other value
            // collects.
            showLoading();
            if (item.getIsCollect() > 0) { // 收藏了，取消
                ((WorksBasePresenter) presenter).cancelCollectWork(item.getId(), pos);
            } else { // 没收藏，变为收藏状态
                ((WorksBasePresenter) presenter).collectWork(item.getId(), pos);
            }
        }
    }

    public void openComments(WorksInfo item) {
        // A comment count of zero or less shows a toast and opens nothing.
        if (item.getCommentNum() <= 0) {
            UiUtils.postShortToast("还没有评论哦！");
            return;
        }

        // True only for a logged-in user whose id equals the author id; a null author id compares
        // as unequal.
        boolean myselfWork = UserSession.getUserId() != null
                && item.getUserInfo() != null
                && UserSession.getUserId().equals(item.getUserInfo().getId());

        Intent commentList = new Intent(activity, CommentActivity.class);
        commentList.putExtra("fotoId", item.getId());
        commentList.putExtra("myselfWork", myselfWork);
        startActivity(commentList);
    }

    /**
     * 分享作品
     */
    private void shareWork(WorksInfo item) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle extras = new Bundle();
        // hide_control is always true here; a null item only leaves out work_info, and
        // putSerializable requires WorksInfo to be Serializable.
        extras.putBoolean("hide_control", true);
        if (item != null) {
            extras.putSerializable("work_info", item);
        }
        fragment.setArguments(extras);

        FragmentManager fragmentManager = getChildFragmentManager();
        String tag = ShareDialogFragment.TAG;
        if (fragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(fragment, fragmentManager, tag);
        } else {
            fragment.show(fragmentManager, tag);
        }
    }

    /**
     * 打开活动详情 Activity
     */
    public void openAction(String id, String url) {
        Intent gotoAction = new Intent(getActivity(), ActionActivity.class);
        // The first argument, a JSON action from onRecommendActionClick, goes under action_bean,
        // and the second goes under action_code.
        gotoAction.putExtra("action_bean", id);
        gotoAction.putExtra("action_code", url);
        startActivity(gotoAction);
    }

    /**
     * 打开作者主页
     */
    public void openAuthorProfile(WorksInfo item) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // A card without author info passes an empty userId.
        intent.putExtra("userId", item.getUserInfo() != null ? item.getUserInfo().getId() : "");
        activity.startActivity(intent);
        // Must come directly after startActivity to replace the default transition with the slide
        // animations.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
