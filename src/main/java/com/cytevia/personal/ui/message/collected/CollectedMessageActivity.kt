/*
 * Shows a paged list of entries in which another user acted on a work, each with that user, the
 * work and a follow button. The presenter fetches pages and reports back through the CollectedView
 * callbacks, passing the page number it was asked for. showMessages fills one shared list that the
 * adapter wraps. Follow and unfollow results copy the new status onto every entry with the same
 * user id. Pressing back only asks the presenter to mark everything read; the screen closes later,
 * in showCleared.
 */
package com.cytevia.personal.ui.message.collected

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.baidu.mobstat.StatService
import com.cytevia.personal.FansRefreshEvent
import com.cytevia.personal.FollowChangedEvent
import com.cytevia.personal.R
import com.cytevia.personal.app.ServerUrls
import com.cytevia.personal.app.UserSession
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.base.adapter.BaseViewHolder
import com.cytevia.personal.base.adapter.CommonAdapter
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration
import com.cytevia.personal.base.adapter.listener.OnItemClickListener
import com.cytevia.personal.model.domain.CollectedMessage
import com.cytevia.personal.ui.browse.BrowseActivity
import com.cytevia.personal.ui.main.EditGuideDialogFragment
import com.cytevia.personal.ui.theme.ThemeRepository
import com.cytevia.personal.ui.user.info.UserInfoActivity
import com.cytevia.personal.utils.DateUtils
import com.cytevia.personal.utils.PreferenceUtil
import com.cytevia.personal.utils.UiUtils
import com.cytevia.personal.widget.LoadingMsgView
import com.cytevia.personal.widget.LoadingView

import kotlinx.android.synthetic.main.activity_collection_message.*

import org.greenrobot.eventbus.EventBus

class CollectedMessageActivity : BaseActivity<BasePresenter<*, *>>(), View.OnClickListener, CollectedView {


    /**
     * Both are created on the first showMessages call, and the adapter wraps the same list
     * instance, so changing messages and then notifying the adapter is enough to redraw the rows.
     */
    private var adapter: CollectedMsgAdapter? = null
    private var messages: MutableList<CollectedMessage>? = null

    // Next page to request when the list asks for more
    private var page = 1

    /**
     * Every presenter call below casts mPresenter to LikedMessagePresenter, which holds because
     * newPresenter is the only source of it.
     */
    override fun createPresenter(): BasePresenter<*, *> = newPresenter()
    override fun getRootView(): Int = R.layout.activity_collection_message
    protected fun newPresenter(): LikedMessagePresenter = LikedMessagePresenter();
    override fun setListener() {
        iv_back.setOnClickListener(this)
        loading.setBtnCreateOnClickListener(this)
        // Reloading after a failed or empty first load always asks for page 1 again.
        loading.setReloadListener(object : LoadingView.ReloadListener {
            override fun onReload() {
                (mPresenter as LikedMessagePresenter).loadMessages(1)
            }
        })
        // Both handlers set readStatus to 1 on the tapped entry and redraw its row, which hides
        // the unread marker that convert shows only while readStatus is 0.
        rv_collected.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: CommonAdapter<*>, view: View, position: Int) {
                (adapter.data[position] as CollectedMessage).apply {
                    readStatus = 1
                }.let {
                    adapter.notifyItemChanged(position)
                    when (view.id) {
                        R.id.iv_user, R.id.tv_name -> {
                            startActivity(Intent(this@CollectedMessageActivity, UserInfoActivity::class.java).apply {
                                // If the entry has no userInfo, the extra is null.
                                putExtra("userId", it.userInfo?.id)
                            })
                        }
                        R.id.ll_work_info -> {
                            startActivity(Intent(this@CollectedMessageActivity, BrowseActivity::class.java).apply {
                                putExtra("works_code", it.code)
                            })
                        }
                        // tv_follow is registered as a clickable child in convert, so its taps
                        // arrive here along with the other child views.
                        R.id.tv_follow -> {
                            followUser(it)
                        }
                    }
                }
            }

            override fun onItemClick(adapter: CommonAdapter<*>, view: View?, position: Int) {
                (adapter.data[position] as CollectedMessage).apply {
                    readStatus = 1
                }.let {
                    adapter.notifyItemChanged(position)
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        rv_collected.layoutManager = LinearLayoutManager(this)
        rv_collected.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .marginResId(R.dimen.space_middle, R.dimen.space_middle)
                .color(resources.getColor(R.color.theme_background2))
                .build())
        // The full-screen loading state stays up until showMessages or showLoadError replaces it.
        loading.setLoading()
        (mPresenter as LikedMessagePresenter).loadMessages(1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.btn_create -> showCreateGuide()
        }
    }

