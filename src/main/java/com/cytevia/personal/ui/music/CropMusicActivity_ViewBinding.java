/*
 * Connects CropMusicActivity's @BindView fields to views found by id under a root view, and clears
 * them again later. The constructor looks up each required view and casts it to the field's type,
 * so a missing id or a wrong view type fails when binding.
 */
package com.cytevia.personal.ui.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.RangeSeekBar;

public class CropMusicActivity_ViewBinding<T extends CropMusicActivity> implements Unbinder {
	protected T target;

	@UiThread
	public CropMusicActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mPauseOrPlay = Utils.findRequiredViewAsType(source, R.id.play_music, "field 'mPauseOrPlay'", ImageView.class);
		target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", TextView.class);
		target.mMusicSize = Utils.findRequiredViewAsType(source, R.id.music_size, "field 'mMusicSize'", TextView.class);
		target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
		target.mReplaceMusic = Utils.findRequiredViewAsType(source, R.id.repalce_music, "field 'mReplaceMusic'", TextView.class);
		target.mBack = Utils.findRequiredViewAsType(source, R.id.back_crop, "field 'mBack'", ImageView.class);
		target.mSaveCrop = Utils.findRequiredViewAsType(source, R.id.save_crop_result, "field 'mSaveCrop'", RelativeLayout.class);
		target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seekbar, "field 'rangeSeekBar'", RangeSeekBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Clearing twice is an error: the first call nulls target, and the second call throws
		// here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling each field drops the activity's references to the views.
		target.mPauseOrPlay = null;
		target.mCurrentTime = null;
		target.mMusicSize = null;
		target.mMusicName = null;
		target.mReplaceMusic = null;
		target.mBack = null;
		target.mSaveCrop = null;
		target.rangeSeekBar = null;

		this.target = null;
	}
}
