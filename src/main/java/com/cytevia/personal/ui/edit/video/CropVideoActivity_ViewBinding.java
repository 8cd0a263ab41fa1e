/*
 * Binds the activity's layout views into its fields and clears them again. The constructor looks
 * up each id in source, failing if a view is missing or of the wrong type, and keeps the activity
 * as target. unbind nulls every field and the target, so a second call throws.
 */
package com.cytevia.personal.ui.edit.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.RangeSeekBar;

public class CropVideoActivity_ViewBinding implements Unbinder {
  private CropVideoActivity target;

  /**
   * Each lookup passes the field name, so a failed lookup names the field that could not be bound.
   */
  @UiThread
  public CropVideoActivity_ViewBinding(CropVideoActivity target, View source) {
    this.target = target;

    // llVideo is a plain View field, so it is looked up without a type check, while the other
    // views are cast to their declared classes.
    target.llVideo = Utils.findRequiredView(source, R.id.fl_video, "field 'llVideo'");
    target.svVideo = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'svVideo'", SurfaceView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.rsbVideo = Utils.findRequiredViewAsType(source, R.id.rsb_video, "field 'rsbVideo'", RangeSeekBar.class);
    target.rsbProgress = Utils.findRequiredViewAsType(source, R.id.rsb_progress, "field 'rsbProgress'", RangeSeekBar.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropVideoActivity target = this.target;
    // target is null only after an earlier unbind, which is what makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVideo = null;
    target.svVideo = null;
    target.ivPlay = null;
    target.rsbVideo = null;
    target.rsbProgress = null;
    target.tvVideoTime = null;
    target.ivCover = null;
    target.ivBack = null;
    target.tvSave = null;
  }
}
