/*
 * Looks up rv_audio in the inflated layout and stores it in AudioListFragment's rvAudio field. The
 * lookup fails at once if the view is missing or is not a RecyclerView. unbind sets the field back
 * to null and throws IllegalStateException if called a second time.
 */
package com.cytevia.personal.ui.audio.remote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class AudioListFragment_ViewBinding implements Unbinder {
  private AudioListFragment target;

  @UiThread
  public AudioListFragment_ViewBinding(AudioListFragment target, View source) {
    this.target = target;

    target.rvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rvAudio'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudio = null;
  }
}
