/*
 * Butter Knife binding for UserCenterActivity. The constructor looks up the four view fields,
 * reads the male and female strings from resources, and gives six views a debouncing click
 * listener. Each of those listeners forwards to the activity's onClick, which tells the views
 * apart by id. Each clickable view is also kept in a private field so unbind can detach its
 * listener. unbind nulls the activity's view fields, and a second unbind throws.
 */
package com.cytevia.personal.ui.ucenter;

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

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener from each clicked view.
   */
  private View viewIvBack;

  private View viewEditName;

  private View viewEditSex;

  private View viewEditSave;

  private View viewEditHead;

  private View viewLogoutBtn;

  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImage'", ImageView.class);
    // One lookup serves both the editName field and its click binding; the description names both
    // so a missing view is reported clearly.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'onClick'");
    target.editName = Utils.castView(view, R.id.edit_name, "field 'editName'", EditText.class);
    viewEditName = view;
    // The debouncing listener drops a click that comes in before a previous click on a debounced
    // view has been released. Surviving clicks go to the activity's onClick.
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
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", TextView.class);
    // iv_back has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Read from the source view's resources, matching the activity's bound male and female
    // strings.
    Resources res = source.getResources();
    target.male = res.getString(R.string.male);
    target.female = res.getString(R.string.female);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headImage = null;
    target.editName = null;
    target.editSex = null;
    target.editAccount = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from holding on to it.
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewEditSex.setOnClickListener(null);
    viewEditSex = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewEditSave.setOnClickListener(null);
    viewEditSave = null;
    viewEditHead.setOnClickListener(null);
    viewEditHead = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;

    // Clearing the reference makes any later unbind throw.
    this.target = null;
  }
}
