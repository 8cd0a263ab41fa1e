/*
 * Screen with three switches that mirror the flags of an AuthorSetting. initData shows the loading
 * state and asks the presenter for the setting. showSetting keeps it, sets the switches and
 * reveals the save button. Toggling a switch writes straight into the kept setting, so that object
 * is what a save sends, and a successful save closes the screen.
 */
package com.cytevia.personal.ui.author.setting

import android.os.Bundle
import android.view.View
import com.cytevia.personal.R
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.AuthorSetting
import com.cytevia.personal.utils.UiUtils
import com.cytevia.personal.widget.LoadingView
import kotlinx.android.synthetic.main.activity_follow_setting.*

class FollowSettingActivity : BaseActivity<BasePresenter<*, *>>(), View.OnClickListener, FollowSettingView {
    // Null until showSetting runs, so any toggle before then is dropped by the safe calls in the
    // listeners.
    private var setting: AuthorSetting? = null

    companion object {
        fun getSetting(activity: FollowSettingActivity) = activity.setting
        fun getPresenter(activity: FollowSettingActivity) = activity.mPresenter as FollowSettingPresenter
    }

    override fun createPresenter(): BasePresenter<*, *>? {
        return newPresenter()
    }

    override fun getRootView(): Int {
        return R.layout.activity_follow_setting
    }

    protected fun newPresenter() = FollowSettingPresenter()

    override fun setListener() {
        // A flag value of 0 means the switch is on
        switch_new_work.setOnCheckedChangeListener { _, isChecked -> getSetting(this@FollowSettingActivity)?.createFlag = if (isChecked) 0 else 1 }

        switch_comment.setOnCheckedChangeListener { _, isChecked -> getSetting(this@FollowSettingActivity)?.commentFlag = if (isChecked) 0 else 1 }

        switch_collect.setOnCheckedChangeListener { _, isChecked -> getSetting(this@FollowSettingActivity)?.collectionFlag = if (isChecked) 0 else 1 }

        iv_back.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        // The loading view's reload action repeats the same loadSettings request.
        loading.setReloadListener(object : LoadingView.ReloadListener {
            override fun onReload() {
                getPresenter(this@FollowSettingActivity).loadSettings()
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        loading.setLoading()
        (mPresenter as FollowSettingPresenter).loadSettings()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_save -> {
                // The loading indicator stays up until showSaveSuccess or showSaveFailure
                // dismisses it. The setting is sent as it is, null included if nothing has loaded.
                showLoading()
                (mPresenter as FollowSettingPresenter).saveSettings(setting)
            }
        }
    }

    override fun showSetting(setting: AuthorSetting) {
        // Stored before binding, so any switch listener fired by bindSettings writes into this new
        // object.
        this.setting = setting
        bindSettings(setting)
        loading.setLoadSucceed()
        tv_save.visibility = View.VISIBLE
    }

    private fun bindSettings(setting: AuthorSetting) {
        // Only a flag of 0 checks a switch; 1 or any other value leaves it off.
        switch_new_work.isChecked = setting.createFlag == 0
        switch_comment.isChecked = setting.commentFlag == 0
        switch_collect.isChecked = setting.collectionFlag == 0
    }

    override fun showLoadFailed() {
        loading.setLoadFail()
    }

    override fun showSaveSuccess() {
        dismissLoading()
        UiUtils.postShortToast("\u4fee\u6539\u6210\u529f")
        onBackPressed()
    }

    // The screen stays open with the edited switches, so the save can be tried again.
    override fun showSaveFailure() {
        dismissLoading()
        UiUtils.postShortToast("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
    }
}
