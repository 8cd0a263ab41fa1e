/*
 * Fills the audio upload dialog fragment's pb and tvProgress fields from the inflated view when
 * constructed, and clears them on unbind; a required view missing from the layout makes the lookup
 * throw.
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
 * Binds the progress bar and percentage text of the audio upload dialog.
 */
public class UploadAudioDialogFragment_ViewBinding implements Unbinder {
  private UploadAudioDialogFragment target;

  @UiThread
  public UploadAudioDialogFragment_ViewBinding(UploadAudioDialogFragment target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAudioDialogFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.tvProgress = null;
  }
}
