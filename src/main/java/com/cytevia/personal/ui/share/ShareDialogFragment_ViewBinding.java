/*
 * ButterKnife binding for ShareDialogFragment. The constructor finds the ten share and cancel
 * views in the inflated layout and stores them in the fragment's fields, and unbind clears those
 * fields again. unbind can run only once per binding.
 */
package com.cytevia.personal.ui.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  @UiThread
  public ShareDialogFragment_ViewBinding(ShareDialogFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed. If the layout lacks one of these ids, or holds a
    // different view type there, the constructor throws instead of leaving the field null.
    target.llWeiXin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeiXin'", TextView.class);
    target.llWeiXinFriend = Utils.findRequiredViewAsType(source, R.id.ll_weixin_friend, "field 'llWeiXinFriend'", TextView.class);
    target.llWeiXinApplet = Utils.findRequiredViewAsType(source, R.id.ll_wx_applet, "field 'llWeiXinApplet'", TextView.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", TextView.class);
    target.llQqFriend = Utils.findRequiredViewAsType(source, R.id.ll_qq_friend, "field 'llQqFriend'", TextView.class);
    target.llSina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'llSina'", TextView.class);
    target.llCopyUrl = Utils.findRequiredViewAsType(source, R.id.ll_copy_url, "field 'llCopyUrl'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.llQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'llQrCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialogFragment target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.llWeiXin = null;
    target.llWeiXinFriend = null;
    target.llWeiXinApplet = null;
    target.llQq = null;
    target.llQqFriend = null;
    target.llSina = null;
    target.llCopyUrl = null;
    target.llMore = null;
    target.tvCancel = null;
    target.llQrCode = null;
  }
}
