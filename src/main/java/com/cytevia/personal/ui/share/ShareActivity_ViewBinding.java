/*
 * Connects ShareActivity's view fields to the inflated layout: the constructor looks up each id in
 * the source view and assigns it to the matching field. findRequiredViewAsType checks both that
 * the view exists and that it has the expected class, so a layout missing one of these ids fails
 * at bind time rather than later. unbind clears the activity reference and nulls every field so
 * the views are no longer held through the activity.
 */
package com.cytevia.personal.ui.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and a null here marks the bindings as already cleared.
   */
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the id is missing or has the wrong
    // type.
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
    target.llWeixinApplet = Utils.findRequiredViewAsType(source, R.id.ll_wx_applet, "field 'llWeixinApplet'", LinearLayout.class);
    target.llWeixinFriend = Utils.findRequiredViewAsType(source, R.id.ll_weixin_friend, "field 'llWeixinFriend'", LinearLayout.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    target.llQqFriend = Utils.findRequiredViewAsType(source, R.id.ll_qq_friend, "field 'llQqFriend'", LinearLayout.class);
    target.llSina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
    target.llCopyUrl = Utils.findRequiredViewAsType(source, R.id.ll_copy_url, "field 'llCopyUrl'", LinearLayout.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.tvGoMain = Utils.findRequiredViewAsType(source, R.id.tv_go_main, "field 'tvGoMain'", TextView.class);
    target.llQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'llQrCode'", LinearLayout.class);
    target.tvPrivacyStatus = Utils.findRequiredViewAsType(source, R.id.tv_privacy_status, "field 'tvPrivacyStatus'", TextView.class);
    target.tvPrivacyDesc = Utils.findRequiredViewAsType(source, R.id.tv_privacy_desc, "field 'tvPrivacyDesc'", TextView.class);
    target.switchPrivacy = Utils.findRequiredViewAsType(source, R.id.switch_privacy, "field 'switchPrivacy'", Switch.class);
    target.tvRecommendStatus = Utils.findRequiredViewAsType(source, R.id.tv_recommend_status, "field 'tvRecommendStatus'", TextView.class);
    target.switchRecommend = Utils.findRequiredViewAsType(source, R.id.switch_recommend, "field 'switchRecommend'", Switch.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.rlShowAtColumn = Utils.findRequiredViewAsType(source, R.id.rl_show_at_column, "field 'rlShowAtColumn'", RelativeLayout.class);
    target.switchShowAtColumn = Utils.findRequiredViewAsType(source, R.id.switch_show_at_column, "field 'switchShowAtColumn'", Switch.class);
    // divider is a plain View, so it is looked up without a type cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.switchAllowComment = Utils.findRequiredViewAsType(source, R.id.switch_allow_comment, "field 'switchAllowComment'", Switch.class);
    target.tvCommentStatus = Utils.findRequiredViewAsType(source, R.id.tv_comment_status, "field 'tvCommentStatus'", TextView.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    target.llSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind sees the cleared
    // state.
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding.
    target.ivCancel = null;
    target.llWeixin = null;
    target.llWeixinApplet = null;
    target.llWeixinFriend = null;
    target.llQq = null;
    target.llQqFriend = null;
    target.llSina = null;
    target.llCopyUrl = null;
    target.llMore = null;
    target.tvGoMain = null;
    target.llQrCode = null;
    target.tvPrivacyStatus = null;
    target.tvPrivacyDesc = null;
    target.switchPrivacy = null;
    target.tvRecommendStatus = null;
    target.switchRecommend = null;
    target.rlRecommend = null;
    target.rlShowAtColumn = null;
    target.switchShowAtColumn = null;
    target.divider = null;
    target.switchAllowComment = null;
    target.tvCommentStatus = null;
    target.rlComment = null;
    target.llSettings = null;
  }
}
