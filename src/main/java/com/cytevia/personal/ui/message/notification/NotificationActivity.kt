/*
 * Shows either server notifications or locally stored push messages in one list, chosen by the
 * "message_type" extra read in preLoad. initData sets up the list and title and calls
 * loadNotifications, which picks the matching NotificationPresenter load. Results come back
 * through the NotificationView callbacks, which switch the loading view between its loading,
 * empty, failed and loaded states. A loaded notification list triggers a follow-up presenter
 * request, and when that succeeds a FansRefreshEvent is posted on EventBus. Tapping an item opens
 * its URL in WebViewActivity and marks the item read locally, while the create button runs a
 * first-use guide before theme selection.
 */
package com.cytevia.personal.ui.message.notification

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.baidu.mobstat.StatService
import com.cytevia.personal.FansRefreshEvent
import com.cytevia.personal.R
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.base.adapter.BaseViewHolder
import com.cytevia.personal.base.adapter.CommonAdapter
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration
import com.cytevia.personal.base.adapter.listener.OnItemClickListener
import com.cytevia.personal.model.domain.Message
import com.cytevia.personal.ui.main.EditGuideDialogFragment
import com.cytevia.personal.ui.theme.ThemeRepository
import com.cytevia.personal.ui.webview.WebViewActivity
import com.cytevia.personal.utils.DateUtils
import com.cytevia.personal.utils.PreferenceUtil
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlinx.android.synthetic.main.activity_notification.*
import org.greenrobot.eventbus.EventBus

/**
 * The presenter type is the wildcard BasePresenter, so each call site casts mPresenter to
 * NotificationPresenter. createPresenter must keep returning that class for those casts to hold.
 */
class NotificationActivity : BaseActivity<BasePresenter<*, *>>(), View.OnClickListener, NotificationView {
    override fun createPresenter(): BasePresenter<*, *>? {
        return newPresenter()
    }

    /**
     * Created on the first non-empty result and reused afterwards. It wraps the messages list
     * below.
     */
    private var adapter: NotificationAdapter? = null
    /**
     * Backing list shared with the adapter. It is refilled in place, so the adapter's reference to
     * it stays valid.
     */
    private val messages = ArrayList<Message>()
    /**
     * Defaults to 0 when the extra is absent. 0 selects notifications and any other value selects
     * push messages.
     */
    private var messageType: Int = 0

    override fun preLoad() {
        messageType = intent.getIntExtra("message_type", 0)
    }

    override fun getRootView(): Int {
        return R.layout.activity_notification
    }

    protected fun newPresenter(): NotificationPresenter? {
        return NotificationPresenter()
    }

