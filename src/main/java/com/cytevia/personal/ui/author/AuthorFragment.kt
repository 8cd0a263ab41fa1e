/*
 * Hosts a two-tab pager of followed-author activity and recommended authors, plus an apply button
 * whose label, clickability and visibility follow the current user's applyStatus. initData
 * registers with EventBus, builds the pager and, when a session id exists, asks AuthorPresenter to
 * fetch user info. Success and failure both come back through AuthorView and end in
 * refreshApplyState. Login, logout and tag-refresh events, and every resume after setup, refresh
 * the button again. The apply click goes through submitApply before the column dialog opens.
 */
package com.cytevia.personal.ui.author

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View

import com.cytevia.personal.ApplyTagRefreshEvent
import com.cytevia.personal.R
import com.cytevia.personal.UserLoginEvent
import com.cytevia.personal.UserLogoutEvent
import com.cytevia.personal.base.BaseFragment
import com.cytevia.personal.model.domain.UserBean
import com.cytevia.personal.ui.author.apply.ApplyColumnDialogFragment
import com.cytevia.personal.ui.author.behavior.AuthorBehaviorFragment
import com.cytevia.personal.ui.author.recommend.RecommendAuthorFragment
import com.cytevia.personal.ui.author.setting.FollowSettingActivity
import com.cytevia.personal.ui.login.third.ThirdLoginFragment
import com.cytevia.personal.utils.LoginHelper
import com.cytevia.personal.utils.SessionUtils
import com.cytevia.personal.utils.UiUtils
import com.cytevia.personal.app.UserSession
import com.growingio.android.sdk.agent.VdsAgent

import kotlinx.android.synthetic.main.fragment_author.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 作者
 */

