/*
 * ButterKnife binding for UserCenterActivity. The constructor finds the avatar, name, sex and
 * account views. It routes clicks on the image, sex, name, logout and back views to target.onClick
 * through debouncing listeners, and binds the account wrapper as a plain field. It also copies the
 * male and female strings from the layout's resources into the activity. unbind nulls every view
 * field in the activity, detaches the five listeners and clears target, but leaves the two string
 * fields set.
 */
package com.cytevia.personal.ui.ucenter.view;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View imageWrapperView;

  private View sexWrapperView;

  private View nameWrapperView;

  private View logoutView;

  private View backView;

  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headImage'", ImageView.class);
    target.mPname = Utils.findRequiredViewAsType(source, R.id.pname, "field 'mPname'", TextView.class);
    target.mPsex = Utils.findRequiredViewAsType(source, R.id.psex, "field 'mPsex'", TextView.class);
    target.mPaccount = Utils.findRequiredViewAsType(source, R.id.paccount, "field 'mPaccount'", TextView.class);
    // One lookup both fills the activity's field and receives the listener. The description names
    // both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.pimage_wrapper, "field 'mAddPcr' and method 'onClick'");
    target.mAddPcr = view;
    imageWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.psex_wrapper, "field 'mPsexbtn' and method 'onClick'");
    target.mPsexbtn = view;
    sexWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pname_wrapper, "field 'mPnameBtn' and method 'onClick'");
    target.mPnameBtn = view;
    nameWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The account wrapper is bound but gets no listener, so this binding ignores taps on it.
    target.mPaccountBtn = Utils.findRequiredView(source, R.id.paccount_wrapper, "field 'mPaccountBtn'");
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The strings are resolved from the source view's resources, from the same R.string ids the
    // activity's BindString fields name.
    Resources res = source.getResources();
    target.male = res.getString(R.string.male);
    target.female = res.getString(R.string.female);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.mPname = null;
    target.mPsex = null;
    target.mPaccount = null;
    target.mAddPcr = null;
    target.mPsexbtn = null;
    target.mPnameBtn = null;
    target.mPaccountBtn = null;
    target.logoutBtn = null;

    imageWrapperView.setOnClickListener(null);
    imageWrapperView = null;
    sexWrapperView.setOnClickListener(null);
    sexWrapperView = null;
    nameWrapperView.setOnClickListener(null);
    nameWrapperView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
