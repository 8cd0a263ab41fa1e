/*
 * Copies EditTitleActivity's cancel icon, save text and title field out of the given root view
 * into its fields. Each lookup throws when its id is missing or its view has another type. unbind
 * nulls those fields and may run once.
 */
package com.cytevia.personal.ui.edit.text;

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
 * Binds the three views of EditTitleActivity.
 */
public class EditTitleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call to unbind throws.
   */
  private EditTitleActivity target;

  @UiThread
  public EditTitleActivity_ViewBinding(EditTitleActivity target, View source) {
    this.target = target;

    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // The title field must be an EditText, since the activity reads and sets its text.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, and the local copy then clears the three views.
    this.target = null;

    target.ivCancel = null;
    target.tvSave = null;
    target.etTitle = null;
  }
}
