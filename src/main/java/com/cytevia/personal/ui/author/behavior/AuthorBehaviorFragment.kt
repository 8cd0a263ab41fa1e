/*
 * Shows a paged, refreshable list of activity items, each pairing an acting user with a work, and
 * lets the user open profiles, works and like lists or upvote a work. initView registers on the
 * EventBus and, when a session id exists, asks the presenter for a count. showCount posts that
 * count as an IntHolder and requests page 1. showBehaviors then fills one list that is shared with
 * the adapter, and its load-more callback requests the next page from the `page` field. Login and
 * logout events reload or hide the list, and a successful upvote is applied to the row in place
 * rather than by reloading.
 */
package com.cytevia.personal.ui.author.behavior

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.cytevia.personal.R
import com.cytevia.personal.app.ServerUrls
import com.cytevia.personal.app.UserSession
import com.cytevia.personal.base.BaseFragment
import com.cytevia.personal.base.adapter.BaseViewHolder
import com.cytevia.personal.base.adapter.CommonAdapter
import com.cytevia.personal.base.adapter.listener.OnItemClickListener
import com.cytevia.personal.IntHolder
import com.cytevia.personal.model.domain.AuthorBehavior
import com.cytevia.personal.model.domain.WorksInfo
import com.cytevia.personal.UserLoginEvent
import com.cytevia.personal.UserLogoutEvent
import com.cytevia.personal.ui.browse.BrowseActivity
import com.cytevia.personal.ui.login.third.ThirdLoginFragment
import com.cytevia.personal.ui.preview.users.UsersActivity
import com.cytevia.personal.ui.user.info.UserInfoActivity
import com.cytevia.personal.utils.DateUtils
import com.cytevia.personal.utils.SessionUtils
import com.cytevia.personal.utils.UiUtils
import com.cytevia.personal.widget.LoadingView

