/*
 * Fills the upload progress dialog fragment's tvDesc, pb and tvProgress fields from the inflated
 * view when constructed, and clears them on unbind.
 */
package com.cytevia.personal.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Binds the description, progress bar and percentage text of the upload progress dialog.
 */
public class UploadProgressDialogFragment_ViewBinding implements Unbinder {
  private UploadProgressDialogFragment target;

  @UiThread
  public UploadProgressDialogFragment_ViewBinding(UploadProgressDialogFragment target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // The string argument only names the field in the error raised when the view is missing or has
    // another type.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadProgressDialogFragment target = this.target;
    // Unbinding twice throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.pb = null;
    target.tvProgress = null;
  }
}
