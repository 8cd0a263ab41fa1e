/*
 * Base screen for scrolling lists of works, where an inner adapter binds each WorksInfo to a row
 * and routes taps to private handlers. The handlers check the session first and open the login
 * dialog when it is empty. Otherwise they either call the presenter (follow, unfollow, upvote,
 * collect) or start activities for comments, upvote users, author profile and action pages. The
 * public listType field is state shared with the adapter and drives the row layout, the action
 * strip, follow button visibility and date wording. Row positions sent to the presenter have the
 * adapter's header count subtracted so they index the data list rather than the view list.
 */
package com.cytevia.personal.ui.works;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.ImageLoader;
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
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class WorksFragment<P extends WorksBasePresenter> extends
		BaseFragment<P> implements WorksView {

	/**
	 * Read by the adapter on every bind. 0 and 1 use the recommend layout, and only 0 can render
	 * the action strip. 4 hides the follow button and shows an absolute publish date. Any other
	 * value uses the user works layout.
	 */
	public int listType;

	private WorkAdapter adapter;

	/**
	 * A new formatter per call avoids sharing a SimpleDateFormat, which holds mutable state. The
	 * argument is epoch milliseconds, rendered as yyyy.MM.dd in the default locale.
	 */
	public String formatDate(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		return sdf.format(new Date(date));
	}

	/**
	 * Status 1 and 2 get their own labels. Every other value, including 0, falls through to the
	 * follow prompt.
	 */
	private String getFollowStatusText(int attenStatus) {
		if (attenStatus == 1) {
			return "已关注";
		} else if (attenStatus == 2) {
			return "互相关注";
		} else {
			return "+关注";
		}
	}

	/**
	 * Without a session only the login dialog appears. An empty author id returns silently. Status
	 * 0 sends a follow request, and any other status asks for confirmation before unfollowing.
	 */
	private void onFollowClick(WorksInfo work) {
		if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
			new ThirdLoginFragment().show(this.getFragmentManager(), ThirdLoginFragment.TAG);
		} else {
			// getUserInfo() is dereferenced without a check; the adapter attaches this listener
			// only inside its non-null author branch.
			if (work.getUserInfo().getId().isEmpty()) {
				return;
			}
			if (work.getUserInfo().getAttenStatus() == 0) {
				presenter.followAuthor(work.getUserInfo().getId());
				showLoading();
			} else {
				showUnfollowDialog(work);
			}
		}
	}

	/**
	 * The loading indicator starts only after the positive button is pressed. The null negative
	 * listener just lets the dialog dismiss itself.
	 */
	private void showUnfollowDialog(final WorksInfo work) {
		new AlertDialog.Builder(getContext())
				.setTitle("提示").setMessage("确定不在关注此人？")
				.setPositiveButton("确认", (dialog, which) -> {
                    presenter.unfollowAuthor(work.getUserInfo().getId());
                    showLoading();
                })
				.setNegativeButton("取消", null).show();
	}

	/**
	 * A work already upvoted (flag not 0) ignores the tap, so there is no un-upvote path. Unlike
	 * follow and collect, no loading indicator is shown here.
	 */
	private void onUpvoteClick(WorksInfo work, int position) {
		if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
			new ThirdLoginFragment().show(getChildFragmentManager(), ThirdLoginFragment.TAG);
		} else {
			if (work.getIsUpvote() == 0) {
				presenter.upvoteWork(work.getId(), position);
			}
		}
	}

	/**
	 * Toggles collection: a flag above 0 cancels, and 0 or below collects. Loading is shown before
	 * either request.
	 */
	private void onCollectClick(WorksInfo work, int position) {
		if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
			new ThirdLoginFragment().show(getChildFragmentManager(), ThirdLoginFragment.TAG);
		} else {
			showLoading();
			if (work.getIsCollect() > 0) {
				presenter.cancelCollectWork(work.getId(), position);
			} else {
				presenter.collectWork(work.getId(), position);
			}
		}
	}

	/**
	 * Returns null instead of throwing for a null or empty list, an index past the end, a null
	 * entry or a null image. Example: with 2 upvoters, index 3 fails the size test and yields
	 * null.
	 */
	private String getUpvoteHeadImg(WorksInfo work, int index) {
		return work.getUpvoteList() != null && !work.getUpvoteList().isEmpty() && index < work.getUpvoteList().size() && work.getUpvoteList().get(index) != null && ((WorksInfo.UserInfoBean) work.getUpvoteList().get(index)).getHeadImg() != null ? ((WorksInfo.UserInfoBean) work.getUpvoteList().get(index)).getHeadImg() : null;
	}

	/**
	 * A count of 0 or below only shows a toast. myselfWork is true only when a user id is stored,
	 * the work has an author and both ids are equal; it travels to the comment screen as an extra.
	 */
	public void openComments(WorksInfo work) {
		if (work.getCommentNum() <= 0) {
			UiUtils.postShortToast("还没有评论哦！");
		} else {
			boolean myselfWork = UserSession.getUserId() != null
					&& work.getUserInfo() != null
					&& UserSession.getUserId().equals(work.getUserInfo().getId());
			Intent intent = new Intent(activity, CommentActivity.class);
			intent.putExtra("fotoId", work.getId());
			intent.putExtra("myselfWork", myselfWork);
			startActivity(intent);
		}
	}

	/**
	 * hide_control is always set, while work_info is added only for a non-null work.
	 */
	private void showShareDialog(WorksInfo work) {
		ShareDialogFragment dialogFragment = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean("hide_control", true);
		if (work != null) {
			args.putSerializable("work_info", work);
		}
		dialogFragment.setArguments(args);
		dialogFragment.show(getChildFragmentManager(),
				ShareDialogFragment.TAG);
	}

	/**
	 * Only a count of exactly 0 shows the toast. Type 0 and the work id go to the users screen as
	 * extras.
	 */
	private void openUpvoteUsers(WorksInfo work) {
		if (work.getUpvote() == 0) {
			UiUtils.postShortToast("还没有点赞哦！");
		} else {
			Intent intent = new Intent(activity, UsersActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("page_id", work.getId());
			startActivity(intent);
		}
	}

	/**
	 * A work without author info still opens the profile screen, with an empty userId. The
	 * transition is applied on the same activity that started the intent.
	 */
	public void openUserInfo(WorksInfo work) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		intent.putExtra("userId", work.getUserInfo() != null ? work.getUserInfo().getId()
				: "");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
	}

	/**
	 * The adapter passes an ActionBean serialized with JsonUtils, so the extra carries JSON rather
	 * than a plain address.
	 */
	public void openAction(String actionUrl) {
		Intent intent = new Intent(getActivity(), ActionActivity.class);
		intent.putExtra("action_bean", actionUrl);
		startActivity(intent);
	}

	private void refreshFind() {
		// findFragment is dereferenced directly and must be set through setFindFragment before an
		// action row is tapped.
		findFragment.selectTab(1);
	}

	private FindFragment findFragment;

	public void setFindFragment(FindFragment findFragment) {
		this.findFragment = findFragment;
	}


	/**
	 * Caps the upvote badge: 150 becomes "99+" and 42 stays "42". Other counters go through
	 * CommonUtils.formatCount instead.
	 */
	private String formatCount(int count) {
		if (count > 99) {
			return "99+";
		} else {
			return count + "";
		}
	}

	/**
	 * An inner class, so binding can read listType and call the fragment's handlers directly.
	 */
	public class WorkAdapter extends CommonAdapter<WorksInfo> {

		WorksFragment fragment = WorksFragment.this;

		@Override
		protected int getLayoutId() {
			return fragment.listType == 0 || fragment.listType == 1 ? R.layout.item_find_recommend_author_more : R.layout.item_user_works;
		}

		/**
		 * The action branch needs listType 0, a non-empty action list and a position of header
		 * count plus 3, which is the fourth data item. It returns early, so none of the ordinary
		 * work bindings run for that item.
		 */
		@Override
		protected void convert(BaseViewHolder helper, WorksInfo works, int position) {
			if (fragment.listType == 0
					&& works.getActionList() != null
					&& !works.getActionList().isEmpty() //活动列表
					&& position == getHeaderCount() + 3) {
				helper
						.show(R.id.find_author_works_more)
						.show(R.id.author_follow_tag)
						.hide(R.id.find_author_works_title)
						.setText(R.id.author_works, "推荐活动")
						.show(R.id.find_author_works_img)
						.setClickable(R.id.author_follow_tag)
						.setOnClickListener(R.id.author_follow_tag, v -> refreshFind());
				//添加footer
				View footer = UiUtils.inflate(R.layout.item_find_recommend_action);
				((TextView) footer.findViewById(R.id.find_action_name)).setOnClickListener(v -> refreshFind());

				LinearLayout actionContainerLayout = (LinearLayout) helper.getView(R.id.find_recommend_action_layout);
				// Rows are recycled, so the container is emptied first; otherwise cards from an
				// earlier bind would pile up.
				actionContainerLayout.removeAllViews();
				//添加左侧空白
				LinearLayout linearLayout = addSpacerView(actionContainerLayout);
				LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(200), LinearLayout.LayoutParams.MATCH_PARENT);
				footerLayoutParams.setMargins(UiUtils.dpToPx(6), 0, UiUtils.dpToPx(6), 0);
				List<ActionBean> actionList = works.getActionList();
				for (int i = 0; i < actionList.size(); i++) {
					ActionBean action = actionList.get(i);
					View networkFootView = UiUtils.inflate(R.layout.item_find_author_works_more);
					// Each loop iteration declares its own action, so every card's listener
					// serializes the action it shows.
					networkFootView.findViewById(R.id.answer_time).setOnClickListener(v -> openAction(JsonUtils.toJson(action)));
					ImageView imageView = (ImageView) networkFootView
							.findViewById(R.id.answer_delete);
					// A null image falls back to a fixed drawable; otherwise a sized load runs
					// with a placeholder.
					if (action.getImg() != null) {
						ImageLoader.loadSizedOptional(action.getImg(),
								R.dimen.img_width200,
								R.dimen.img_height100,
								imageView,
								R.drawable.ic_transfer);
					} else {
						ImageLoader.loadResourceFit(R.drawable.ic_vote_edit, imageView);
					}
					((TextView) networkFootView.findViewById(R.id.answer_body)).setText(action.getTag());
					((TextView) networkFootView.findViewById(R.id.find_action_layout)).setText(action.getTitle());
					((TextView) networkFootView.findViewById(R.id.find_action_img)).setText(formatDate(action.getStartTime()) + " - " + formatDate(action.getEndTime()));
					//添加活动
					linearLayout.addView(networkFootView);
				}
				//添加右侧
				linearLayout.addView(footer);
				//添加右侧空白。
				addSpacerView(linearLayout);
				return;
			}


			// A recycled view may still show the action header, so ordinary rows in lists 0 and 1
			// hide it again.
			if (fragment.listType == 0 || fragment.listType == 1) {
				helper.hide(R.id.author_follow_tag)
						.hide(R.id.find_author_works_more)
						.show(R.id.find_author_works_title);
			}
			// The badge view is visible only when applyStatus is 2. The follow button is marked
			// selected for any nonzero status and is hidden in list 4.
			if (works.getUserInfo() != null) {
				helper.setImageUrl(R.id.works_upvote_flag,
						works.getUserInfo().getHeadImg(),
						R.dimen.img_width18,
						R.dimen.img_height18)
						.setClickable(R.id.works_upvote_flag)
						.setOnClickListener(R.id.works_upvote_flag, v -> openUserInfo(works))
						.setVisible(R.id.rl_root, works.getUserInfo() != null && works.getUserInfo().getApplyStatus() == 2)
						.setText(R.id.works_upvote_layout, works.getUserInfo().getAuthorName())
						.setClickable(R.id.works_upvote_layout)
						.setOnClickListener(R.id.works_upvote_layout, v -> openUserInfo(works))
						.setText(R.id.works_upvote_user_4,
								getFollowStatusText(works.getUserInfo().getAttenStatus()))
						.setSelected(R.id.works_upvote_user_4, works.getUserInfo().getAttenStatus() != 0)
						.setClickable(R.id.works_upvote_user_4)
						.setOnClickListener(R.id.works_upvote_user_4, v -> onFollowClick(works))
						.setVisible(R.id.works_upvote_user_4,
								fragment.listType != 4);
			} else {
				// Without an author, avatar, badge, name and follow button are cleared so a
				// recycled row keeps nothing of a previous author.
				helper.setImageUrl(R.id.works_upvote_flag, null,
						R.dimen.img_width18,
						R.dimen.img_height18)
						.setVisible(R.id.rl_root, false)
						.setText(R.id.works_upvote_layout, "")
						.setVisible(R.id.works_upvote_user_4, false);
			}
			// Upvoter avatar slots are filled from index 3 down to 0, and slot k shows only when
			// the list has at least k+1 entries. Example: 2 upvoters show slots 0 and 1 and hide 2
			// and 3. Negative view, comment and collect counts are shown as 0, and the comment
			// entry is hidden when commentStatus is 2.
			helper.setText(R.id.find_more_works_hint,
					fragment.listType == 4 ?
							(FormatUtils.formatDate(works.getCreateTime()) + " 发布作品")
							: DateUtils.formatRelativeTime(works.getCreateTime()))//日期
					.setImage(R.id.find_recommend_action_list, ServerUrls.resourceHost + works.getCover(),
							UiUtils.dpToPx(256),
							UiUtils.dpToPx(120),
							8)//封面
					.setText(R.id.action_list, works.getTitle())//页面名称
					.setSelected(R.id.follow_author_works, works.getIsUpvote() > 0)
					.setClickable(R.id.follow_author_works)
					.setOnClickListener(R.id.follow_author_works, v -> onUpvoteClick(works, position - getHeaderCount()))
					.setClickable(R.id.follow_works_more)
					.setOnClickListener(R.id.follow_works_more, v -> openUpvoteUsers(works))
					.setVisible(R.id.row_selector,
							works.getUpvoteList() != null && works.getUpvoteList()
									.size() >= 4)
					.setImageUrl(R.id.row_selector,
							fragment.getUpvoteHeadImg(works, 3),
							R.dimen.img_width32,
							R.dimen.img_height32)
					.setVisible(R.id.row_num,
							works.getUpvoteList() != null && works.getUpvoteList()
									.size() >= 3)
					.setImageUrl(R.id.row_num,
							fragment.getUpvoteHeadImg(works, 2),
							R.dimen.img_width32,
							R.dimen.img_height32)
					.setVisible(R.id.form_info_title,
							works.getUpvoteList() != null && works.getUpvoteList()
									.size() >= 2)
					.setImageUrl(R.id.form_info_title,
							fragment.getUpvoteHeadImg(works, 1),
							R.dimen.img_width32,
							R.dimen.img_height32)
					.setVisible(R.id.form_info_data,
							works.getUpvoteList() != null && works.getUpvoteList()
									.size() >= 1)
					.setImageUrl(R.id.form_info_data,
							fragment.getUpvoteHeadImg(works, 0),
							R.dimen.img_width32,
							R.dimen.img_height32)//用户头像
					.setText(R.id.tv_text, formatCount(works.getUpvote()))//点赞数
					.setText(R.id.production_time,
							"浏览："
									+ CommonUtils.formatCount(works.getPv() > 0 ? works.getPv() : 0))//浏览
					.setVisible(R.id.production_cover, works.getCommentStatus() != 2)
					.setClickable(R.id.production_cover)
					.setOnClickListener(R.id.production_cover, v -> openComments(works))
					.setText(R.id.production_pv,
							"(" + CommonUtils.formatCount(works.getCommentNum() > 0 ? works.getCommentNum() : 0)
									+ ")")//评论数
					.setClickable(R.id.production_upvote)
					.setOnClickListener(R.id.production_upvote, v -> onCollectClick(works, position - getHeaderCount()))
					.setSelected(R.id.production_comment, works.getIsCollect() > 0)
					.setText(R.id.production_collect, "(" +
							CommonUtils.formatCount(works.getCollectNum() > 0 ? works.getCollectNum() : 0)
							+ ")")
					.setClickable(R.id.production_form_data)
					.setOnClickListener(R.id.production_form_data, v -> showShareDialog(works));

			//点赞动画
			if (works.isShowUpvote()) {
				// The flag is cleared once played so a later rebind does not replay the animation.
				// The overlay is brought to the front and hidden again after 800 ms by a Handler
				// on the binding thread's looper.
				View upvoteOverlay = helper.getView(R.id.production_state);
				upvoteOverlay.setVisibility(View.VISIBLE);
				upvoteOverlay.bringToFront();
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.upvote_animation);
				upvoteOverlay.setAnimation(operatingAnim);
				works.setShowUpvote(false);
				new Handler().postDelayed(() -> upvoteOverlay.setVisibility(View.GONE), 800);
			}

		}

		/**
		 * @return 添加一个空白tv，并且返回
		 */
		@NonNull
		private LinearLayout addSpacerView(LinearLayout layout) {
			// A fixed 10dp-wide, full-height empty TextView pads the strip's ends.
			TextView spacerView = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(10), LinearLayout.LayoutParams.MATCH_PARENT);
			spacerView.setLayoutParams(layoutParams);
			layout.addView(spacerView);
			return layout;
		}

		protected WorkAdapter() {
			super(null);
		}

	}
}
