/*
 * ButterKnife view binding for AudioActivity. The constructor looks up each bound view by id in
 * the source view and stores it in the matching package-visible activity field.
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind nulls every
 * field and drops the target reference, so it can run once only.
 */
package com.cytevia.personal.ui.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tvLocalAudio = Utils.findRequiredViewAsType(source, R.id.tv_local_audio, "field 'tvLocalAudio'", TextView.class);
    target.tvLibraryAudio = Utils.findRequiredViewAsType(source, R.id.tv_library_audio, "field 'tvLibraryAudio'", TextView.class);
    target.tvMyAudio = Utils.findRequiredViewAsType(source, R.id.tv_my_audio, "field 'tvMyAudio'", TextView.class);
    target.llDeleteAudio = Utils.findRequiredViewAsType(source, R.id.ll_delete_audio, "field 'llDeleteAudio'", LinearLayout.class);
    target.tvDeleteAudio = Utils.findRequiredViewAsType(source, R.id.tv_delete_audio, "field 'tvDeleteAudio'", TextView.class);
    target.tvCurrAudioName = Utils.findRequiredViewAsType(source, R.id.tv_curr_audio_name, "field 'tvCurrAudioName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that the activity is released even though the
    // same instance is still used below.
    this.target = null;

    target.ivClose = null;
    target.ivSearch = null;
    target.pager = null;
    target.tvLocalAudio = null;
    target.tvLibraryAudio = null;
    target.tvMyAudio = null;
    target.llDeleteAudio = null;
    target.tvDeleteAudio = null;
    target.tvCurrAudioName = null;
  }
}
