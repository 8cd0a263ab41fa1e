/*
 * Assigns UsersActivity's four annotated view fields from views found under the given source view,
 * where each lookup requires its id to be present with the expected type. unbind clears these
 * fields again. The binding holds the target only until unbind, so a second call throws
 * IllegalStateException.
 */
package com.cytevia.personal.ui.preview.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.LoadingView;

public class UsersActivity_ViewBinding implements Unbinder {
  private UsersActivity target;

  @UiThread
  public UsersActivity_ViewBinding(UsersActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'rvUsers'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.ivBack = null;
    target.rvUsers = null;
    target.tvTitle = null;
    target.loading = null;
  }
}
