/*
 * Connects LocalAudioFragment to its layout by looking up rv_audio in the inflated view and
 * storing it in the fragment's rvAudio field. The lookup fails at once if the view is missing or
 * has another type. unbind releases the field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.cytevia.personal.ui.audio.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class LocalAudioFragment_ViewBinding implements Unbinder {
  private LocalAudioFragment target;

  @UiThread
  public LocalAudioFragment_ViewBinding(LocalAudioFragment target, View source) {
    this.target = target;

    target.rvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rvAudio'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudio = null;
  }
}
