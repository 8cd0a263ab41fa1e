/*
 * Fills and clears LinkActivity's five @BindView fields. The constructor looks up each view in the
 * source hierarchy by id and stores it into the activity. unbind nulls those fields and drops the
 * target reference. The fields can be used only after construction, and unbind can run only once.
 */
package com.cytevia.personal.ui.edit.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class LinkActivity_ViewBinding implements Unbinder {
  private LinkActivity target;

  @UiThread
  public LinkActivity_ViewBinding(LinkActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type; the quoted
    // field name appears in that error.
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvTextLink = Utils.findRequiredViewAsType(source, R.id.tv_text_link, "field 'tvTextLink'", TextView.class);
    target.tvImgLink = Utils.findRequiredViewAsType(source, R.id.tv_img_link, "field 'tvImgLink'", TextView.class);
    target.rvLinks = Utils.findRequiredViewAsType(source, R.id.rv_links, "field 'rvLinks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvSave = null;
    target.tvTextLink = null;
    target.tvImgLink = null;
    target.rvLinks = null;
  }
}
