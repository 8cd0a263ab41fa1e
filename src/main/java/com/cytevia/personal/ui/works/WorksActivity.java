/*
 * Abstract base screen that lists a user's works as LongPage rows and turns row clicks into
 * upvote, collect, share, upvoter-list and open actions. WorkAdapter binds each row and sends its
 * clicks back into the outer activity's private helpers. Upvote and collect first check for a
 * session id; without one they show a login dialog, and with one they ask the presenter to do the
 * work. Subclasses supply openPage. The adapter field is set only by WorkAdapter's constructor, so
 * a WorkAdapter must exist before any upvote or collect click, since those clicks read its header
 * count.
 */
package com.cytevia.personal.ui.works;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;

public abstract class WorksActivity<P extends WorksBasePresenter> extends BaseActivity<P> implements WorksView {

    /**
     * Holds the most recently built WorkAdapter, assigned in its constructor. It stays null until
     * one is built. The upvote and collect click handlers call getHeaderCount on it to turn an
     * adapter position into a data index.
     */
    private WorkAdapter adapter;

    /**
     * Subclass hook, called when a row's production_cover view is clicked.
     */
    public abstract void openPage(LongPage beanList);

    /**
     * The position is already a data index, because the click handler subtracted the header count.
     * With a session, a request is sent only while getIsUpvote() is 0, so clicking an
     * already-upvoted row does nothing. There is no un-upvote path here.
     */
    private void upvotePage(LongPage longPage, int position) {
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ThirdLoginFragment loginFragment = new ThirdLoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = ThirdLoginFragment.TAG;
            if (!(loginFragment instanceof DialogFragment)) {
                loginFragment.show(fragmentManager, tag);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) loginFragment, fragmentManager, tag);
            }
        } else {
            if (longPage.getIsUpvote() == 0) {
                mPresenter.upvoteWork(longPage.getId(), position);
            }
        }
    }

    /**
     * Acts as a toggle: a positive getIsCollect() cancels the collect, and anything else requests
     * one. The loading indicator is shown before either request, but it is not hidden in this
     * file.
     */
    private void collectPage(LongPage longPage, int position) {
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ThirdLoginFragment fragment = new ThirdLoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = ThirdLoginFragment.TAG;
            if (!(fragment instanceof DialogFragment)) {
                fragment.show(fragmentManager, tag);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, tag);
            }
        } else {
            showLoading();
            if (longPage.getIsCollect() > 0) {
                mPresenter.cancelCollectWork(longPage.getId(), position);
            } else {
                mPresenter.collectWork(longPage.getId(), position);
            }
        }
    }

    /**
     * Returns null when the list is null or empty, or when the index is past its end. For example,
     * with 2 upvoters, indexes 2 and 3 return null, and the matching avatar views are hidden by
     * the size checks in convert. Negative indexes are not checked; convert only passes 0 to 3.
     */
    private String getUpvoterHeadImg(LongPage longPage, int position) {
        if (longPage.getUpvoteList() == null || longPage.getUpvoteList().isEmpty() ||
                position >= longPage.getUpvoteList().size()) {
            return null;
        }

        return longPage.getUpvoteList().get(position).getHeadImg();
    }

    /**
     * hide_control is always true. Seven fields are copied from the page into a new WorksInfo for
     * the dialog. A null page produces arguments without work_info.
     */
    private void showShareDialog(LongPage longPage) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("hide_control", true);
        if (longPage != null) {
            WorksInfo worksInfo = new WorksInfo();
            worksInfo.setId(longPage.getId());
            worksInfo.setCode(longPage.getCode());
            worksInfo.setTitle(longPage.getTitle());
            worksInfo.setCommentNum(longPage.getCommentNum());
            worksInfo.setCommentStatus(longPage.getCommentStatus());
            worksInfo.setDescription(longPage.getDescription());
            worksInfo.setCover(longPage.getCover());
            bundle.putSerializable("work_info", worksInfo);
        }
        shareDialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = ShareDialogFragment.TAG;
        if (!(shareDialogFragment instanceof DialogFragment)) {
            shareDialogFragment.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) shareDialogFragment, fragmentManager, tag);
        }
    }

    /**
     * With an upvote count of 0, the method shows the toast "No likes yet!" and opens nothing.
     * Otherwise it opens UsersActivity with type 0 and the page id.
     */
    private void showUpvoters(LongPage longPage) {
        if (longPage.getUpvote() == 0) {
            UiUtils.postShortToast("还没有点赞哦！");
            return;
        }

        Intent intent = new Intent(mContext, UsersActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("page_id", longPage.getId());

        startActivity(intent);
    }

    /**
     * Caps the shown count at two digits. For example, 150 becomes "99+" and 99 stays "99".
     * Negative counts pass through unchanged.
     */
    private String formatCount(int count) {
        if (count > 99) {
            return "99+";
        }
        return "" + count;
    }

    /**
     * Inner class, so it can call the outer activity's private helpers through the activity field.
     */
    public class WorkAdapter extends CommonAdapter<LongPage> {

        WorksActivity activity;

        @Override
        protected int getLayoutId() {
            return R.layout.item_user_production;
        }

        /**
         * The four avatar slots show upvoter indexes 3, 2, 1 and 0, and each is visible only when
         * the list is longer than its index. For example, 2 upvoters show form_info_data (index 0)
         * and form_info_title (index 1). Page views, comment count and collect count are clamped
         * to at least 0 before CommonUtils.formatCount. The upvote total uses the outer
         * formatCount with its 99+ cap. production_cover is hidden when commentStatus is 2, but
         * its click listener is still set.
         */
        @Override
        protected void convert(BaseViewHolder holder, LongPage item, int position) {
            // Click positions are shifted by the adapter's header count
            holder.setText(R.id.find_more_works_hint, FormatUtils.formatDotDate(Long.valueOf(item.getCreateTime())))
                    .setImage(R.id.find_recommend_action_list, ServerUrls.resourceHost + item.getCover(),
                            UiUtils.dpToPx(256), UiUtils.dpToPx(120), 8)
                    .setText(R.id.action_list, item.getTitle())
                    .setSelected(R.id.follow_author_works, item.getIsUpvote() > 0)
                    .setClickable(R.id.follow_author_works)
                    .setOnClickListener(R.id.follow_author_works,
                            view -> activity.upvotePage(item, position - activity.adapter.getHeaderCount()))
                    .setClickable(R.id.follow_works_more)
                    .setOnClickListener(R.id.follow_works_more, view -> activity.showUpvoters(item))
                    .setVisible(R.id.row_selector, item.getUpvoteList() != null && item.getUpvoteList().size() >= 4)
                    .setAvatarUrl(R.id.row_selector, activity.getUpvoterHeadImg(item, 3),
                            R.dimen.img_width32, R.dimen.img_height32)
                    .setVisible(R.id.row_num, item.getUpvoteList() != null && item.getUpvoteList().size() >= 3)
                    .setAvatarUrl(R.id.row_num, activity.getUpvoterHeadImg(item, 2),
                            R.dimen.img_width32, R.dimen.img_height32)
                    .setVisible(R.id.form_info_title, item.getUpvoteList() != null && item.getUpvoteList().size() >= 2)
                    .setAvatarUrl(R.id.form_info_title, activity.getUpvoterHeadImg(item, 1),
                            R.dimen.img_width32, R.dimen.img_height32)
                    .setVisible(R.id.form_info_data, item.getUpvoteList() != null && item.getUpvoteList().size() >= 1)
                    .setAvatarUrl(R.id.form_info_data, activity.getUpvoterHeadImg(item, 0),
                            R.dimen.img_width32, R.dimen.img_height32)
                    .setText(R.id.tv_text, activity.formatCount(item.getUpvote()))
                    .setText(R.id.production_time, "浏览：" + CommonUtils
                            .formatCount(item.getPv() > 0 ? item.getPv() : 0))
                    .setVisible(R.id.production_cover, item.getCommentStatus() != 2)
                    .setClickable(R.id.production_cover)
                    .setOnClickListener(R.id.production_cover, view -> activity.openPage(item))
                    .setText(R.id.production_pv, "(" + CommonUtils.formatCount(item.getCommentNum() > 0 ? item
                            .getCommentNum() : 0) + ")")
                    .setClickable(R.id.production_upvote)
                    .setOnClickListener(R.id.production_upvote,
                            view -> activity.collectPage(item, position - activity.adapter.getHeaderCount()))
                    .setSelected(R.id.production_comment, item.getIsCollect() > 0)
                    .setText(R.id.production_collect, "(" + CommonUtils.formatCount(item.getCollectNum() > 0
                            ? item.getCollectNum() : 0) + ")")
                    .setClickable(R.id.production_form_data)
                    .setOnClickListener(R.id.production_form_data, view -> activity.showShareDialog(item));

            // Plays the upvote animation once. Clearing the flag right away stops a later rebind
            // of the same item from replaying it. The view is hidden after 800 ms by a Handler
            // tied to the calling thread's looper.
            if (item.isShowUpvote()) {
                View upvoteView = holder.getView(R.id.production_state);
                upvoteView.setVisibility(View.VISIBLE);
                upvoteView.bringToFront();
                upvoteView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.upvote_animation));

                item.setShowUpvote(false);
                new Handler().postDelayed(() -> upvoteView.setVisibility(View.GONE), 800);
            }
        }

        /**
         * Points the outer adapter field at this instance. If several WorkAdapters are built, the
         * last one supplies the header count used by every row's click handlers.
         */
        protected WorkAdapter() {
            super(null);
            activity = WorksActivity.this;
            adapter = this;
        }
    }
}
