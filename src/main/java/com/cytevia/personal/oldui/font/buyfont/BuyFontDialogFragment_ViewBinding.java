/*
 * Fills BuyFontDialogFragment's price texts, price rows and close view by looking up each id in
 * the source view, and nulls them all again on unbind. A missing id, or a view of the wrong type,
 * makes the lookup fail with a message naming the field.
 */
package com.cytevia.personal.oldui.font.buyfont;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class BuyFontDialogFragment_ViewBinding<T extends BuyFontDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyFontDialogFragment_ViewBinding(T target, View source) {
    // The target is kept so that unbind can clear the same five fields. It is also the marker that
    // the bindings are still live.
    this.target = target;

    target.tvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
    target.tvEnterprise = Utils.findRequiredViewAsType(source, R.id.tv_enterprise, "field 'tvEnterprise'", TextView.class);
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
    target.rlPersonal = Utils.findRequiredViewAsType(source, R.id.rl_personal, "field 'rlPersonal'", RelativeLayout.class);
    target.rlEnterprise = Utils.findRequiredViewAsType(source, R.id.rl_enterprise, "field 'rlEnterprise'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPersonal = null;
    target.tvEnterprise = null;
    target.close = null;
    target.rlPersonal = null;
    target.rlEnterprise = null;

    // Clearing the reference releases the fragment and makes any later unbind call fail the check
    // above.
    this.target = null;
  }
}
