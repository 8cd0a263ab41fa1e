/*
 * Binds llContent from the inflated view of ChangeUserNameHintDialogFragment and clears it on
 * unbind. The lookup throws if the layout has no ll_content view of type LinearLayout.
 */
package com.cytevia.personal.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ChangeUserNameHintDialogFragment_ViewBinding implements Unbinder {
  private ChangeUserNameHintDialogFragment target;

  @UiThread
  public ChangeUserNameHintDialogFragment_ViewBinding(ChangeUserNameHintDialogFragment target,
      View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUserNameHintDialogFragment target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
  }
}
