/*
 * Looks up the user-center layout's views with Butter Knife, stores them in the activity's fields,
 * and attaches debounced click listeners that all call the single target.onClick(v). The activity
 * must therefore tell clicks apart by the view's id. The constructor fills fields and keeps a
 * private reference to each clickable view. unbind() then uses those references to clear the
 * fields and detach the listeners. unbind() can run only once, because a second call finds target
 * null and throws.
 */
package com.cytevia.personal.ui.user.center;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which is how a repeated unbind is detected.
   */
  private UserCenterActivity target;

  /**
   * The view fields exist only so unbind() can remove the listeners later. The activity's own
   * fields cover the typed views.
   */
  private View viewEditName;

  private View viewEditIntroduction;

  private View viewEditSex;

  private View viewBindPhone;

  private View viewBindQq;

  private View viewBindWx;

  private View viewTitleBarLeft;

  private View viewEditSave;

  private View viewEditHead;

  private View viewLogout;

  private View viewCopy;

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImage'", ImageView.class);
    // The view is fetched once, then cast for the activity field and kept for listener removal, so
    // the lookup is not repeated.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'onClick'");
    target.editName = Utils.castView(view, R.id.edit_name, "field 'editName'", EditText.class);
    viewEditName = view;
    // Debouncing drops rapid repeated taps, so a double tap does not run onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_introduction, "field 'editIntroduction' and method 'onClick'");
    target.editIntroduction = Utils.castView(view, R.id.edit_introduction, "field 'editIntroduction'", EditText.class);
    viewEditIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_sex, "field 'editSex' and method 'onClick'");
    target.editSex = Utils.castView(view, R.id.edit_sex, "field 'editSex'", TextView.class);
    viewEditSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are display-only and get no listener, so they need no private reference.
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", TextView.class);
    target.bindHintView = Utils.findRequiredViewAsType(source, R.id.user_bind_hint, "field 'bindHintView'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'onClick'");
    target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_qq, "field 'tvBindQq' and method 'onClick'");
    target.tvBindQq = Utils.castView(view, R.id.tv_bind_qq, "field 'tvBindQq'", TextView.class);
    viewBindQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_wx, "field 'tvBindWx' and method 'onClick'");
    target.tvBindWx = Utils.castView(view, R.id.tv_bind_wx, "field 'tvBindWx'", TextView.class);
    viewBindWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, save, head, logout and copy views have no activity field. Only their clicks are
    // routed, so just the private reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewTitleBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_save, "method 'onClick'");
    viewEditSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_head, "method 'onClick'");
    viewEditHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The strings come from source's context, so they follow that context's current configuration.
    Resources res = source.getContext().getResources();
    target.male = res.getString(R.string.male);
    target.female = res.getString(R.string.female);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local and the field nulled first, so any later call hits the exception
    // check.
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views that are being torn down.
    target.headImage = null;
    target.editName = null;
    target.editIntroduction = null;
    target.editSex = null;
    target.editAccount = null;
    target.bindHintView = null;
    target.tvPhone = null;
    target.tvBindPhone = null;
    target.tvQq = null;
    target.tvBindQq = null;
    target.tvWx = null;
    target.tvBindWx = null;

    // Each anonymous listener captures target. Detaching them stops the views from keeping the
    // activity reachable.
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewEditIntroduction.setOnClickListener(null);
    viewEditIntroduction = null;
    viewEditSex.setOnClickListener(null);
    viewEditSex = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewBindQq.setOnClickListener(null);
    viewBindQq = null;
    viewBindWx.setOnClickListener(null);
    viewBindWx = null;
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewEditSave.setOnClickListener(null);
    viewEditSave = null;
    viewEditHead.setOnClickListener(null);
    viewEditHead = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
