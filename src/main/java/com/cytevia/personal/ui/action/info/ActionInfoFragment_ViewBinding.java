/*
 * Binds the fragment's view fields to views in the inflated layout and clears them again on
 * unbind. The constructor looks up each id under source with findRequiredViewAsType, which throws
 * if a view is missing or has the wrong type. It assigns each result straight to the fragment's
 * package-visible field. unbind nulls each of those fields and the stored target, so the fragment
 * holds no references to a view hierarchy that has been torn down.
 */
package com.cytevia.personal.ui.action.info;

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
import com.cytevia.personal.widget.ObservableWebView;

public class ActionInfoFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private ActionInfoFragment target;

  /**
   * Must run after the layout is inflated, because every lookup starts from source. The quoted
   * descriptions only feed the error message raised when a view is missing.
   */
  @UiThread
  public ActionInfoFragment_ViewBinding(ActionInfoFragment target, View source) {
    this.target = target;

    // Each lookup here has a matching null assignment in unbind, so adding or removing a bound
    // view means changing both places.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.browse_root, "field 'rootView'", LinearLayout.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.browse_webview, "field 'wvContent'", ObservableWebView.class);
    target.shadeImg = Utils.findRequiredViewAsType(source, R.id.shade_img, "field 'shadeImg'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.commentSendBtn = Utils.findRequiredViewAsType(source, R.id.comment_send, "field 'commentSendBtn'", TextView.class);
    target.operationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'operationLayout'", LinearLayout.class);
    target.commentEditlayout = Utils.findRequiredViewAsType(source, R.id.comment_edit_layout, "field 'commentEditlayout'", LinearLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", TextView.class);
    target.commentNumLayout = Utils.findRequiredViewAsType(source, R.id.comment_num_layout, "field 'commentNumLayout'", LinearLayout.class);
    target.commentNumText = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNumText'", TextView.class);
    target.shareLayout1 = Utils.findRequiredViewAsType(source, R.id.share_layout_1, "field 'shareLayout1'", LinearLayout.class);
    target.shareBtn1 = Utils.findRequiredViewAsType(source, R.id.share_btn_1, "field 'shareBtn1'", TextView.class);
    target.collectNumLayout = Utils.findRequiredViewAsType(source, R.id.collect_num_layout, "field 'collectNumLayout'", LinearLayout.class);
    target.collectNumText = Utils.findRequiredViewAsType(source, R.id.collect_num, "field 'collectNumText'", TextView.class);
    target.shareLayout2 = Utils.findRequiredViewAsType(source, R.id.share_layout_2, "field 'shareLayout2'", LinearLayout.class);
    target.shareBtn2 = Utils.findRequiredViewAsType(source, R.id.share_btn_2, "field 'shareBtn2'", TextView.class);
    target.upvoteNumLayout = Utils.findRequiredViewAsType(source, R.id.upvote_num_layout, "field 'upvoteNumLayout'", LinearLayout.class);
    target.upvoteNumText = Utils.findRequiredViewAsType(source, R.id.upvote_num, "field 'upvoteNumText'", TextView.class);
  }

  /**
   * Valid once per binding; a second call throws because target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActionInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the state check above catches any repeat
    // call.
    this.target = null;

    // Nulling these lets the fragment drop its views when its view is destroyed; a field left out
    // here would keep a stale view alive.
    target.rootView = null;
    target.wvContent = null;
    target.shadeImg = null;
    target.llBottom = null;
    target.commentLayout = null;
    target.editComment = null;
    target.commentSendBtn = null;
    target.operationLayout = null;
    target.commentEditlayout = null;
    target.commentEdit = null;
    target.commentNumLayout = null;
    target.commentNumText = null;
    target.shareLayout1 = null;
    target.shareBtn1 = null;
    target.collectNumLayout = null;
    target.collectNumText = null;
    target.shareLayout2 = null;
    target.shareBtn2 = null;
    target.upvoteNumLayout = null;
    target.upvoteNumText = null;
  }
}
