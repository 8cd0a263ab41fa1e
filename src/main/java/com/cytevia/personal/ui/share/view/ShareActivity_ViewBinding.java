/*
 * Fills and clears the fourteen view fields of ShareActivity for ButterKnife. The constructor
 * looks up each view by its id in source and stores it in the matching field of the target. unbind
 * later sets every one of those fields back to null and then forgets the target, so it can run
 * only once per binding object.
 */
package com.cytevia.personal.ui.share.view;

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

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ShareActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup requires the id to exist in source with the stated type, or it fails, so the
		// activity_share layout must hold all fourteen views.
		target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
		target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
		target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
		target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
		target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
		target.llWeixinFriend = Utils.findRequiredViewAsType(source, R.id.ll_weixin_friend, "field 'llWeixinFriend'", LinearLayout.class);
		target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
		target.llQqFriend = Utils.findRequiredViewAsType(source, R.id.ll_qq_friend, "field 'llQqFriend'", LinearLayout.class);
		target.llSina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
		target.llCopyUrl = Utils.findRequiredViewAsType(source, R.id.ll_copy_url, "field 'llCopyUrl'", LinearLayout.class);
		target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
		target.tvGoMain = Utils.findRequiredViewAsType(source, R.id.tv_go_main, "field 'tvGoMain'", TextView.class);
		target.llMusic = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'llMusic'", LinearLayout.class);
		target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Throws on a second call, because target is set to null at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Once nulled, the fields must not be used by ShareActivity code until a new binding fills
		// them again.
		target.ivCancel = null;
		target.etTitle = null;
		target.etDesc = null;
		target.ivCover = null;
		target.llWeixin = null;
		target.llWeixinFriend = null;
		target.llQq = null;
		target.llQqFriend = null;
		target.llSina = null;
		target.llCopyUrl = null;
		target.llMore = null;
		target.tvGoMain = null;
		target.llMusic = null;
		target.tvMusic = null;

		// Clearing target is what makes any later unbind throw.
		this.target = null;
	}
}
