/*
 * Binds eleven views of UserFragment's layout to its fields and nulls them all on unbind. These
 * include the top bar, the swipe-refresh list of works, the not-logged-in and no-network panels,
 * and the login button. Every lookup throws if its id is missing. Each lookup except bgTopBar also
 * checks the view type and throws on a mismatch.
 */
package com.cytevia.personal.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    target.tvUserNameTop = Utils.findRequiredViewAsType(source, R.id.tv_user_name_top, "field 'tvUserNameTop'", TextView.class);
    // Here the field name and id differ: topbarLine comes from user_top_bar_line, and
    // ivUserSetting comes from user_setting.
    target.topbarLine = Utils.findRequiredViewAsType(source, R.id.user_top_bar_line, "field 'topbarLine'", TextView.class);
    target.ivUserSetting = Utils.findRequiredViewAsType(source, R.id.user_setting, "field 'ivUserSetting'", ImageView.class);
    target.userInfoEdit = Utils.findRequiredViewAsType(source, R.id.user_info_edit, "field 'userInfoEdit'", ImageView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rvPages = Utils.findRequiredViewAsType(source, R.id.rv_pages, "field 'rvPages'", RecyclerView.class);
    target.llNotLogin = Utils.findRequiredViewAsType(source, R.id.ll_not_login, "field 'llNotLogin'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    // bgTopBar is bound as a plain View, so a view of any type with this id is accepted.
    target.bgTopBar = Utils.findRequiredView(source, R.id.bg_top_bar, "field 'bgTopBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // Unbinding twice throws because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopBar = null;
    target.tvUserNameTop = null;
    target.topbarLine = null;
    target.ivUserSetting = null;
    target.userInfoEdit = null;
    target.srl = null;
    target.rvPages = null;
    target.llNotLogin = null;
    target.btnLogin = null;
    target.llNoNetwork = null;
    target.bgTopBar = null;
  }
}
