/*
 * Shows a paged list of comment messages in a RecyclerView and lets the user open a commented
 * work, a commenter's profile or a comment thread, or reply inline through a bottom answer box.
 * Pages are requested from a CommentPresenter with loadComments(currentPage). Results come back
 * through showComments or showLoadError, which grow the messageList shared with the adapter and
 * advance currentPage. A reply targets answerItem, which is set when a row's reply status is
 * tapped; it is sent with postComment and handled in onPostSuccess or onPostFailed. Back asks the
 * presenter to mark all messages read, and only onMarkReadSuccess posts a FansRefreshEvent and
 * finishes.
 */
package com.cytevia.personal.ui.message.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.baidu.mobstat.StatService
import com.cytevia.personal.FansRefreshEvent
import com.cytevia.personal.R
import com.cytevia.personal.app.ServerUrls
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.base.adapter.BaseViewHolder
import com.cytevia.personal.base.adapter.CommonAdapter
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration
import com.cytevia.personal.base.adapter.listener.OnItemClickListener
import com.cytevia.personal.model.domain.CommentMessage
import com.cytevia.personal.ui.browse.BrowseActivity
import com.cytevia.personal.ui.comment.CommentActivity
import com.cytevia.personal.ui.main.EditGuideDialogFragment
import com.cytevia.personal.ui.theme.ThemeRepository
import com.cytevia.personal.ui.user.info.UserInfoActivity
import com.cytevia.personal.utils.CommonUtils
import com.cytevia.personal.utils.DateUtils
import com.cytevia.personal.utils.PreferenceUtil
import com.cytevia.personal.utils.UiUtils
import com.cytevia.personal.widget.LoadingView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import kotlinx.android.synthetic.main.activity_comment_message.*

import org.greenrobot.eventbus.EventBus

class CommentMessageActivity : BaseActivity<BasePresenter<*, *>>(), View.OnClickListener, CommentView {

    /**
     * Created lazily by the first showComments call and bound to messageList, so it is null until
     * a page arrives; showLoadError therefore uses a safe call.
     */
    private var adapter: CommentMessageAdapter? = null
    /**
     * The same list instance the adapter holds, so clear and addAll on it followed by
     * notifyDataSetChanged change the rows shown.
     */
    private var messageList: MutableList<CommentMessage>? = null
    /**
     * The message being replied to, set only when the status view of an unreplied row is tapped;
     * submitReply sends against it and onPostSuccess marks it replied.
     */
    private var answerItem: CommentMessage? = null
    /**
     * Next page to request. It only advances after a page is shown, so after page 1 arrives it is
     * 2 and load-more asks for page 2; after a failed first page it stays 1 for reload.
     */
    private var currentPage: Int = 1

    /**
     * Every call site casts mPresenter back to CommentPresenter, so the presenter built here must
     * be that type.
     */
    override fun createPresenter(): BasePresenter<*, *>? = newPresenter()

    override fun getRootView(): Int = R.layout.activity_comment_message

    /**
     * 创建评论presenter
     */
    protected fun newPresenter(): CommentPresenter {
        return CommentPresenter()
    }