    /**
     * For example, page 1 with 20 items clears the list, installs the load-more listener, scrolls
     * to the top, sets page to 2 and appends. Page 2 with 7 items then sets page to 3, appends,
     * and ends load-more because 7 < 20.
     */
    override fun showMessages(msgs: List<CollectedMessage>, requestPage: Int) {
        loading.setLoadSucceed()
        if (messages == null) {
            messages = mutableListOf()
        }
        if (adapter == null) {
            adapter = CollectedMsgAdapter(messages as MutableList<CollectedMessage>)
            rv_collected.adapter = adapter
        }
        if (requestPage == 1) {
            // An empty first page shows the empty state and returns before page is advanced or
            // anything is added.
            if (msgs.size == 0) {
                loading.setLoadEmpty()
                return
            }
            // Clearing before addAll makes a first-page result replace the list, for example after
            // a reload, rather than add to it.
            messages!!.clear()
            adapter!!.setPageSize(20)
            adapter!!.setOnLoadMoreListener(object : CommonAdapter.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    (mPresenter as LikedMessagePresenter).loadMessages(page)
                }

            })
            rv_collected.scrollToPosition(0)
        }
        // The load-more listener reads page when it fires, so this increment decides which page is
        // requested next.
        page++
        loading.setLoadSucceed()
        messages!!.addAll(msgs)
        adapter!!.loadMoreComplete()
        adapter!!.notifyDataSetChanged()
        // A page shorter than the page size of 20 is taken to be the last one, so no more pages
        // are requested.
        if (msgs.size < 20) {
            adapter!!.loadMoreEnd()
        }
    }

    /**
     * A failed later page keeps the rows already shown and only marks the load-more footer as
     * failed. A failed first page shows the full-screen failure view.
     */
    override fun showLoadError(requestPage: Int) {
        if (requestPage > 1) {
            adapter?.loadMoreFail()
        } else {
            loading.setLoadFail()
        }
    }

    override fun showCleared() {
        EventBus.getDefault().post(FansRefreshEvent())
        // This calls the base implementation because the overridden onBackPressed would only call
        // markAllRead again.
        super.onBackPressed();
    }

    override fun showFollowed(msg: CollectedMessage) {
        EventBus.getDefault().post(FollowChangedEvent())
        // The status is read from msg's userInfo as it is at this point and copied to every row
        // for the same user. Throws if userInfo or its id is null.
        val attenStatus = msg!!.userInfo!!.attenStatus
        val id = msg!!.userInfo!!.id
        updateAttenStatus(attenStatus, id!!)
        dismissLoading()
        adapter?.notifyDataSetChanged()
    }

    override fun showFollowError() {
        dismissLoading()
        UiUtils.postShortToast("操作失败,请重新尝试")
    }

    override fun showUnfollowed(msg: CollectedMessage) {
        EventBus.getDefault().post(FollowChangedEvent())
        dismissLoading()
        // The status is set to 0 here before it is copied to the other entries that share this
        // user.
        msg!!.userInfo!!.attenStatus = 0
        val attenStatus = msg!!.userInfo!!.attenStatus
        val id = msg!!.userInfo!!.id
        updateAttenStatus(attenStatus, id!!)
        adapter?.notifyDataSetChanged()
    }

    override fun showUnfollowError() {
        dismissLoading()
        UiUtils.postShortToast("操作失败,请重新尝试")
    }

    /**
     * Leaving is deferred: the screen closes only when showCleared is called.
     */
    override fun onBackPressed() {
        (mPresenter as LikedMessagePresenter).markAllRead()
    }

    private fun followUser(msg: CollectedMessage) {
        if (msg!!.userInfo == null) {
            UiUtils.postShortToast("操作失败,请重新尝试")
        } else {
            val userInfo = msg!!.userInfo
            // Status 0 follows at once, with the loading shown. Any other status, such as 1 or 2,
            // asks for confirmation before unfollowing.
            if (userInfo!!.attenStatus == 0) {
                showLoading()
                (mPresenter as LikedMessagePresenter).followUser(msg)
            } else {
                confirmUnfollow(msg!!)
            }
        }
    }

    private fun confirmUnfollow(it: CollectedMessage) {
        // Only the positive button shows loading and calls unfollowUser; the negative button just
        // closes the dialog.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认不再关注此用户么？")
                .setPositiveButton("确定", { dialog, which ->
                    showLoading()
                    (mPresenter as LikedMessagePresenter).unfollowUser(it)
                })
                .setNegativeButton("取消", null)
                .show()
    }

    /**
     * Entries without userInfo are skipped. Matching uses string equality on the user id, so
     * duplicates of one user all change together.
     */
    private fun updateAttenStatus(status: Int, userId: String) {
        for (msg in messages!!) {
            if (msg!!.userInfo == null) {
                continue
            }
            if (userId == msg!!.userInfo!!.id) {
                msg!!.userInfo!!.attenStatus = status
            }
        }
    }


    private fun showCreateGuide() {
        // The analytics event is sent on every tap, whether or not the guide is shown.
        StatService.onEvent(mContext, "1", "eventLabel", 1)
        // Once the "create_guide" preference is true, theme selection opens directly. Otherwise
        // the guide dialog is shown first and opens theme selection when it finishes.
        if (PreferenceUtil.getBoolean("create_guide", false)) {
            ThemeRepository.selectThemeFor(this)
        } else {
            EditGuideDialogFragment().apply {
                setFinishListener(object : EditGuideDialogFragment.GuideFinishListener {
                    override fun onGuideFinished() {
                        ThemeRepository.selectThemeFor(this@CollectedMessageActivity)
                    }
                })
            }.show(supportFragmentManager, EditGuideDialogFragment.TAG)
        }
    }

    inner class CollectedMsgAdapter(data: List<CollectedMessage>) : CommonAdapter<CollectedMessage>(data) {
        override fun getLayoutId(): Int = R.layout.rv_item_collected_msg

        override fun convert(helper: BaseViewHolder, item: CollectedMessage?, position: Int) {
            helper.addOnClickListener(R.id.iv_user)
                    .addOnClickListener(R.id.ll_work_info)
                    .addOnClickListener(R.id.tv_name)
            if (item?.userInfo?.headImg != null) {
                var avatarUrl = if (!item.userInfo!!.headImg.startsWith("http://")) {
                    if (!item.userInfo!!.headImg.startsWith("https://")) {
                        ServerUrls.RESOURCE_HOST + item.userInfo!!.headImg
                    } else {
                        item.userInfo!!.headImg
                    }
                } else {
                    item.userInfo!!.headImg
                }
                helper.setAvatarUrl(R.id.iv_user, avatarUrl, R.dimen.img_width18, R.dimen.img_height18)
            } else {
                helper.setImageResource(R.id.iv_user, R.drawable.ic_user_default, R.dimen.img_width18, R.dimen.img_height18)
            }
            helper.setText(R.id.tv_name, if (item?.userInfo != null) item.userInfo?.authorName else "")
                    .setText(R.id.tv_time, DateUtils.formatRelativeTime(item?.createTime as Long))
                    .setText(R.id.tv_work_name, item!!.title)
                    .setText(R.id.tv_desc, item.description)
            // Unlike the avatar, the cover is always prefixed with the resource host.
            helper.setImageUrl(R.id.iv_work_cover, ServerUrls.RESOURCE_HOST + item.cover,
                    R.dimen.img_width50, R.dimen.img_height50)
            helper.setVisible(R.id.view_read_status, item.readStatus == 0)
            helper.addOnClickListener(R.id.tv_follow)
            // The follow button is hidden only when the logged-in user's id equals the entry's
            // user id. It stays visible when nobody is logged in or the entry's user is unknown.
            if (UserSession.getUserId() == null || item.userInfo == null || item.userInfo?.id == null) {
                helper.showView(R.id.tv_follow)
            } else {
                val userId = UserSession.getUserId()
                if (userId == item.userInfo!!.id) {
                    helper.hideView(R.id.tv_follow)
                } else {
                    helper.showView(R.id.tv_follow)
                }
            }
            item.userInfo?.let {
                // Status 2 (mutual) and 1 (followed) both use the gray style with hint-colored
                // text, and any other value shows the blue outlined follow prompt. Without
                // userInfo, the button keeps whatever text and style its recycled view last had.
                when (item.userInfo!!.attenStatus) {
                    2 -> {
                        helper.setText(R.id.tv_follow, "互相关注")
                        helper.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray)
                        helper.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1))
                    }
                    1 -> {
                        helper.setText(R.id.tv_follow, "已关注")
                        helper.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray)
                        helper.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1))
                    }
                    else -> {
                        helper.setText(R.id.tv_follow, "+关注")
                        helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_bg_blue_stroke)
                        helper.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_main_color))
                    }
                }
            }
        }
    }
}