import kotlinx.android.synthetic.main.fragment_author_behavior.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AuthorBehaviorFragment : BaseFragment<AuthorBehaviorPresenter>(), AuthorBehaviorView {

    /**
     * 列表数据源
     */
    private var behaviors: ArrayList<AuthorBehavior>? = null

    /**
     * 列表适配器
     */
    private var adapter: BehaviorAdapter? = null

    /**
     * 列表页号
     */
    private var page: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_author_behavior
    }

    protected override fun createPresenter(): AuthorBehaviorPresenter = AuthorBehaviorPresenter()


    override fun initListeners() {
        loading.setReloadListener(object : LoadingView.ReloadListener {
            override fun onReload() {
                loadFirstPage();
            }
        })

        srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadFirstPage()
            }
        })

        btn_login.setOnClickListener {
            showThirdLogin()
        }

        rv_behavior.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(adapter: CommonAdapter<*>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: CommonAdapter<*>, view: View, position: Int) {
                // The position indexes the adapter's current data, which is the shared behaviors
                // list.
                val behavior = adapter.getData()[position] as AuthorBehavior
                when (view.id) {
                    R.id.iv_user_avatar, R.id.tv_user_name -> {
                        openDynamicUserFromItem(behavior)
                    }
                    R.id.ll_like -> {
                        openLikeUsersFromItem(behavior)
                    }
                    R.id.ll_work_info -> {
                        openWorkFromItem(behavior)
                    }
                    // Tapping the activity sentence opens the work's author, not the acting user.
                    R.id.tv_behavior -> {
                        openWorkUserFromItem(behavior)
                    }
                    R.id.tv_like -> {
                        upvoteWork(behavior, position)
                    }
                }
            }
        })
    }

    override fun initView() {
        // Registration makes the login and logout handlers below receive events; it is undone in
        // onDestroyView, so a re-created view registers again without a second registration.
        EventBus.getDefault().register(this)

        srl.setColorSchemeResources(R.color.colorAccent)

        rv_behavior.layoutManager = LinearLayoutManager(mActivity)

        // With no session id the not-logged-in panel is shown and the method returns before the
        // count request and setLoading, so nothing loads until a login event arrives.
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ll_not_login.visibility = View.VISIBLE
            return
        } else {
            ll_not_login.visibility = View.GONE
        }

        (presenter as AuthorBehaviorPresenter).loadCount()

        loading.setLoading()
    }

    override fun showCount(count: Int) {
        // The count is only posted on the EventBus; the list itself is requested from here, so
        // page 1 never loads before the count call has succeeded.
        EventBus.getDefault().post(IntHolder(count))

        (presenter as AuthorBehaviorPresenter).loadPage(1)
    }

    override fun showCountError() {
        // A failed count posts 0 and marks the loading view failed without requesting any page;
        // its reload listener then goes straight to loadFirstPage.
        EventBus.getDefault().post(IntHolder(0))

        loading.setLoadFail()
    }

    override fun showBehaviors(behaviors: List<AuthorBehavior>, page: Int) {
        loading.setLoadSucceed()
        srl.isRefreshing = false

        // The adapter and its load-more listener are created once, on the first result, and are
        // reused for later pages and refreshes.
        if (this.behaviors == null) {
            this.behaviors = ArrayList()

            adapter = BehaviorAdapter(this.behaviors)
            rv_behavior.adapter = adapter

            adapter!!.setOnLoadMoreListener(object : CommonAdapter.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    (presenter as AuthorBehaviorPresenter).loadPage(this@AuthorBehaviorFragment.page)
                }
            })
        }
        if (page == 1) {
            // An empty first page shows the empty state and returns before the list is cleared or
            // the page counter moves.
            if (behaviors.isEmpty()) {
                loading.setLoadEmpty()
                return
            }
            this.behaviors!!.clear()
            // Page size is 20: a page with fewer items, for example 15, ends load-more below,
            // while a full page of 20 lets another request happen.
            adapter!!.openLoadMore(20)
            rv_behavior.scrollToPosition(0)
        }
        this.page = page + 1
        this.behaviors!!.addAll(behaviors)
        adapter!!.notifyDataSetChanged()
        adapter!!.loadMoreComplete()
        if (behaviors.size < 20) {
            adapter!!.loadMoreEnd()
        }
    }

    /**
     * Errors on later pages go to the adapter's load-more footer, and first-page errors go to the
     * full-screen loading view; the adapter is null-checked because it does not exist until a
     * first page has succeeded.
     */
    override fun showPageError(page: Int) {
        srl.isRefreshing = false
        if (page > 1) {
            adapter?.loadMoreFail()
        } else {
            loading.setLoadFail()
        }
    }

    private fun openDynamicUserFromItem(behavior: AuthorBehavior) {
        val intent = Intent(mActivity, UserInfoActivity::class.java)
        intent.putExtra("userId", behavior.getDynamicUser()?.id)
        startActivity(intent)
    }

    private fun openWorkUserFromItem(behavior: AuthorBehavior) {
        val intent = Intent(mActivity, UserInfoActivity::class.java)
        intent.putExtra("userId", behavior.getFoto()?.getUserInfo()?.id)
        startActivity(intent)
    }

    private fun openWorkFromItem(behavior: AuthorBehavior) {
        val intent = Intent(mActivity, BrowseActivity::class.java)
        intent.putExtra("works_code", behavior.getFoto()?.code)
        startActivity(intent)

    }

    private fun openLikeUsersFromItem(behavior: AuthorBehavior) {
        val intent = Intent(mActivity, UsersActivity::class.java)
        // Passes type 0 with the work's id as page_id.
        intent.putExtra("type", 0)
        intent.putExtra("page_id", behavior.getFoto()?.id)
        startActivity(intent)
    }

    private fun upvoteWork(behavior: AuthorBehavior, position: Int) {
        // Sends the request only when the work and its id are present; the position is carried so
        // that showBehavior can refresh just that row.
        if (behavior.getFoto() != null && behavior.getFoto().id != null) {
            val id = behavior.getFoto().getId()
            (presenter as AuthorBehaviorPresenter).updateBehavior(id, behavior, position)
        }
    }

    /**
     * Applies a successful upvote locally. Setting isUpvote to 1 hides the like button, because
     * convert shows it only while the value is 0. The current user's name is then inserted at
     * index 0, so it leads the liker list. If the upvote list is null, the insert is skipped but
     * the row is still redrawn.
     */
    override fun showBehavior(behavior: AuthorBehavior, position: Int) {
        if (behavior.getFoto() != null) {
            behavior.getFoto().isUpvote = 1
            val userInfo = WorksInfo.UserInfoBean().apply {
                authorName = UserSession.getCurrentUser()?.name
            }
            behavior.getFoto().getUpvoteList()?.add(0, userInfo)
            adapter?.notifyItemChanged(position)
        }
    }

    override fun showBehaviorError() {
        UiUtils.postShortToast("出错了，请点击重试")
    }

    /**
     * Binds one activity row. Click handling is left to the fragment through the child ids
     * registered at the end of convert.
     */
    class BehaviorAdapter(list: List<AuthorBehavior>?) : CommonAdapter<AuthorBehavior>(list) {

        override fun getItemLayoutId(): Int {
            return R.layout.rv_item_author_behavior
        }

        override fun convert(holder: BaseViewHolder, behavior: AuthorBehavior, position: Int) {
            if (behavior.getDynamicUser() != null && behavior.getDynamicUser().headImg != null) {
                val headImg = if (behavior.getDynamicUser().headImg.startsWith("http://")
                        || behavior.getDynamicUser().headImg.startsWith("https://")) behavior.getDynamicUser().headImg else ServerUrls.RESOURCE_HOST + behavior.getDynamicUser().headImg
                holder.setCircleImageUrl(R.id.iv_user_avatar, headImg, R.dimen.img_width18, R.dimen.img_height18)
            } else {
                holder.setImageRes(R.id.iv_user_avatar, R.drawable.ic_user_default, R.dimen.img_width18, R.dimen.img_height18)
            }
            if (behavior.getDynamicUser() != null) {
                holder.setText(R.id.tv_user_name, behavior.getDynamicUser().authorName)

                // Sex 1 selects the male icon and any other value selects the female icon. It is
                // placed as the right-hand compound drawable, with bounds set to its minimum size
                // first.
                val sexImg = if (behavior.getDynamicUser().sex == 1) R.drawable.ic_man else R.drawable.ic_woman
                val sexDrawable = UiUtils.getDrawable(sexImg)
                sexDrawable.setBounds(0, 0, sexDrawable.minimumWidth, sexDrawable.minimumHeight)
                holder.setCompoundDrawables(R.id.tv_user_name, null, null, sexDrawable, null)
            }

            var formatTime: String? = DateUtils.formatRelativeTime(behavior.getCreateTime())

            // The author name is padded with a space on each side so it stands apart from the text
            // around it in the sentence.
            var author = if (behavior.getFoto() != null && behavior.getFoto().userInfo != null) " ${behavior.getFoto().userInfo.authorName} " else ""
            // Types 0 and 1 read as a publish and drop the author name. Type 2 adds the favourite
            // verb and type 3 adds the comment verb. Any other type adds no verb but keeps the
            // author.
            when (behavior.getType()) {
                0, 1 -> {
                    formatTime += " 发布"
                    author = ""
                }
                2 -> {
                    formatTime += " 收藏了"
                }
                3 -> {
                    formatTime += " 评论了"
                }
            }


            val behaviorSpan = SpannableStringBuilder("$formatTime${author}作品")
            val authorColorSpan = ForegroundColorSpan(0xFF00BEFF.toInt())
            // Colours exactly the author segment. For example, if formatTime is 8 characters and
            // the author is " X " (3 characters), the span covers 8 to 11, and the trailing 作品
            // stays uncoloured.
            behaviorSpan.setSpan(authorColorSpan, formatTime!!.length, formatTime.length + author.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_behavior, behaviorSpan)

            if (behavior.getFoto() != null) {
                holder.setText(R.id.tv_title, behavior.getFoto().title)
                        .setText(R.id.tv_desc, behavior.getFoto().description)
                        .setImageUrl(R.id.iv_work_cover, ServerUrls.RESOURCE_HOST + behavior.getFoto().getCover(), R.dimen.img_width50, R.dimen.img_height50)
            }


            // The like button shows only for publish types 0 and 1 whose work the current user has
            // not upvoted yet.
            val likeVisibility = if ((behavior.getType() == 0 || behavior.getType() == 1) && behavior.getFoto() != null && behavior.getFoto().getIsUpvote() == 0) true else false
            holder.setVisible(R.id.tv_like, likeVisibility)

            // The VIP badge shows only when the acting user's applyStatus is 2.
            val vipVisibility = if (behavior.getDynamicUser() != null && behavior.getDynamicUser().applyStatus == 2) true else false
            holder.setVisible(R.id.iv_vip, vipVisibility)

            if ((behavior.getType() == 0 || behavior.getType() == 1) && behavior.getFoto() != null && behavior.getFoto().getUpvoteList() != null && behavior.getFoto().getUpvoteList().isNotEmpty()) {
                holder.showView(R.id.ll_like)

                val likeUsers = StringBuilder()
                for ((index, userInfoBean) in behavior.getFoto().getUpvoteList().withIndex()) {
                    likeUsers.append(userInfoBean.getAuthorName())
                    // Names are joined with a full-width comma and there is none after the last,
                    // so three likers read "A，B，C".
                    if (index < behavior.getFoto().getUpvoteList().size - 1) {
                        likeUsers.append('，')
                    }
                }
                holder.setText(R.id.tv_like_users, likeUsers.toString())
            } else {
                holder.hideView(R.id.ll_like)
            }

            // These ids must match the cases in onItemChildClick, or taps on those views are not
            // delivered there.
            holder.addOnClickListener(R.id.iv_user_avatar).addOnClickListener(R.id.tv_user_name).addOnClickListener(R.id.tv_behavior).addOnClickListener(R.id.ll_work_info).addOnClickListener(R.id.ll_like).addOnClickListener(R.id.tv_like)
        }

    }

    override fun onDestroyView() {
        // Unregistering here pairs with the register call in initView, so each view lifetime holds
        // exactly one registration.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun loadFirstPage() {
        page = 1
        (presenter as AuthorBehaviorPresenter).loadPage(page)
    }

    private fun showThirdLogin() {
        ThirdLoginFragment().show(childFragmentManager, ThirdLoginFragment.TAG)
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        // Resets paging and requests the count again, whose success path in showCount also
        // requests page 1; the extra page-1 request is made only while the fragment is marked
        // visible to the user.
        page = 1
        (presenter as AuthorBehaviorPresenter).loadCount()

        if (userVisibleHint) (presenter as AuthorBehaviorPresenter).loadPage(1)

        ll_not_login.visibility = View.GONE
    }

    @Subscribe
    fun onUserLogout(event: UserLogoutEvent) {
        // Only the panel is shown; the list already loaded stays underneath it.
        ll_not_login.visibility = View.VISIBLE
    }
}
