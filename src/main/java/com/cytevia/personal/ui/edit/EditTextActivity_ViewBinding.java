/*
 * Fills the activity's view fields from a given root view when it is constructed. It keeps a
 * reference to the activity until unbind empties those fields again, and unbind may run only once
 * per binding.
 */
package com.cytevia.personal.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Binds the four views of EditTextActivity. Each lookup throws if the id is missing or the view
 * has another type.
 */
public class EditTextActivity_ViewBinding<T extends EditTextActivity> implements Unbinder {
  /**
   * The bound activity, held from construction until unbind. It is null afterwards, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public EditTextActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups run in this order, so a failing lookup leaves the fields after it unset.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etContent = null;
    target.ivCancel = null;
    target.tvSave = null;

    // Dropping the reference here means this binding no longer keeps the activity reachable.
    this.target = null;
  }
}
