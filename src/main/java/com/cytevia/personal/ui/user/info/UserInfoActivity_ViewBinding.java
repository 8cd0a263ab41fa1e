/*
 * Binds the eight views that UserInfoActivity uses for its title bar, list and loading state, and
 * clears them on unbind. titleBg and divider are looked up as plain views, while the rest are cast
 * to their declared types. Each lookup is required, so a missing id fails when binding. unbind may
 * run once, and afterwards the activity's bound fields are null and must not be used.
 */
package com.cytevia.personal.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.LoadingView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The RecyclerView with id rv_pages is stored in the field rvWorks.
    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rv_pages, "field 'rvWorks'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.titleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'titleBg'");
    target.tvUserNameTop = Utils.findRequiredViewAsType(source, R.id.tv_user_name_top, "field 'tvUserNameTop'", TextView.class);
    target.tvGoMain = Utils.findRequiredViewAsType(source, R.id.tv_go_main, "field 'tvGoMain'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlTitle = null;
    target.rvWorks = null;
    target.loadingView = null;
    target.titleBg = null;
    target.tvUserNameTop = null;
    target.tvGoMain = null;
    target.divider = null;
  }
}
