/*
 * Shows five on/off switches for comment, fan, collect, notice and like alerts, and loads and
 * saves their values through MessageSettingPresenter. initData shows the loading state and
 * requests the settings. The presenter answers through onSettingLoaded, which stores the
 * InteractionStatus, binds the switches and shows the save button. From then on the switch
 * listeners edit that stored object in place, and save sends it back. A successful save shows a
 * toast and closes the screen.
 */
package com.cytevia.personal.ui.message.setting

import android.os.Bundle
import android.view.View

import com.cytevia.personal.R
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.InteractionStatus
import com.cytevia.personal.utils.UiUtils

import kotlinx.android.synthetic.main.activity_message_setting.*

class MessageSettingActivity : BaseActivity<BasePresenter<*, *>>(), View.OnClickListener, MessageSettingView {
    // Null until a load succeeds, so switch changes made before then are dropped. The switches
    // mutate this same instance, and save passes it as it stands.
    private var setting: InteractionStatus? = null

    override fun createPresenter(): BasePresenter<*, *> {
        return createSettingPresenter()
    }

    override fun getRootView() = R.layout.activity_message_setting

    protected fun createSettingPresenter() = MessageSettingPresenter()

    override fun setListener() {
        // A status of 0 means the switch is on, 1 means it is off
        switch_comment.setOnCheckedChangeListener { buttonView, isChecked ->
            setting?.commentStatus = if (isChecked) 0 else 1
        }
        switch_fans.setOnCheckedChangeListener { buttonView, isChecked -> setting?.fansStatus = if (isChecked) 0 else 1 }
        switch_collected.setOnCheckedChangeListener { buttonView, isChecked -> setting?.collectStatus = if (isChecked) 0 else 1 }
        switch_notice.setOnCheckedChangeListener { buttonView, isChecked -> setting?.noticeStatus = if (isChecked) 0 else 1 }
        switch_like.setOnCheckedChangeListener { buttonView, isChecked -> setting?.upvoteStatus = if (isChecked) 0 else 1 }

        iv_back.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        // The reload action reruns the same load request. The result comes back through
        // onSettingLoaded or onLoadFailed.
        loading.setReloadListener { (mPresenter as MessageSettingPresenter).loadSettings() }
    }

    override fun initData(bundle: Bundle?) {
        loading.setLoading()
        (mPresenter as MessageSettingPresenter).loadSettings()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_save -> {
                (mPresenter as MessageSettingPresenter).saveSettings(setting)
            }
        }
    }

    override fun onSettingLoaded(setting: InteractionStatus) {
        // Assign before binding: bindSettings flips the switches, and their listeners write into
        // this.setting.
        this.setting = setting

        bindSettings(this.setting)
        loading.setLoadSucceed()
        // The save button is only made visible here, after a successful load.
        tv_save.visibility = View.VISIBLE
    }

    override fun onLoadFailed() {
        loading.setLoadFail()
    }

    private fun bindSettings(setting: InteractionStatus?) {
        // A switch is checked only when its status is exactly 0. A null setting or any other
        // value, such as 1 or 2, leaves it off.
        switch_comment.isChecked = setting != null && setting.commentStatus == 0
        switch_notice.isChecked = setting != null && setting.noticeStatus == 0
        switch_fans.isChecked = setting != null && setting.fansStatus == 0
        switch_collected.isChecked = setting != null && setting.collectStatus == 0
        switch_like.isChecked = setting != null && setting.upvoteStatus == 0
    }

    override fun onSaveSucceeded() {
        UiUtils.postShortToast("\u4fee\u6539\u6210\u529f")
        // Leaves the screen once the server has accepted the change.
        onBackPressed()
    }

    override fun onSaveFailed() {
        UiUtils.postShortToast("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
    }
}
