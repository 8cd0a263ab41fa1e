/*
 * Connects CommentActivity to its layout. The constructor looks up each required view in source,
 * casts it and stores it in the activity's fields, and attaches debounced listeners that route the
 * retry label, back button and send button to onViewClicked. It keeps those three views so that
 * unbind can detach their listeners. unbind may run once: it clears the target, the activity's
 * view fields and the listeners, and a second call throws.
 */
package com.cytevia.personal.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class CommentActivity_ViewBinding implements Unbinder {

    private CommentActivity target;

    /**
     * Held only so that unbind can remove the listeners set on them.
     */
    private View commentNoNetworkView;
    private View backView;
    private View sendView;

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        this.target = target;

        target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'",
                TextView.class);
        target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'commentRv'", RecyclerView
                .class);
        target.commentSrl = Utils.findRequiredViewAsType(source, R.id.comment_srl, "field 'commentSrl'",
                SwipeRefreshLayout.class);

        // The retry label is both a bound field and a click target, so it is found once and then
        // cast. If it is missing, the failure message names both uses.
        View commentNoNetworkView2 = Utils.findRequiredView(source, R.id.comment_no_network,
                "field 'commentNoNetwork' and method 'onViewClicked'");
        target.commentNoNetwork = Utils.castView(commentNoNetworkView2, R.id.comment_no_network,
                "field 'commentNoNetwork'",
                TextView.class);
        this.commentNoNetworkView = commentNoNetworkView2;
        // doClick passes the view on, so onViewClicked can switch on its id.
        commentNoNetworkView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.answerEditLayout = Utils.findRequiredViewAsType(source, R.id.answer_edit_layout, "field " +
                        "'answerEditLayout'",
                LinearLayout.class);
        target.answerEdit = Utils.findRequiredViewAsType(source, R.id.answer_edit, "field 'answerEdit'", EditText
                .class);

        // The back and send views are click-only, so they are not stored in activity fields.
        View backView2 = Utils.findRequiredView(source, R.id.comment_back, "method 'onViewClicked'");
        this.backView = backView2;
        backView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View sendView2 = Utils.findRequiredView(source, R.id.answer_send, "method 'onViewClicked'");
        this.sendView = sendView2;
        sendView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CommentActivity activity = this.target;
        // A null target means unbind has already run, so a second call throws instead of doing
        // nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        activity.commentTitle = null;
        activity.commentRv = null;
        activity.commentSrl = null;
        activity.commentNoNetwork = null;
        activity.answerEditLayout = null;
        activity.answerEdit = null;

        // Removing the listeners drops the views' references to the activity that the anonymous
        // listeners capture.
        this.commentNoNetworkView.setOnClickListener(null);
        this.commentNoNetworkView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
    }
}
