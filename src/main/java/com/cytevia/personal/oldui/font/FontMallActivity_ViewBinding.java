/*
 * Fills FontMallActivity's view fields by looking up each id in the source view and casting the
 * result to the field's type. unbind clears those fields again. Each lookup goes through the
 * findRequiredView helpers, which fail with a message naming the field when an id is absent or has
 * the wrong type.
 */
package com.cytevia.personal.oldui.font;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;
import com.cytevia.personal.widget.TitleBar;

public class FontMallActivity_ViewBinding<T extends FontMallActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FontMallActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can null the same fields later. A non-null target also
    // shows that the bindings are still live.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.tvMall = Utils.findRequiredViewAsType(source, R.id.tv_mall, "field 'tvMall'", TextView.class);
    target.mallBottomLine = Utils.findRequiredView(source, R.id.mall_bottom_line, "field 'mallBottomLine'");
    target.rlMall = Utils.findRequiredViewAsType(source, R.id.rl_mall, "field 'rlMall'", RelativeLayout.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.mineBottomLine = Utils.findRequiredView(source, R.id.mine_bottom_line, "field 'mineBottomLine'");
    target.rlMine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tvMall = null;
    target.mallBottomLine = null;
    target.rlMall = null;
    target.tvMine = null;
    target.mineBottomLine = null;
    target.rlMine = null;
    target.viewpager = null;

    // Dropping the reference releases the activity and makes the check above reject any repeat
    // call.
    this.target = null;
  }
}