    override fun setListener() {
        iv_back.setOnClickListener(this)
        tv_answer.setOnClickListener(this)
        loading.setBtnCreateOnClickListener(this)

        // Reload from the failure view asks for currentPage, which is still 1 if the first load
        // failed.
        loading.setReloadListener(object : LoadingView.ReloadListener {
            override fun onReload() {
                (mPresenter as CommentPresenter).loadComments(currentPage)
            }
        })

        rv_comment.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(adapter: CommonAdapter<*>, view: View, i: Int) {
                // While the answer box is open, a tap on a row only closes the box and does not
                // navigate.
                if (!dismissAnswerIfVisible()) {
                    val message = adapter.data[i] as CommentMessage
                    // Clears the unread dot locally; convert shows view_read_status only while
                    // readStatus is 0, and notifyItemChanged rebinds just this row.
                    message.readStatus = 1
                    adapter.notifyItemChanged(i)
                    // Comments with commentStatus 2 and a non-zero parentId only get a toast; any
                    // other row opens the thread, with parentId == 0 passed as myselfWork.
                    if (message.commentStatus == 2 && message.parentId != 0) {
                        UiUtils.postShortToast("该作品已被作者禁止评论")
                    } else {
                        val intent = Intent(this@CommentMessageActivity, CommentActivity::class.java)
                        intent.putExtra("fotoId", message.fotoId)
                        intent.putExtra("myselfWork", message.parentId == 0)
                        startActivity(intent)
                    }
                }
            }

            // These child ids are registered in convert; tv_time is registered too, but no branch
            // handles it.
            override fun onItemChildClick(adapter: CommonAdapter<*>, view: View, i: Int) {
                val message = adapter.data[i] as CommentMessage
                when (view.id) {
                    R.id.iv_user, R.id.tv_name -> {
                        val userInfo = message.userInfo
                        if (!dismissAnswerIfVisible() && userInfo != null) {
                            val intent = Intent(this@CommentMessageActivity, UserInfoActivity::class.java)
                            intent.putExtra("userId", userInfo.id)
                            startActivity(intent)
                        }
                    }
                    R.id.tv_work_name -> if (!dismissAnswerIfVisible()) {
                        val intent = Intent(this@CommentMessageActivity, BrowseActivity::class.java)
                        intent.putExtra("works_code", message.code)
                        startActivity(intent)
                    }
                    // An unreplied row opens the answer box aimed at its author and brings up the
                    // keyboard; a replied row just closes the box.
                    R.id.tv_comment_status -> if (message.replyStatus == 0) {
                        answerItem = message
                        ll_answer.visibility = View.VISIBLE
                        et_comment.requestFocus()
                        showKeyboard()
                        UiUtils.postDelayed({

                        }, 500)
                        et_comment.hint = "  回复@" + (if (message.userInfo != null) message.userInfo.authorName else "")
                    } else {
                        hideAnswerBox()
                    }
                }
            }
        })

        rv_comment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (Math.abs(dy) > 5) {

                }
            }

            // Once scrolling settles, the answer box and keyboard are hidden, so a reply in
            // progress is closed but its text is kept.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideAnswerBox()
                }
            }
        })
    }

    /**
     * Returns true only if the box was open, after closing it; click handlers use true to swallow
     * that click.
     */
    private fun dismissAnswerIfVisible(): Boolean {
        var visible = false
        if (ll_answer.visibility == View.VISIBLE) {
            visible = true
            hideAnswerBox()
        }
        return visible
    }

    private fun hideAnswerBox() {
        ll_answer.visibility = View.GONE
        hideKeyboard()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(this)
        rv_comment.layoutManager = layoutManager
        rv_comment.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                        .size(1)
                        .marginResId(R.dimen.space_middle, R.dimen.space_middle)
                        .color(resources.getColor(R.color.theme_background2)).build()
        )

        // Shows the full-screen loading state and asks for page 1 directly rather than
        // currentPage.
        loading.setLoading()
        (mPresenter as CommentPresenter).loadComments(1)
    }

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Taps that CommonUtils.isFastClick rejects are dropped before any action runs.
        if (CommonUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_answer -> submitReply()
            R.id.btn_create -> showCreateGuide()
        }
    }

    /**
     * If the create_guide preference is false, the guide dialog is shown and theme selection waits
     * for its finish callback; otherwise theme selection runs at once. Nothing here sets that
     * preference.
     */
    private fun showCreateGuide() {
        StatService.onEvent(mContext, "1", "eventLabel", 1)
        if (!PreferenceUtil.getBoolean("create_guide", false)) {
            EditGuideDialogFragment().apply {
                setFinishListener(object : EditGuideDialogFragment.GuideFinishListener {
                    override fun onGuideFinished() {
                        ThemeRepository.selectThemeFor(this@CommentMessageActivity)
                    }
                })
                if (this !is DialogFragment) {
                    show(supportFragmentManager, EditGuideDialogFragment.TAG)
                } else {
                    VdsAgent.showDialogFragment(this, supportFragmentManager, EditGuideDialogFragment.TAG)
                }
            }
        } else {
            ThemeRepository.selectThemeFor(this@CommentMessageActivity)
        }

    }

    /**
     * Whitespace-only input such as "   " trims to empty and only shows a toast. With no
     * answerItem nothing is sent and no loading indicator appears.
     */
    private fun submitReply() {
        val reply = et_comment.text.toString().trim()
        if (TextUtils.isEmpty(reply)) {
            UiUtils.postShortToast("请输入您的回复")
        } else if (answerItem != null) {
            showLoading()
            (mPresenter as CommentPresenter).postComment(answerItem!!.fotoId, reply, answerItem!!.commentId)
        }
    }

    /**
     * Handles both the first page and load-more pages. An empty page 1 shows the empty state and
     * returns without advancing currentPage. A non-empty page 1 clears the list, sets the page
     * size to 20, installs the load-more listener and scrolls to the top. Each shown page is then
     * appended. A page shorter than 20 ends load-more: with 45 items the pages hold 20, 20 and 5,
     * so it ends after page 3 and currentPage is 4. With exactly 40 items, the empty page 3 ends
     * it.
     */
    override fun showComments(messages: List<CommentMessage>, page: Int) {
        if (messageList == null) {
            messageList = ArrayList()
        }

        if (adapter == null) {
            adapter = CommentMessageAdapter(messageList as MutableList<CommentMessage>)
            rv_comment.adapter = adapter
        }

        if (page == 1) {
            if (messages.isEmpty()) {
                loading.setLoadEmpty()
                return
            } else {
                messageList!!.clear()
                adapter!!.setPageSize(20)
                adapter!!.setOnLoadMoreListener(object : CommonAdapter.OnLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        (mPresenter as CommentPresenter).loadComments(currentPage)
                    }
                })
                rv_comment.scrollToPosition(0)
            }
        }

        currentPage++
        loading.setLoadSucceed()

        messageList!!.addAll(messages)
        adapter!!.loadMoreComplete()
        adapter!!.notifyDataSetChanged()

        if (messages.size < 20) {
            adapter!!.loadMoreEnd()
        }
    }

    /**
     * Failures after page 1 show the adapter's load-more failure footer and leave the loaded rows
     * in place; a first-page failure swaps in the full-screen failure view with reload.
     */
    override fun showLoadError(page: Int) {
        if (page > 1) {
            adapter?.loadFailed()
        } else {
            loading.setLoadFail()
        }
    }

    /**
     * Marking answerItem replied makes its status view show the replied label on rebind; the input
     * is cleared only on success.
     */
    override fun onPostSuccess() {
        dismissLoading()
        answerItem!!.replyStatus = 1
        adapter!!.notifyDataSetChanged()
        hideAnswerBox()
        UiUtils.postShortToast("回复成功")
        et_comment.setText(null as CharSequence?)
    }

    /**
     * On failure the typed reply is kept, and focus and keyboard return only if the box is still
     * open, so the user can tap send again.
     */
    override fun onPostFailed() {
        dismissLoading()
        UiUtils.postShortToast("出错了，请点击重试")
        if (ll_answer.visibility == View.VISIBLE) {
            et_comment.requestFocus()
            showKeyboard()
        }
    }

    override fun onMarkReadSuccess() {
        EventBus.getDefault().post(FansRefreshEvent())
        finish()
    }

    /**
     * Does not call super; the screen closes only when onMarkReadSuccess runs. iv_back also comes
     * through here.
     */
    override fun onBackPressed() {
        (mPresenter as CommentPresenter).markAllRead()
    }

    inner class CommentMessageAdapter : CommonAdapter<CommentMessage> {
        constructor(data: List<CommentMessage>) : super(data)

        override fun getLayoutId() = R.layout.rv_item_comment_msg

        /**
         * Binds one message row; the child click ids registered here feed onItemChildClick.
         */
        override fun convert(helper: BaseViewHolder, item: CommentMessage, position: Int) {
            val userInfo = item.userInfo
            var headerUrl: String? = userInfo?.headImg
            // A relative head image path gets RESOURCE_HOST prepended, e.g. "/a.jpg" becomes
            // RESOURCE_HOST + "/a.jpg"; http and https URLs are used as is, and a missing image
            // falls back to the bundled logo.
            if (headerUrl != null) {
                if (!headerUrl.startsWith("http://") && !headerUrl.startsWith("https://")) {
                    headerUrl = ServerUrls.RESOURCE_HOST + headerUrl
                }
                helper.setImageUrl(R.id.iv_user, headerUrl, R.dimen.img_width18, R.dimen.img_height18)
            } else {
                helper.setImageResource(R.id.iv_user, R.drawable.logoicon, R.dimen.img_width18, R.dimen.img_height18)
            }
            helper.setText(R.id.tv_name, if (userInfo != null) userInfo.authorName else "")
                    .setText(R.id.tv_time, DateUtils.formatRelativeTime(item.createTime))
                    .setText(R.id.tv_work_name, item.title)
            helper.setVisible(R.id.view_read_status, item.readStatus == 0)
            helper.setText(R.id.tv_comment_status, if (item.replyStatus == 0) "回复" else "已回复")
            // The reply action appears only on comments with parentId 0 and status 0. Its label
            // follows replyStatus: 0 gives the reply label, anything else the replied label.
            helper.setVisible(R.id.tv_comment_status, item.parentId == 0 && item.status == 0)
            helper.addOnClickListener(R.id.tv_comment_status)
                    .addOnClickListener(R.id.tv_work_name)
                    .addOnClickListener(R.id.iv_user)
                    .addOnClickListener(R.id.tv_name)
                    .addOnClickListener(R.id.tv_time)
            // Any non-zero status shows the deleted-comment text instead of the content.
            helper.setText(R.id.tv_comment, if (item.status == 0) item.content else "评论已删除")
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the input's window token.
        imm.hideSoftInputFromWindow(et_comment!!.windowToken, 0)
    }

    private fun showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Called after requestFocus on the input.
        imm.showSoftInput(et_comment, 0)
    }
}
