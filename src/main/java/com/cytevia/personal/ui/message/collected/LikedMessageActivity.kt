/*
 * Shows a paged list of like messages and lets the user open the liker's profile or the liked
 * work, and follow or unfollow the liker. initData shows the loading state and requests page 1
 * from the presenter. The presenter answers through showMessages or showLoadError: page 1 resets
 * the list and arms load-more, and later pages are appended. Follow taps go through onFollowClick
 * to the presenter, and showFollowed or showUnfollowed copy the new status to every row from that
 * user. Back hands off to the presenter's clearAll, and closing is left to showCleared.
 */
package com.cytevia.personal.ui.message.collected

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mobstat.StatService
import com.cytevia.personal.FansRefreshEvent
import com.cytevia.personal.FollowChangedEvent
import com.cytevia.personal.R
import com.cytevia.personal.app.ServerUrls
import com.cytevia.personal.app.UserSession
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.base.BasePresenter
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

import org.greenrobot.eventbus.EventBus

class LikedMessageActivity : BaseActivity<BasePresenter<*, *>>(), View.OnClickListener, CollectedMessageView {

    /**
     * Stays null until the first showMessages call, so callbacks that arrive earlier must use a
     * safe call.
     */
    private var adapter: CollectedMsgAdapter? = null
    /**
     * Count of pages already shown; after page 1 arrives it is 1, so the next load-more asks for
     * page pageNum + 1 = 2.
     */
    private var pageNum = 0
    /**
     * The same list instance is given to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    private var messages: MutableList<CollectedMessage>? = null
    /**
     * Maps a view id to its view for findCachedView. It is created on first use.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The returned object is what presenterOf later casts to CollectedPresenter.
     */
    override fun createPresenter(): BasePresenter<*, *>? {
        return newPresenter()
    }

    override fun getRootView(): Int {
        return R.layout.activity_collection_message
    }

    protected open fun newPresenter(): CollectedPresenter {
        return CollectedPresenter()
    }

