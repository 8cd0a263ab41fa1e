/*
 * Connects a BrowseActivity to the views of its inflated layout. The constructor looks up each
 * view by resource id under source and stores it in the matching activity field, and unbind later
 * clears those fields. The constructor must run after the layout is in place and before any of
 * these fields are read. Unbind may run only once per binding.
 */
package com.cytevia.personal.ui.browse;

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

public class BrowseActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
     */
    private BrowseActivity target;

    /**
     * Every lookup is required: Butter Knife's Utils throws IllegalStateException naming the
     * quoted field when an id is absent from source or the view found is not of the given class,
     * so one missing view stops the whole binding.
     */
    @UiThread
    public BrowseActivity_ViewBinding(BrowseActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.browse_root, "field 'rootView'", LinearLayout.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", ImageView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.authorHead = Utils.findRequiredViewAsType(source, R.id.browse_head, "field 'authorHead'", ImageView.class);
        target.authorName = Utils.findRequiredViewAsType(source, R.id.browse_name, "field 'authorName'", TextView.class);
        // The layout must hold an ObservableWebView, or a subclass of it, under this id; a plain
        // WebView here fails the type check.
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.browse_webview, "field 'wvContent'", ObservableWebView.class);
        target.recommentHintLayout = Utils.findRequiredViewAsType(source, R.id.recommend_hint_layout, "field 'recommentHintLayout'", LinearLayout.class);
        target.createWorks = Utils.findRequiredViewAsType(source, R.id.create_works, "field 'createWorks'", TextView.class);
        target.hintCancel = Utils.findRequiredViewAsType(source, R.id.hint_cancel, "field 'hintCancel'", ImageView.class);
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
        // The title is looked up last; lookup order only decides which missing id is reported
        // first.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseActivity target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first; the local copy is used for the assignments
        // below.
        this.target = null;

        // Afterwards every field set by the constructor is null, so activity code that touches one
        // of these views after unbind gets a NullPointerException rather than a stale view.
        target.rootView = null;
        target.llBack = null;
        target.tvShare = null;
        target.authorHead = null;
        target.authorName = null;
        target.wvContent = null;
        target.recommentHintLayout = null;
        target.createWorks = null;
        target.hintCancel = null;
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
        target.tvTitle = null;
    }
}
