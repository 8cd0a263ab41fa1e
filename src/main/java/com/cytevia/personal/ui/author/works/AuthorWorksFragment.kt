/*
 * Shows the signed-in user's works as a paged list with swipe-refresh, reload and load-more. When
 * a session exists, loadData asks the presenter for the new-work count. onWorksCount then posts
 * that count on EventBus and loads page 1. Each page passes through onWorksLoaded, which fills
 * worksList and the adapter and advances the shared page counter. The load-more listener reads
 * that counter. The fragment registers with EventBus in loadData and unregisters in onDestroyView.
 * Login and logout events from EventBus reload the list or show the sign-in panel.
 */
package com.cytevia.personal.ui.author.works

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.cytevia.personal.R
import com.cytevia.personal.base.adapter.CommonAdapter
import com.cytevia.personal.base.adapter.listener.OnItemClickListener
import com.cytevia.personal.IntHolder
import com.cytevia.personal.model.domain.WorksInfo
import com.cytevia.personal.UserLoginEvent
import com.cytevia.personal.UserLogoutEvent
import com.cytevia.personal.ui.browse.BrowseActivity
import com.cytevia.personal.ui.login.third.ThirdLoginFragment
import com.cytevia.personal.ui.user.info.UserInfoActivity
import com.cytevia.personal.ui.works.WorksBaseFragment
import com.cytevia.personal.utils.UiUtils
import com.cytevia.personal.utils.SessionUtils
import com.cytevia.personal.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_author_works.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AuthorWorksFragment : WorksBaseFragment<AuthorWorksPresenter>(), AuthorWorksView {
    /**
     * Starts from getWorks() in loadData and is filled only by onWorksLoaded; a page-1 result with
     * items clears it first.
     */
    private var worksList: MutableList<WorksInfo>? = null
    private var worksAdapter: WorkAdapter? = null

    override fun getPresenter(): AuthorWorksPresenter = AuthorWorksPresenter()

    /**
     * 第几页
     */
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_author_works
    }

    /**
     * 初始化事件监听
     */
    protected override fun bindListeners() {
        // Resetting page to 1 makes onWorksLoaded treat the result as a refresh, so the old items
        // are cleared instead of appended.
        loading.setReloadListener(object : LoadingView.ReloadListener{
            override fun onReload() {
                this@AuthorWorksFragment.page = 1
                mPresenter.loadWorks(page)
            }
        })
        btn_login.setOnClickListener {
            showThirdLogin()
        }
        rv_works.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemClick(adapter: CommonAdapter<*>, view: View, position: Int) {
                // position indexes adapter.getData() directly, and the cast expects every item to
                // be a WorksInfo.
                val worksInfo = adapter.getData()[position] as WorksInfo
                val intent = Intent(activity, BrowseActivity::class.java)
                intent.putExtra("works_code", worksInfo.getCode())
                startActivity(intent)
            }

            override fun onItemChildClick(adapter: CommonAdapter<*>, view: View, position: Int) {
                val worksInfo = adapter.getData()[position] as WorksInfo
                when (view.getId()) {
                    R.id.production_author_head, R.id.production_author_name -> {
                        val intent = Intent(activity, UserInfoActivity::class.java)
                        // An empty userId is sent when the work carries no user info.
                        intent.putExtra("userId",
                                if (worksInfo.getUserInfo() != null) worksInfo.getUserInfo().id else "")
                        startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * 绑定、初始化数据。
     */
    protected override fun loadData() {
        viewType = 4
        worksList = getWorks()
        // Must be balanced by the unregister in onDestroyView, or the subscriber methods would
        // keep touching views after they are gone.
        EventBus.getDefault().register(this)
        rv_works.setLayoutManager(LinearLayoutManager(activity))
        srl.setColorSchemeResources(R.color.colorAccent)
        srl.setOnRefreshListener { page = 1; mPresenter.loadWorks(page) }
        // With no session, only the sign-in panel shows and nothing is requested. Otherwise the
        // count request runs first, and its callback loads page 1.
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ll_not_login.visibility = View.VISIBLE
        } else {
            ll_not_login.visibility = View.GONE
            mPresenter.loadWorkCount()
            loading.setLoading()
        }
    }

    override fun onWorksLoaded(works: List<WorksInfo>, currentPage: Int) {
        loading.setLoadSucceed()
        srl.isRefreshing = false
        // The list may still be null if getWorks returned none, so it is created before the
        // first append.
        if (worksList == null) {
            worksList = ArrayList()
        }
        // Created lazily on the first result, so the empty header is added only once.
        if (worksAdapter == null) {
            worksAdapter = getAdapter()
            rv_works.setAdapter(worksAdapter)
            val emptyView = UiUtils.inflate(R.layout.header_empty)
            worksAdapter!!.addHeaderView(emptyView)
        }

        // 刷新
        if (currentPage == 1) {
            if (works.size == 0) {
                loading.setLoadEmpty()
                return
            }
            worksList!!.clear()
            worksAdapter!!.setPageSize(20) // 设置每页条数
            worksAdapter!!.setOnLoadMoreListener(object:CommonAdapter.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    mPresenter.loadWorks(page)
                }
            })
            rv_works.scrollToPosition(0)
        }
        // page holds the next page to request. After page 1 loads it becomes 2, which the
        // load-more listener then fetches.
        page++
        worksList!!.addAll(works)
        worksAdapter!!.notifyDataSetChanged()
        worksAdapter!!.loadMoreComplete()
        // 20 matches the page size the presenter requests, so a short page (for example 13 items)
        // means no more pages.
        if (works.size < 20) {
            worksAdapter!!.loadMoreEnd()
        }
    }

    override fun onLoadFail(currentPage: Int) {
        srl.isRefreshing = false
        // A later-page failure keeps the list and marks load-more as failed. A page-1 failure
        // shows the reload view, which restarts at page 1.
        if (currentPage > 1) {
            worksAdapter?.loadMoreFail()
        } else {
            loading.setLoadFail()
        }
    }

    override fun onWorksCount(count: Int) {
        // Posts the count for other subscribers, then always starts from page 1, whatever page
        // currently holds.
        EventBus.getDefault().post(IntHolder(count))
        mPresenter.loadWorks(1)
    }

    override fun onNetworkError() {
        // A failed count request posts 0 and shows the failure view; no works are requested.
        EventBus.getDefault().post(IntHolder(0))
        loading.setLoadFail()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 弹出登录框
     */
    private fun showThirdLogin() {
        val thirdLoginFragment = ThirdLoginFragment()
        thirdLoginFragment.show(childFragmentManager, ThirdLoginFragment.TAG)
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        // Resets paging before the count request, whose callback loads page 1 and replaces the
        // list.
        page = 1
        mPresenter.loadWorkCount()
        // onWorksCount loads page 1; the loading state is only shown when the fragment is visible.
        if (userVisibleHint) {
            loading.setLoading()
        }
        ll_not_login.visibility = View.GONE
    }

    @Subscribe
    fun onUserLogout(event: UserLogoutEvent) {
        // Only the sign-in panel is shown; the loaded items are not cleared.
        ll_not_login.visibility = View.VISIBLE
    }


}
