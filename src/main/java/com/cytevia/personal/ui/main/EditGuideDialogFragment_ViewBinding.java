/*
 * Binds ivGuide of an EditGuideDialogFragment to the required R.id.iv_guide view when constructed,
 * and clears it in unbind. unbind may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.cytevia.personal.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class EditGuideDialogFragment_ViewBinding implements Unbinder {
  private EditGuideDialogFragment target;

  @UiThread
  public EditGuideDialogFragment_ViewBinding(EditGuideDialogFragment target, View source) {
    this.target = target;

    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGuideDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;
  }
}