    /**
     * Wires the back arrow, the loading view's create and reload actions, and row and child clicks
     * on the list.
     */
    override fun setListener() {
        (findCachedView(R.id.iv_back)as ImageView).setOnClickListener(this)
        (findCachedView(R.id.loading)as LoadingMsgView).setBtnCreateOnClickListener(this)
        (findCachedView(R.id.loading)as LoadingMsgView).setReloadListener(object : LoadingView.ReloadListener {
            override fun onReload() {
                // Reload always asks for the first page.
                presenterOf(this@LikedMessageActivity).loadMessages(1)
            }
        })

        (findCachedView(R.id.rv_collected)as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(adapter: CommonAdapter<*>, view: View?, i: Int) {
                // Tapping a row sets readStatus to 1 and redraws only that row, so convert hides
                // its unread dot.
                val msg = adapter.getData()[i] as CollectedMessage
                msg.setReadStatus(1)
                adapter.notifyItemChanged(i)
            }

            // Child clicks also mark the row read before dispatching on the view id. Only ids
            // registered with addOnClickListener in convert reach this method.
            override fun onItemChildClick(adapter: CommonAdapter<*>, view: View, i: Int) {
                val msg = adapter.getData()[i] as CollectedMessage
                msg.setReadStatus(1)
                adapter.notifyItemChanged(i)
                when (view.getId()) {
                    R.id.iv_user, R.id.tv_name -> {
                        val intent = Intent(this@LikedMessageActivity, UserInfoActivity::class.java)
                        intent.putExtra("userId", msg.getUserInfo()?.getId())
                        startActivity(intent)
                    }

                    R.id.ll_work_info -> {
                        val browseIntent = Intent(this@LikedMessageActivity, BrowseActivity::class.java)
                        browseIntent.putExtra("works_code", msg.getCode())
                        startActivity(browseIntent)
                    }

                    // Goes through the companion helper to reach the private onFollowClick.
                    R.id.tv_follow -> followFromList(this@LikedMessageActivity, msg)
                }
            }
        })
    }

    /**
     * Sets the title and list layout, adds a 1px divider with middle-space margins, then shows the
     * loading state before requesting page 1.
     */
    override fun initData(bundle: Bundle?) {
        (findCachedView(R.id.tv_title)as TextView).text = "点赞"
        (findCachedView(R.id.rv_collected)as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rv_collected)as RecyclerView).addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                .size(1).marginResId(R.dimen.space_middle, R.dimen.space_middle)
                .color(resources.getColor(R.color.theme_background2))
                .build())

        (findCachedView(R.id.loading)as LoadingMsgView).setLoading()
        presenterOf(this).loadMessages(1)
    }

    /**
     * The id is null when view is null, and then no branch matches.
     */
    override fun onClick(view: View?) {
        val id = view?.getId()
        when (id) {
            R.id.iv_back -> onBackPressed()
            R.id.btn_create -> openCreateGuide()
        }
    }

    /**
     * Example: page 1 with 20 items clears the list, arms load-more and raises pageNum from 0 to
     * 1. It then appends the 20 items, and because 20 is not below 20 it leaves load-more open. A
     * later page 2 with 7 items raises pageNum to 2, appends them and calls loadMoreEnd.
     */
    override fun showMessages(msgs: List<CollectedMessage>, atPage: Int) {
        // The list and adapter are both created lazily on the first response, whatever page it is
        // for.
        if (messages == null) {
            messages = ArrayList<CollectedMessage>()
        }
        if (adapter == null) {
            adapter = CollectedMsgAdapter(messages!!)
            (findCachedView(R.id.rv_collected)as RecyclerView).adapter = adapter
        }

        if (atPage == 1) {
            // An empty first page shows the empty state and returns early, leaving pageNum, the
            // list and load-more unchanged.
            if (msgs.isEmpty()) {
                (findCachedView(R.id.loading)as LoadingMsgView).setLoadEmpty()
                return
            }
            messages!!.clear()
            // A page size of 20 matches the short-page check at the end of this method.
            adapter!!.setPageSize(20)
            adapter!!.setOnLoadMoreListener(object : CommonAdapter.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // Reads pageNum when load-more fires, so it asks for the page after the last
                    // one shown.
                    presenterOf(this@LikedMessageActivity).loadMessages(pageNumOf(this@LikedMessageActivity) + 1)
                }
            })
            (findCachedView(R.id.rv_collected)as RecyclerView).scrollToPosition(0)
        }
        pageNum++
        (findCachedView(R.id.loading)as LoadingMsgView).setLoadSucceed()

        messages!!.addAll(msgs)
        // Clears the footer's loading state before the redraw. loadMoreEnd below then overrides it
        // when this page was short.
        adapter!!.loadMoreComplete()
        adapter!!.notifyDataSetChanged()
        // A page with fewer than 20 items is treated as the last one. A full last page triggers
        // one more request, which returns fewer items (possibly none) and ends paging then.
        if (msgs.size < 20) {
            adapter!!.loadMoreEnd()
        }
    }

    /**
     * A failure past page 1 only marks the load-more footer as failed and keeps the shown rows. A
     * first-page failure switches the whole screen to the reloadable failure state.
     */
    override fun showLoadError(page: Int) {
        if (page > 1) {
            adapter?.loadMoreFail()
        } else {
            (findCachedView(R.id.loading)as LoadingMsgView).setLoadFail()
        }
    }

    /**
     * Does not call super, so the activity only closes when showCleared runs.
     */
    override fun onBackPressed() {
        presenterOf(this).clearAll()
    }

    override fun showCleared() {
        // Posts FansRefreshEvent before finishing.
        EventBus.getDefault().post(FansRefreshEvent())
        finish()
    }

    /**
     * An attenStatus of 0 means not followed and starts a follow right away. Any other value (1
     * followed, 2 mutual, as drawn by the adapter) asks for confirmation before unfollowing.
     */
    private fun onFollowClick(msg: CollectedMessage) {
        if (msg.getUserInfo() == null) {
            UiUtils.postShortToast("操作失败,请重新尝试")
            return
        }

        if (msg.getUserInfo()!!.getAttenStatus() == 0) {
            // 未关注,去关注
            showLoading()
            presenterOf(this).follow(msg)
        } else {
            // 已关注，确认是否取消关注
            confirmUnfollow(msg)
        }
    }

    /**
     * Only the positive button shows the loading state and sends the unfollow. The negative button
     * just dismisses the dialog.
     */
    private fun confirmUnfollow(msg: CollectedMessage) {
        AlertDialog.Builder(this).setTitle("提示")
        .setMessage("确认不再关注此用户么？")
        .setPositiveButton("确定") { di, i ->
            showLoading()
            presenterOf(this).unfollow(msg)
        }
        .setNegativeButton("取消", null)
        .show()
    }

    /**
     * Reads the status already stored on msg's user info and copies it to all rows from that user.
     * It then redraws the whole list, since several rows may change.
     */
    override fun showFollowed(msg: CollectedMessage) {
        EventBus.getDefault().post(FollowChangedEvent())
        val status = msg.getUserInfo()!!.getAttenStatus()
        val id = msg.getUserInfo()!!.getId()
        updateAttenStatus(status, id)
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
        // The status is set to 0 here, on the view side, before it is copied to the other rows.
        msg.getUserInfo()!!.setAttenStatus(0)
        val attenStatus = msg.getUserInfo()!!.getAttenStatus()
        val id = msg.getUserInfo()!!.getId()
        updateAttenStatus(attenStatus, id)
        adapter?.notifyDataSetChanged()
    }

    override fun showUnfollowError() {
        dismissLoading()
        UiUtils.postShortToast("操作失败,请重新尝试")
    }

    /**
     * Linear scan that matches rows by user id and skips rows without user info. Example: if user
     * id "u7" appears in three rows, all three get att.
     */
    private fun updateAttenStatus(att: Int, id: String) {
        for (m in messages!!) {
            if (m.getUserInfo() != null && id == m.getUserInfo()!!.getId()) {
                m.getUserInfo()!!.setAttenStatus(att)
            }
        }
    }

    /**
     * Logs a stats event. If the create_guide flag is false or unset, it opens theme selection
     * only after the guide dialog finishes; otherwise it opens theme selection at once.
     */
    private fun openCreateGuide() {
        StatService.onEvent(mContext, "1", "eventLabel", 1)// 百度
        if (!PreferenceUtil.getBoolean("create_guide", false)) {
            val fragment = EditGuideDialogFragment()
            fragment.setFinishListener(object : EditGuideDialogFragment.GuideFinishListener {
                override fun onGuideFinished() {
                    ThemeRepository.selectThemeFor(this@LikedMessageActivity)
                }
            })
            fragment.show(supportFragmentManager, EditGuideDialogFragment.TAG)
        } else {
            ThemeRepository.selectThemeFor(this)
        }
    }

    /**
     * Memoizes findViewById by id. A lookup that returns null is not stored, so later calls try
     * again.
     */
    fun findCachedView(id: Int): View? {
        if (null == this.viewCache) {
            this.viewCache = HashMap<Int, View>()
        }

        var view = this.viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            if (view != null) this.viewCache!!.put(id, view)
        }

        return view
    }


    /**
     * Gives the anonymous listeners access to the cast presenter, the private follow handler and
     * the page counter.
     */
    companion object {

        fun presenterOf(activity: LikedMessageActivity): CollectedPresenter {
            // The cast throws if mPresenter is not a CollectedPresenter.
            return activity.mPresenter as CollectedPresenter
        }

        fun followFromList(activity: LikedMessageActivity, message: CollectedMessage) {
            activity.onFollowClick(message)
        }

        fun pageNumOf(activity: LikedMessageActivity): Int {
            return activity.pageNum
        }
    }

    /**
     * Adapts the activity's shared messages list, one rv_item_liked_msg row per message.
     */
    inner class CollectedMsgAdapter(data: List<CollectedMessage>) : CommonAdapter<CollectedMessage>(data) {

        override fun getLayoutId(): Int {
            return R.layout.rv_item_liked_msg
        }

        /**
         * Registers child click targets and binds the avatar, name, time, work, unread dot and
         * follow button for one row.
         */
        override fun convert(helper: BaseViewHolder, item: CollectedMessage, i: Int) {
            helper.addOnClickListener(R.id.iv_user)
                    .addOnClickListener(R.id.ll_work_info)
                    .addOnClickListener(R.id.tv_name)

            if (item.getUserInfo()?.getHeadImg() != null) {
                helper.setCircleImageUrl(R.id.iv_user,
                        if (item.getUserInfo()!!.getHeadImg().startsWith("http://") || item.getUserInfo()!!.getHeadImg().startsWith("https://")) item.getUserInfo()!!.getHeadImg() else ServerUrls.RESOURCE_HOST + item.getUserInfo()!!.getHeadImg(),
                        R.dimen.img_width18, R.dimen.img_height18)
            } else {
                // Falls back to the app logo when there is no user info or no head image.
                helper.setImageRes(R.id.iv_user, R.drawable.logoicon, R.dimen.img_width18, R.dimen.img_height18)
            }
            helper.setText(R.id.tv_name, if (item.getUserInfo() != null) item.getUserInfo()!!.getAuthorName() else "")
                    .setText(R.id.tv_time, DateUtils.formatRelativeTime(item.getCreateTime()))
                    .setText(R.id.tv_work_name, item.getTitle())
                    .setText(R.id.tv_desc, item.getDescription())
            // The cover is always prefixed with RESOURCE_HOST, unlike the head image above.
            helper.setImageUrl(R.id.iv_work_cover, ServerUrls.RESOURCE_HOST + item.getCover(),
                    R.dimen.img_width50, R.dimen.img_height50)
            // The unread dot shows only when readStatus is exactly 0.
            helper.setVisible(R.id.view_read_status, item.getReadStatus() == 0)

            // 关注
            helper.addOnClickListener(R.id.tv_follow)

            // 如果是自己就不现实关注的按钮
            if (UserSession.getUserId() == null || item.getUserInfo() == null || item.getUserInfo()!!.getId() == null || UserSession.getUserId() != item.getUserInfo()!!.getId()) {
                // The button is hidden only when both the session user id and the liker's id are
                // non-null and equal. It is shown in every other case, including when user info is
                // missing.
                helper.show(R.id.tv_follow)
            } else {
                helper.hide(R.id.tv_follow)
            }

            // Status 2 draws the gray mutual-follow style, 1 the gray followed style, and any
            // other value the blue follow style. Rows without user info get no styling here.
            if (item.getUserInfo() != null) {
                if (item.getUserInfo()!!.getAttenStatus() == 2) {
                    helper.setText(R.id.tv_follow, "互相关注")
                    helper.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray)
                    helper.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1))
                } else if (item.getUserInfo()!!.getAttenStatus() == 1) {
                    helper.setText(R.id.tv_follow, "已关注")
                    helper.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray)
                    helper.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1))
                } else {
                    helper.setText(R.id.tv_follow, "+关注")
                    helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_bg_blue_stroke)
                    helper.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_main_color))
                }
            }
        }
    }
}
