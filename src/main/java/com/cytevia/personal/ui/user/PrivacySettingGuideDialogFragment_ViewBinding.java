/*
 * Binds ivClose and rollPager from the inflated view of PrivacySettingGuideDialogFragment, and
 * unbind sets both back to null. Each lookup throws if the layout lacks the id or if the view has
 * another type.
 */
package com.cytevia.personal.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.jude.rollviewpager.RollPagerView;

public class PrivacySettingGuideDialogFragment_ViewBinding implements Unbinder {
  private PrivacySettingGuideDialogFragment target;

  @UiThread
  public PrivacySettingGuideDialogFragment_ViewBinding(
      PrivacySettingGuideDialogFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rollPager = Utils.findRequiredViewAsType(source, R.id.roll_pager, "field 'rollPager'", RollPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingGuideDialogFragment target = this.target;
    // A second unbind throws, since the first call cleared target. Nulling the fields means the
    // fragment keeps no references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rollPager = null;
  }
}
