/*
 * Assigns MessageActivity's six view fields from the layout under the source view. unbind nulls
 * them and clears the target, so a second unbind throws IllegalStateException instead of running
 * again.
 */
package com.cytevia.personal.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another type throws, and the quoted
        // field name appears in the error.
        target.rlPush = Utils.findRequiredViewAsType(source, R.id.rl_push, "field 'rlPush'", RelativeLayout.class);
        target.rlNotification = Utils.findRequiredViewAsType(source, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvNotificationCnt = Utils.findRequiredViewAsType(source, R.id.tv_notification_cnt, "field 'tvNotificationCnt'", TextView.class);
        target.rlNewFans = Utils.findRequiredViewAsType(source, R.id.rl_new_fans, "field 'rlNewFans'", RelativeLayout.class);
        target.tvFansCnt = Utils.findRequiredViewAsType(source, R.id.tv_fans_cnt, "field 'tvFansCnt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlPush = null;
        target.rlNotification = null;
        target.ivBack = null;
        target.tvNotificationCnt = null;
        target.rlNewFans = null;
        target.tvFansCnt = null;

        // Clearing the target marks the binding as released.
        this.target = null;
    }
}
