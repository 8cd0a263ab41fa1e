package com.cytevia.personal.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Binds the fragment's annotated views from its layout and clears them on unbind.
 */
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is caught.
     */
    protected T target;

    /**
     * Must run on the main thread, because it reads views from the layout.
     */
    @UiThread
    public MessageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type.
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
        target.tvCommentCnt = Utils.findRequiredViewAsType(source, R.id.tv_comment_cnt, "field 'tvCommentCnt'", TextView.class);
        target.rlCollected = Utils.findRequiredViewAsType(source, R.id.rl_collected, "field 'rlCollected'", RelativeLayout.class);
        target.tvCollectedCnt = Utils.findRequiredViewAsType(source, R.id.tv_collected_cnt, "field 'tvCollectedCnt'", TextView.class);
        target.rlLike = Utils.findRequiredViewAsType(source, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
        target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", TextView.class);
        target.rlSystem = Utils.findRequiredViewAsType(source, R.id.rl_system, "field 'rlSystem'", RelativeLayout.class);
        target.tvSystemCnt = Utils.findRequiredViewAsType(source, R.id.tv_system_cnt, "field 'tvSystemCnt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are cleared so the fragment keeps no views from a destroyed layout.
        target.tvSetting = null;
        target.rlComment = null;
        target.tvCommentCnt = null;
        target.rlCollected = null;
        target.tvCollectedCnt = null;
        target.rlLike = null;
        target.tvLikeCnt = null;
        target.rlSystem = null;
        target.tvSystemCnt = null;

        // Cleared last, after every field has been reset.
        this.target = null;
    }
}
