/*
 * Binds UserFragment's views for ButterKnife. The constructor finds each view by id in the source
 * view, assigns it to the target's field, and gives the three clickable views debouncing listeners
 * that call target.onClick. unbind reverses this, clearing fields and listeners, and a second call
 * throws.
 */
package com.cytevia.personal.ui.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {

    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View settingView;
    private View infoEditView;
    private View gotoLoginView;

    @UiThread
    public UserFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type throws, and the quoted field name appears in
        // the error message.
        target.anonymousUsersLayout = Utils.findRequiredViewAsType(source, R.id.anonymous_users_layout, "field 'anonymousUsersLayout'", LinearLayout.class);
        target.loginUserLayout = Utils.findRequiredViewAsType(source, R.id.login_user_layout, "field 'loginUserLayout'", LinearLayout.class);

        target.userInfoView = Utils.findRequiredView(source, R.id.user_info_layout, "field 'userInfoView'");
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
        target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", TextView.class);

        target.userTopLayout = Utils.findRequiredView(source, R.id.user_top_layout, "field 'userTopLayout'");
        target.userAvatar2 = Utils.findRequiredView(source, R.id.user_avatar2, "field 'userAvatar2'");
        target.userNickname2 = Utils.findRequiredViewAsType(source, R.id.user_nickname2, "field 'userNickname2'", TextView.class);

        // This view is both assigned to a field and given a listener, so it is found once and then
        // cast to ImageView.
        View setting = Utils.findRequiredView(source, R.id.user_setting, "field 'userSetting' and method 'onClick'");
        target.userSetting = Utils.castView(setting, R.id.user_setting, "field 'userSetting'", ImageView.class);
        settingView = setting;
        // Ignores a click that arrives too soon after the one before it, then forwards it to the
        // fragment's onClick.
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View infoEdit = Utils.findRequiredView(source, R.id.user_info_edit, "field 'userInfoEdit' and method 'onClick'");
        target.userInfoEdit = Utils.castView(infoEdit, R.id.user_info_edit, "field 'userInfoEdit'", ImageView.class);
        infoEditView = infoEdit;
        infoEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.rvCards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rvCards'", RecyclerView.class);
        target.llNoContent = Utils.findRequiredView(source, R.id.ll_no_content, "field 'llNoContent'");
        target.llNoNetWork = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork'");
        target.tvNoNetwork = Utils.findRequiredView(source, R.id.tv_no_network, "field 'tvNoNetwork'");

        // This button has no field, only the click listener, so this is the only reference kept.
        View gotoLogin = Utils.findRequiredView(source, R.id.goto_login_btn, "method 'onClick'");
        gotoLoginView = gotoLogin;
        gotoLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice is treated as an error, not ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.anonymousUsersLayout = null;
        target.loginUserLayout = null;

        target.userInfoView = null;
        target.userAvatar = null;
        target.userNickname = null;
        target.userAccount = null;

        target.userTopLayout = null;
        target.userAvatar2 = null;
        target.userNickname2 = null;

        target.userSetting = null;
        target.userInfoEdit = null;

        target.srl = null;
        target.rvCards = null;
        target.llNoContent = null;
        target.llNoNetWork = null;
        target.tvNoNetwork = null;

        // Each anonymous listener holds the target, so detaching them lets the views stop
        // referring to the fragment.
        settingView.setOnClickListener(null);
        settingView = null;
        infoEditView.setOnClickListener(null);
        infoEditView = null;
        gotoLoginView.setOnClickListener(null);
        gotoLoginView = null;

        this.target = null;
    }
}