    override fun setListener() {
        iv_back.setOnClickListener(this)
        // Reload fetches the same list this screen shows: notifications or stored push messages.
        loading.setReloadListener { loadNotifications() }
        loading.setBtnCreateOnClickListener(this)
        rv_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(adapter: CommonAdapter<*>, view: View, position: Int) {
                // The item is taken from the adapter's data at the tapped position and cast to
                // Message.
                val message = adapter.data[position] as Message
                // Items without a URL open nothing but are still marked read below. The title goes
                // under "name" and the URL under "aboutyqx".
                if (message.url != null) {
                    val intent = Intent(this@NotificationActivity, WebViewActivity::class.java)
                    intent.putExtra("name", message.title)
                    intent.putExtra("aboutyqx", message.url)
                    this@NotificationActivity.startActivity(intent)
                }
                // Read state changes only on the local object, and only that row is redrawn. No
                // request is sent to the server here.
                if (message.readStatus == STATUS_UNREAD) {
                    message.readStatus = STATUS_READ
                    adapter.notifyItemChanged(position)
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        loading.setLoading()
        rv_notification.layoutManager = LinearLayoutManager(this)
        // Adds one-pixel dividers inset by space_middle on both sides.
        rv_notification.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(1).marginResId(R.dimen.space_middle, R.dimen.space_middle).color(resources.getColor(R.color.theme_background2))
                .build()
        )
        // The title text and the load path in loadNotifications both follow messageType, so the
        // two always agree.
        tv_title.setText(if (messageType == 0) "通知" else "推送")
        loadNotifications()
    }

    private fun loadNotifications() {
        if (messageType == 0) {
            (mPresenter as NotificationPresenter).loadFirstPage()
        } else {
            (mPresenter as NotificationPresenter).loadPushMessages()
        }
    }

    @Instrumented
    override fun onClick(v: View) {
        // The click is passed to VdsAgent before the code dispatches on the view id.
        VdsAgent.onClick(this, v)
        when (v.id) {
            R.id.iv_back -> onBackPressed()
            // btn_create belongs to the loading view and is wired in setListener.
            R.id.btn_create -> openCreateGuide()
        }
    }

    override fun showLoadError() {
        loading.setLoadFail()
    }

    /**
     * An empty result shows the empty state and leaves the previous list contents and the adapter
     * untouched.
     */
    override fun showMessages(data: List<Message>) {
        if (data.isEmpty()) {
            loading.setLoadEmpty()
        } else {
            loading.setLoadSucceed()
            if (adapter == null) {
                // On the first result, the list is filled before the adapter is built over it.
                messages.addAll(data)
                adapter = NotificationAdapter(messages)
                rv_notification.adapter = adapter
            } else {
                // Later results replace the contents in place and redraw every row.
                messages.clear()
                messages.addAll(data)
                adapter!!.notifyDataSetChanged()
            }

            // Only notifications trigger the follow-up request, so push messages never reach
            // onUnreadChanged.
            if (messageType == 0) {
                (mPresenter as NotificationPresenter).loadUnreadCount()
            }
        }
    }

    override fun onUnreadChanged() {
        // Broadcasts a FansRefreshEvent on the default EventBus and does nothing else locally.
        EventBus.getDefault().post(FansRefreshEvent())
    }

    /**
     * Declared as an inner class so that convert can read the activity's messageType.
     */
    inner class NotificationAdapter(data: List<Message>) : CommonAdapter<Message>(data) {

        override fun getLayoutId(): Int = R.layout.rv_item_notification

        override fun convert(helper: BaseViewHolder, item: Message, position: Int) {
            // msgType 1 gets the system label, and every other value gets the other label.
            helper.setText(R.id.tv_type, if (item.msgType == TYPE_SYSTEM) LABEL_SYSTEM else LABEL_OTHER)
            helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(item.createTime))
                .setText(R.id.tv_content, item.content)
            // The unread dot needs both an unread item and notification mode. For example,
            // readStatus 0 with messageType 1 keeps the dot hidden.
            helper.setVisible(
                R.id.view_read_status,
                item.readStatus == STATUS_UNREAD && messageType == 0
            )//推送不显示已读
        }
    }

    private fun openCreateGuide() {
        // Records a StatService event before either branch runs.
        StatService.onEvent(mContext, "1", "eventLabel", 1)
        // The flag defaults to false, so with no stored value the guide dialog is shown. This
        // method never sets the flag itself.
        if (!PreferenceUtil.getBoolean("create_guide", false)) {//判断是否第一次使用新建功能
            val guideDialogFragment = EditGuideDialogFragment()
            // Theme selection runs only when the guide reports that it has finished.
            guideDialogFragment.setFinishListener(object : EditGuideDialogFragment.GuideFinishListener {
                override fun onGuideFinished() {
                    ThemeRepository.selectThemeFor(this@NotificationActivity)
                }
            })
            // In either branch the dialog is shown under EditGuideDialogFragment.TAG. The VdsAgent
            // path is taken when the fragment is a DialogFragment.
            if (guideDialogFragment !is DialogFragment) {
                guideDialogFragment.show(supportFragmentManager, EditGuideDialogFragment.TAG)
            } else {
                VdsAgent.showDialogFragment(guideDialogFragment as DialogFragment, supportFragmentManager, EditGuideDialogFragment.TAG)
            }
        } else {
            ThemeRepository.selectThemeFor(this)
        }
    }

    /**
     * Values compared against Message fields: msgType 1 picks the system label, and readStatus is
     * 0 for unread and 1 for read.
     */
    companion object {

        private val TYPE_SYSTEM = 1
        private val LABEL_SYSTEM = "系统"
        private val LABEL_OTHER = "其他"
        private val STATUS_UNREAD = 0
        private val STATUS_READ = 1
    }
}
