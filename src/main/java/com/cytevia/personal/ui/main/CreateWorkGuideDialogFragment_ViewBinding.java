/*
 * Copies CreateWorkGuideDialogFragment's content layout from the given root view into its field,
 * throwing if the id is missing or the view is not a LinearLayout. unbind nulls the field and may
 * run only once.
 */
package com.cytevia.personal.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class CreateWorkGuideDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call to unbind throws.
   */
  private CreateWorkGuideDialogFragment target;

  @UiThread
  public CreateWorkGuideDialogFragment_ViewBinding(CreateWorkGuideDialogFragment target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWorkGuideDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
  }
}
