/*
 * Connects ShareDialogFragment's fifteen view fields to a root view and later releases them. The
 * constructor looks up each id in source with ButterKnife's Utils.findRequiredViewAsType, which
 * fails with the quoted field name if the view is absent or of another type. It stores each result
 * directly into the fragment's package-visible field. unbind reverses this by nulling every field
 * and then its own target reference.
 */
package com.cytevia.personal.ui.share.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ShareDialogFragment_ViewBinding<T extends ShareDialogFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public ShareDialogFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.llWeiXin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeiXin'", LinearLayout.class);
        target.llWeiXinFriend = Utils.findRequiredViewAsType(source, R.id.ll_weixin_friend, "field 'llWeiXinFriend'", LinearLayout.class);
        target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        target.llQqFriend = Utils.findRequiredViewAsType(source, R.id.ll_qq_friend, "field 'llQqFriend'", LinearLayout.class);
        target.llCopyUrl = Utils.findRequiredViewAsType(source, R.id.ll_copy_url, "field 'llCopyUrl'", LinearLayout.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
        // The field tvOperation is bound to id tv_operate, so the field and id names differ here.
        target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tvOperation'", TextView.class);
        target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", LinearLayout.class);
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
        target.llCopy = Utils.findRequiredViewAsType(source, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvShare = null;
        target.llWeiXin = null;
        target.llWeiXinFriend = null;
        target.llQq = null;
        target.llQqFriend = null;
        target.llCopyUrl = null;
        target.llMore = null;
        target.tvOperation = null;
        target.llPreview = null;
        target.llEdit = null;
        target.llSetting = null;
        target.llCopy = null;
        target.llDelete = null;
        target.llOperation = null;
        target.tvCancel = null;

        // Cleared last, so the fragment is no longer referenced and any later unbind fails the
        // check above.
        this.target = null;
    }
}
