/*
 * Butter Knife binding for VideoActivity: the constructor looks up each of the eleven bound views
 * in the source view by id and assigns it to the matching activity field, and unbind clears them
 * again. findRequiredViewAsType throws when an id is missing or the view has the wrong type, so
 * the layout must contain all eleven.
 */
package com.cytevia.personal.ui.edit.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * 视频
 */
public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // The description string names the field in the error message if the lookup fails.
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvChangeVideo = Utils.findRequiredViewAsType(source, R.id.tv_change_video, "field 'tvChangeVideo'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvLocalVideo = Utils.findRequiredViewAsType(source, R.id.tv_local_video, "field 'tvLocalVideo'", TextView.class);
    target.tvOnlineVideo = Utils.findRequiredViewAsType(source, R.id.tv_online_video, "field 'tvOnlineVideo'", TextView.class);
    target.llVideoLink = Utils.findRequiredViewAsType(source, R.id.ll_video_link, "field 'llVideoLink'", LinearLayout.class);
    target.ivRemoteVideo = Utils.findRequiredViewAsType(source, R.id.iv_remote_video, "field 'ivRemoteVideo'", ImageView.class);
    target.etLink = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'etLink'", EditText.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind throws rather than clearing the fields again; the target reference is
    // dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvSave = null;
    target.etDesc = null;
    target.tvChangeVideo = null;
    target.ivVideo = null;
    target.tvLocalVideo = null;
    target.tvOnlineVideo = null;
    target.llVideoLink = null;
    target.ivRemoteVideo = null;
    target.etLink = null;
    target.tvGuide = null;
  }
}
