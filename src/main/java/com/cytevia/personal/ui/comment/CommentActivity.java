/*
 * Shows the paged list of comments on one work, named by the fotoId extra. Viewers can open
 * authors' profiles and delete comments or author replies, and the work's owner can reply to a
 * comment. Requests go through CommentPresenter, which calls back into the CommentView methods
 * here; those update the shared comments list that the inner CommentAdapter renders and then
 * notify the adapter. pageNo tracks the last page requested: refresh and retry reset it to 1, so
 * the next response replaces the list, while load-more increments it and appends. Per-row
 * listeners route clicks back through the adapter's final methods to this activity, and a reply is
 * sent only after onAnswerClick has stored selectedComment.
 */
package com.cytevia.personal.ui.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.model.domain.AnswerBean;
import com.cytevia.personal.model.domain.CommentBean;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity implements CommentView {

    public static final String TAG = CommentActivity.class.getSimpleName();

    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.comment_srl)
    SwipeRefreshLayout commentSrl;
    @BindView(R.id.comment_no_network)
    TextView commentNoNetwork;
    @BindView(R.id.answer_edit_layout)
    LinearLayout answerEditLayout;
    @BindView(R.id.answer_edit)
    EditText answerEdit;

    /**
     * Page last requested, starting at 1. showComments treats a response as a first page, clearing
     * the list and setting the title, only while this is 1.
     */
    private int pageNo;
    private String fotoId;
    /**
     * True when the intent marks the work as the viewer's own. It lets the viewer answer comments,
     * delete any live comment and delete author replies, and it also shows author replies whatever
     * their own status.
     */
    private boolean myselfWork;

    /**
     * Single list shared with the adapter. It is only cleared and appended to, never replaced, so
     * the adapter built on the first response keeps seeing later pages.
     */
    private List<CommentBean.ListBean> comments;

    private CommentAdapter adapter;

    /**
     * Comment being replied to, set by onAnswerClick. The send branch reads its fotoId and id, so
     * it must be set before the send button is used.
     */
    private CommentBean.ListBean selectedComment;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Handles the retry label, the back button and the send button; the binding class wires all
     * three to this method.
     */
    @OnClick({R.id.comment_no_network, R.id.comment_back, R.id.answer_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comment_no_network:
                //重试，重新加载数据
                pageNo = 1;
                showLoading();
                ((CommentPresenter) mPresenter).loadComments(fotoId, pageNo);
                break;
            case R.id.comment_back:
                finish();
                break;
            case R.id.answer_send:
                // Toggles rather than hides the soft keyboard, and does so before the empty check,
                // so it happens even when nothing is sent.
                InputMethodManager imm = (InputMethodManager) answerEdit.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                // Blank or whitespace-only input sends nothing. The text is trimmed again when it
                // goes into the map, so leading and trailing spaces never reach the request.
                if (!TextUtils.isEmpty(answerEdit.getText().toString().trim())) {
                    Map<String, String> map = new HashMap<>();
                    // The selected comment's id goes as parentId, which onReplySuccess later
                    // matches against the list to attach the new reply locally.
                    map.put("fotoId", "" + selectedComment.getFotoId());
                    map.put("content", answerEdit.getText().toString().trim());
                    map.put("parentId", "" + selectedComment.getId());

                    ((CommentPresenter) mPresenter).saveComment(map);
                }
                break;
        }
    }

    /**
     * 获取布局文件
     */
    @Override
    protected int getRootView() {
        return R.layout.activity_comment;
    }

    protected CommentPresenter newPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected void setListener() {
        //设置下拉刷新
        commentSrl.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts at page 1 so that showComments clears the list; it does not
            // call showLoading, because the refresh spinner is already showing.
            pageNo = 1;
            loadComments(pageNo);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing fotoId extra leaves fotoId null, and it is still passed on every load.
        fotoId = getIntent().getStringExtra("fotoId");
        myselfWork = getIntent().getBooleanExtra("myselfWork", false);

        commentSrl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        commentRv.setLayoutManager(layoutManager);
        commentRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(1).color(getResources()
                .getColor(R.color.white)).build());

        // The list must exist before the first load, because showComments clears and fills it.
        comments = new ArrayList<>();
        pageNo = 1;
        showLoading();
        loadComments(pageNo);
    }

    private void loadComments(int page) {
        // Skips the request when there is no presenter; the retry branch in onViewClicked calls
        // the presenter without this check.
        if (mPresenter != null) {
            ((CommentPresenter) mPresenter).loadComments(fotoId, page);
        }
    }

    /**
     * Shows the reply row with a hint naming the selected comment's author, focuses the field and
     * toggles the keyboard. The selected comment's getUserInfo() must be non-null here.
     */
    private void showReplyBox() {
        answerEditLayout.setVisibility(View.VISIBLE);
        answerEdit.setHint("回复 @" + selectedComment.getUserInfo().getAuthorName());

        answerEdit.setFocusable(true);
        answerEdit.requestFocus();
        UiUtils.postDelayed(() -> {
        }, 500L);
        showSoftKeyboard();
    }

    /**
     * Switches the window to adjust-resize so the layout shrinks above the keyboard, then toggles
     * the keyboard. Because it toggles, calling it while the keyboard is already open would close
     * it.
     */
    private void showSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) answerEdit.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showComments(CommentBean commentBean) {
        dismissLoading();
        // A first-page response resets the screen: it shows the list, hides the retry label, stops
        // the spinner, empties the list and writes the total count into the title.
        if (pageNo == 1) {
            commentSrl.setVisibility(View.VISIBLE);
            commentNoNetwork.setVisibility(View.GONE);
            commentSrl.setRefreshing(false);
            comments.clear();

            commentTitle.setText("评论：" + commentBean.getMap().getCount());
        }

        // A null list adds nothing, and because of the later size check it also skips loadMoreEnd.
        if (commentBean.getList() != null) {
            comments.addAll(commentBean.getList());
        }
        // The adapter is created once around the shared list, and later pages reuse it.
        if (adapter == null) {
            adapter = new CommentAdapter(comments);
            commentRv.setAdapter(adapter);
        }

        // Load-more settings are applied again on every response. The listener pre-increments
        // pageNo, so from page 1 the next request is page 2.
        adapter.setLoadMoreThreshold(10);
        adapter.setOnLoadMoreListener(() -> loadComments(++pageNo));
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();

        // Pages are requested with size 20, so a shorter page ends load-more. For example, 13
        // items on page 3 ends it, while exactly 20 items leaves it open.
        if (commentBean.getList() != null && commentBean.getList().size() < 20) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoadError() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
        commentSrl.setRefreshing(false);
        // 显示重试，点击后重新加载第一页
        commentSrl.setVisibility(View.GONE);
        commentNoNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the server has accepted a reply with code 200. It clears and hides the reply row,
     * then attaches the reply locally instead of reloading the list.
     */
    @Override
    public void onReplySuccess(AnswerBean answerBean) {
        //将发送箱重置
        answerEdit.setText("");
        answerEdit.clearFocus();
        answerEditLayout.setVisibility(View.GONE);

        UiUtils.postShortToast("回复成功！");

        //更新当前用户评论信息
        for (CommentBean.ListBean n : comments) {
            // The match on parentId replaces that comment's reply list with one new ReplyBean of
            // status 0. After this, hasAuthorReply shows the reply and canAnswer hides the answer
            // button.
            if (n.getId() == answerBean.getObj().getParentId()) {
                CommentBean.ListBean.ReplyBean replyBean = new CommentBean.ListBean.ReplyBean();
                replyBean.setCreateTime(answerBean.getObj().getCreateTime());
                replyBean.setContent(answerBean.getObj().getContent());
                replyBean.setId(answerBean.getObj().getId());
                replyBean.setStatus(0);

                List<CommentBean.ListBean.ReplyBean> replyBeanList = new ArrayList<>();
                replyBeanList.add(replyBean);

                n.setReply(replyBeanList);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showReplyError() {
        UiUtils.postShortToast("回复失败 请重新回复！");
    }

    /**
     * Updates the list locally after a successful delete; comment is true for a top-level comment
     * and false for an author reply.
     */
    @Override
    public void onDeleteResult(long id, boolean comment) {
        // A deleted comment stays in the list as a placeholder with status 1, which hides its
        // delete and answer buttons and makes convert show the deleted text.
        if (comment) {
            for (CommentBean.ListBean bean : comments) {
                if (bean.getId() == id) {
                    bean.setContent("评论已删除");
                    bean.setStatus(1);
                    break;
                }
            }
        } else {
            // Only the first reply of each comment is checked, matching the single reply the
            // adapter shows. Clearing it lets the owner answer that comment again.
            for (CommentBean.ListBean bean : comments) {
                if (bean.getReply() != null && !bean.getReply().isEmpty()) {
                    if (bean.getReply().get(0).getId() == id) {
                        bean.getReply().clear();
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteError() {
        UiUtils.postShortToast("删除失败！");
    }

    /**
     * Opens the author's profile. getUserInfo() must be non-null here, even though convert
     * tolerates a null value when binding.
     */
    public void openUserInfo(CommentBean.ListBean comment) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userId", comment.getUserInfo().getId());
        startActivity(intent);
    }

    /**
     * Status 1 marks a deleted comment, which can never be deleted again. Otherwise the comment's
     * creator or the work's owner may delete it. createUser must be non-null, since equals is
     * called on it.
     */
    private boolean canDelete(String createUser, int status) {
        return (status != 1 && (createUser.equals(UserSession.getUserId()) || myselfWork));
    }

    /**
     * Only the work's owner may answer, and only a live comment (status 0) that has no reply yet;
     * any existing reply hides the answer button.
     */
    private boolean canAnswer(CommentBean.ListBean comment) {
        if (comment.getReply() == null || comment.getReply().isEmpty()) {
            return myselfWork && comment.getStatus() == 0;
        }

        return false;
    }

    /**
     * Both branches need a non-empty reply on a live comment. The owner also sees a reply whose
     * own status is not 0, shown as deleted text, while other viewers see only replies with status
     * 0.
     */
    private boolean hasAuthorReply(CommentBean.ListBean comment) {
        if (myselfWork) {
            return comment.getReply() != null && !comment.getReply().isEmpty() && comment.getStatus() == 0;
        }
        return comment.getReply() != null && !comment.getReply().isEmpty() && comment.getStatus() == 0 && comment
                .getReply().get(0).getStatus() == 0;
    }

    /**
     * Turns a creation time in epoch milliseconds into relative text, rounding elapsed minutes and
     * hours up by adding one.
     */
    private String formatTime(long ctime) {
        String time;

        long deltaTime = System.currentTimeMillis() - ctime;
        // A creation time later than the device clock is shown as one minute ago.
        if (deltaTime < 0) {
            time = "1分钟前";
        } else if (deltaTime >= 0l && deltaTime < 3600000l) {
            // Under one hour: 90 seconds gives 90000/1000/60 = 1, plus 1, so 2 minutes; 59 min 59
            // s gives 60 minutes.
            time = (deltaTime / 1000 / 60) + 1 + "分钟前";
        } else if (deltaTime >= 3600000l && deltaTime < 3600000 * 24l) {
            // Under 24 hours: 2.5 hours gives 2, plus 1, so 3 hours.
            time = deltaTime / 1000 / 60 / 60 + 1 + "小时前";
        } else {
            // A day or more falls back to an absolute date from FormatUtils.formatDate.
            time = FormatUtils.formatDate(ctime);
        }

        return time;
    }

    /**
     * Only the confirm button sends the delete; the cancel button just closes the dialog.
     */
    private void confirmDelete(long id, boolean isComment) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除此评论？").setPositiveButton("确认", new
                DeleteConfirmListener(this, id, isComment)).setNegativeButton
                ("取消", null).show();
    }

    /**
     * Runs when the dialog's confirm button is pressed and sends the captured id and kind to the
     * presenter.
     */
    final void deleteComment(long id, boolean isComment, DialogInterface dialog, int which) {
        ((CommentPresenter) mPresenter).deleteComment(id, isComment);
    }

    /**
     * Binds each comment to the item_comment layout and holds the click callbacks that the per-row
     * listener classes call back into.
     */
    class CommentAdapter extends CommonAdapter<CommentBean.ListBean> {

        public CommentAdapter(List<CommentBean.ListBean> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_comment;
        }

        @Override
        protected void convert(BaseViewHolder holder, CommentBean.ListBean comment, int position) {
            //头像信息
            if (comment.getUserInfo() != null && comment.getUserInfo().getHeadImg() != null) {
                holder.setImageUrl(R.id.comment_head, comment.getUserInfo().getHeadImg().startsWith("http://") || comment
                        .getUserInfo().getHeadImg().startsWith("https://") ? comment.getUserInfo().getHeadImg() :
                        ServerUrls.resourceHost + comment
                                .getUserInfo().getHeadImg(), R.dimen.img_width18, R.dimen.img_height18);
            } else {
                // No user info or no avatar path falls back to the logoicon drawable at the same
                // size.
                holder.setImageResource(R.id.comment_head, R.drawable.logoicon,
                        R.dimen.img_width18, R.dimen.img_height18);
            }
            // New listener objects are made on every bind, so a recycled row always acts on the
            // comment it currently shows.
            holder.setClickable(R.id.comment_head).setOnClickListener(R.id.comment_head, new
                    AvatarClickListener(this, comment));

            //楼层
            holder.setText(R.id.comment_number, "#" + comment.getFloorNum()).setText(R.id.comment_name, comment
                    .getUserInfo() == null ? "" : comment.getUserInfo().getAuthorName()).setClickable(R.id.comment_name).setOnClickListener
                    (R.id.comment_name, new NameClickListener(this, comment));

            //设置创建时间
            holder.setText(R.id.comment_time, formatTime(comment.getCreateTime()));

            //设置内容
            holder.setText(R.id.comment_body, comment.getStatus() == 0 ? comment.getContent() : "评论已删除");

            //设置删除
            holder.setVisible(R.id.comment_delete, canDelete(comment.getCreateUser(), comment
                    .getStatus())).setClickable(R.id.comment_delete).setOnClickListener(R.id.comment_delete, new
                    DeleteClickListener
                    (this, comment));
            //设置回复箱
            holder.setVisible(R.id.comment_answer, canAnswer(comment)).setClickable(R.id.comment_answer)
                    .setOnClickListener(R.id.comment_answer, new ReplyClickListener(this, comment));

            //设置回复
            if (hasAuthorReply(comment)) {
                // Only the first reply is shown, labelled as the author's reply. Its delete button
                // is visible only to the work's owner.
                holder.setVisible(R.id.answer_layout, true).setText(R.id.answer_name, "作者回复").setText(R.id.answer_time,
                        formatTime(comment.getReply().get(0).getCreateTime())).setText(R.id.answer_body, comment.getReply()
                        .get(0).getStatus() == 0 ? comment.getReply().get(0).getContent() : "评论已删除").setVisible
                        (R.id.answer_delete, myselfWork).setClickable(R.id.answer_delete).setOnClickListener(
                        R.id.answer_delete, new ReplyDeleteClickListener(this, comment));
            } else {
                // Hiding the block here matters because rows are recycled and could still show an
                // earlier comment's reply.
                holder.setVisible(R.id.answer_layout, false);
            }
        }

        final void onAvatarClick(CommentBean.ListBean comment, View v) {
            openUserInfo(comment);
        }

        final void onNameClick(CommentBean.ListBean comment, View v) {
            openUserInfo(comment);
        }

        /**
         * Asks for confirmation with the comment's id and isComment set to true.
         */
        final void onDeleteClick(CommentBean.ListBean comment, View v) {
            confirmDelete(comment.getId(), true);
        }

        /**
         * Stores the target before opening the reply box, because showReplyBox and the send branch
         * both read selectedComment.
         */
        final void onAnswerClick(CommentBean.ListBean comment, View v) {
            selectedComment = comment;
            showReplyBox();
        }

        /**
         * Deletes the first reply by its own id with isComment set to false, so onDeleteResult
         * clears it from its parent comment.
         */
        final void onReplyDeleteClick(CommentBean.ListBean comment, View v) {
            confirmDelete(comment.getReply().get(0).getId(), false);
        }
    }
}