class AuthorFragment : BaseFragment<AuthorPresenter>(), ViewPager.OnPageChangeListener, View.OnClickListener,
        AuthorView {
    /**
     * Built in setupViewPager: position 0 is the behavior tab and position 1 the recommend tab,
     * matching the order of titles.
     */
    private var fragments: ArrayList<BaseFragment<*>>? = null
    //标题
    private val titles = listOf("我的关注", "推荐作者")
    //对应的view是否初始化完成
    private var dataReady: Boolean = false

    override fun getPresenter(): AuthorPresenter = AuthorPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_author

    /**
     * Routes clicks on the apply and setting views to onClick, and page changes to onPageSelected.
     */
    override fun initViews() {
        tv_apply_author.setOnClickListener(this)
        tv_setting.setOnClickListener(this)
        pager.addOnPageChangeListener(this)
    }

    /**
     * Registering first lets the Subscribe handlers receive events. dataReady is set last, so
     * onResume skips refreshApplyState until setup has run.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        setupViewPager()
        dataReady = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_apply_author -> onApplyClick()
            R.id.tv_setting -> onSettingClick()
            R.id.iv_third_login -> showThirdLogin()
            else -> {
            }
        }
    }

    /**
     * Re-derives the button on each return to the fragment, so it reflects whatever user
     * UserSession currently holds.
     */
    override fun onResume() {
        super.onResume()
        if (dataReady) {
            refreshApplyState()
        }
    }

    /**
     * Pairs with the register in initData, so event handlers stop firing once the views are going
     * away.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Serves the pre-built fragments by position. titles needs at least as many entries as
     * fragments, or getPageTitle throws for the missing index.
     */
    inner class AuthorPagerFragment(fm: FragmentManager, // 标题对应的文章fragment
                                    private val fragments: ArrayList<BaseFragment<*>>, // 标题
                                    private val titles: List<String>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    /**
     * Attaches the adapter and links the tab indicator. It then either starts a user-info load
     * when a session id is stored, or refreshes at once from whatever UserSession holds.
     */
    private fun setupViewPager() {
        // 构建作者viewpager
        fragments = ArrayList<BaseFragment<*>>()
        fragments!!.add(AuthorBehaviorFragment())
        fragments!!.add(RecommendAuthorFragment())
        pager.setAdapter(AuthorPagerFragment(childFragmentManager, fragments!!, titles))

        // 关联指示器
        tab.setViewPager(pager)
        // 如果有登录，加载用户信息
        if (!TextUtils.isEmpty(SessionUtils.getSessionId())) {
            // The button is refreshed only after the presenter reports back through
            // onUserInfoLoaded or onUserInfoFailed.
            mPresenter.loadUserInfo()
        } else {
            refreshApplyState()
        }
    }

    /**
     * The presenter has already saved the bean to UserSession, so refreshApplyState reads the
     * fresh status from there.
     */
    override fun onUserInfoLoaded(bean: UserBean) {
        refreshApplyState()
    }

    /**
     * On failure the button is still refreshed from any user already in UserSession, or gets the
     * default label when there is none.
     */
    override fun onUserInfoFailed() {
        refreshApplyState()
    }

    private fun showThirdLogin() {
        VdsAgent.showDialogFragment(ThirdLoginFragment(),
                childFragmentManager, ThirdLoginFragment.TAG)
    }

    /**
     * Acts only when checkAndLogin returns true. A user with applyStatus 1, the pending state in
     * getApplyStatusText, does not request again.
     */
    private fun onApplyClick() {
        if (LoginHelper.checkAndLogin(childFragmentManager)) {
            val user = UserSession.getCurrentUser()
            if (user == null || user.applyStatus !== 1) {
                requestApply()
            }
        }
    }

    /**
     * Reached only when checkApplyStatus answers with code 200.
     */
    override fun onApplySubmitted() {
        showApplyColumnDialog()
    }

    /**
     * A null message, from a parse error or a transport failure, falls back to a generic retry
     * toast.
     */
    override fun onApplyFailed(msg: String?) {
        UiUtils.postShortToast(msg ?: "出错了，请重试")
    }

    private fun requestApply() {
        mPresenter.submitApply()
    }

    private fun onSettingClick() {
        if (LoginHelper.checkAndLogin(childFragmentManager)) {
            // 跳转到设置
            goActivity(FollowSettingActivity::class.java)
        }
    }

    private fun showApplyColumnDialog() {
        VdsAgent.showDialogFragment(ApplyColumnDialogFragment(),
                childFragmentManager, ApplyColumnDialogFragment.TAG)
    }

    /**
     * With no user the status counts as 0. For example, 1 shows the pending label and disables
     * clicks, 2 hides the button, and -1 shows the failure label while staying clickable.
     */
    private fun refreshApplyState() {
        val user = UserSession.getCurrentUser()
        tv_apply_author.setText(getApplyStatusText(if (user != null) user!!.applyStatus else 0))
        tv_apply_author.setClickable(user == null || user!!.applyStatus !== 1)
        // 如果有申请通过则隐藏
        tv_apply_author.setVisibility(if (user != null && user!!.applyStatus === 2) View.GONE else View.VISIBLE)
    }

    /**
     * -1 and 1 have their own labels; 0, 2 and any other value get the default apply label.
     */
    private fun getApplyStatusText(status: Int): String {
        return if (status === -1) {
            "作者申请失败"
        } else if (status === 1) {
            "作者申请中"
        } else {
            "申请作者"
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The setting entry is visible only on the first tab, the followed-authors page.
     */
    override fun onPageSelected(position: Int) {
        tv_setting.setVisibility(if (position == 0) View.VISIBLE else View.GONE)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Login, logout and tag-refresh events all just re-derive the button from whatever UserSession
     * holds when the event is delivered.
     */
    @Subscribe
    fun onUserLogin(userLoginEvent: UserLoginEvent) {
        refreshApplyState()
    }

    @Subscribe
    fun onUserLogout(logoutEvent: UserLogoutEvent) {
        refreshApplyState()
    }


    /**
     * 刷新应用标签
     *
     * @param applyTagEvent 应用标签事件
     */

    @Subscribe
    fun onRefreshApplyTagEvent(applyTagEvent: ApplyTagRefreshEvent) {
        refreshApplyState()
    }
}
