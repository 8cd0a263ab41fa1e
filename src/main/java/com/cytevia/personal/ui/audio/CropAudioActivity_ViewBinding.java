/*
 * Binds CropAudioActivity's annotated view fields by id and clears them again. The constructor
 * finds each view in source through findRequiredViewAsType, which reports the named field when a
 * view is missing or has the wrong type. unbind nulls the same fields and drops the stored target.
 */
package com.cytevia.personal.ui.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.RangeSeekBar;

public class CropAudioActivity_ViewBinding implements Unbinder {
  private CropAudioActivity target;

  @UiThread
  public CropAudioActivity_ViewBinding(CropAudioActivity target, View source) {
    this.target = target;

    target.mPauseOrPlay = Utils.findRequiredViewAsType(source, R.id.play_music, "field 'mPauseOrPlay'", ImageView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", TextView.class);
    target.mMusicSize = Utils.findRequiredViewAsType(source, R.id.music_size, "field 'mMusicSize'", TextView.class);
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    target.mReplaceMusic = Utils.findRequiredViewAsType(source, R.id.repalce_music, "field 'mReplaceMusic'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBack'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'tvSave'", TextView.class);
    // The seek bar is checked against the raw RangeSeekBar class, so its Integer type argument is
    // not verified here.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seekbar, "field 'rangeSeekBar'", RangeSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropAudioActivity target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPauseOrPlay = null;
    target.mCurrentTime = null;
    target.mMusicSize = null;
    target.mMusicName = null;
    target.mReplaceMusic = null;
    target.mBack = null;
    target.tvSave = null;
    target.rangeSeekBar = null;
  }
}
