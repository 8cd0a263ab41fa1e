/*
 * Binds the fans screen's back icon, list, no-network and no-content panels, create button, title
 * and empty hint from an inflated view into the activity's fields, and clears them on unbind. The
 * constructor fills every field in one pass; unbind may run only once, after which those fields
 * are null.
 */
package com.cytevia.personal.ui.fans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FansActivity_ViewBinding implements Unbinder {
    private FansActivity target;

    @UiThread
    public FansActivity_ViewBinding(FansActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the quoted
        // field in the message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rvFans = Utils.findRequiredViewAsType(source, R.id.rv_fans, "field 'rvFans'", RecyclerView.class);
        target.llNoNetWork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetWork'", LinearLayout.class);
        target.llNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'llNoContent'", LinearLayout.class);
        target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'btnCreate'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'tvEmptyHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before nulling the fields makes any repeat unbind fail instead of
        // touching the activity again.
        this.target = null;

        target.ivBack = null;
        target.rvFans = null;
        target.llNoNetWork = null;
        target.llNoContent = null;
        target.btnCreate = null;
        target.tvTitle = null;
        target.tvEmptyHint = null;
    }
}
