/*
 * Binds the six views of UserInfoDialogFragment from the given root view and releases them again.
 * The constructor looks up each id as a required view of the stated type, so a layout that lacks
 * one of them fails when binding. unbind nulls the same fields and may be called only once.
 */
package com.cytevia.personal.ui.user.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class UserInfoDialogFragment_ViewBinding implements Unbinder {
  private UserInfoDialogFragment target;

  @UiThread
  public UserInfoDialogFragment_ViewBinding(UserInfoDialogFragment target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvUserDesc'", TextView.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoDialogFragment target = this.target;
    // A second unbind finds target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are nulled.
    this.target = null;

    target.tvUserName = null;
    target.ivVip = null;
    target.tvUserDesc = null;
    target.ivUserAvatar = null;
    target.ivBg = null;
    target.btnCheck = null;
  }
}
