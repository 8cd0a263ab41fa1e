/*
 * Butter Knife binding that finds the list and ptr views by id when it is constructed. On unbind
 * it clears them and its own target, and a second unbind throws IllegalStateException.
 */
package com.cytevia.personal.oldui.font.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class MyFontFragment_ViewBinding<T extends MyFontFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFontFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is of another type.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.ptr = null;

    this.target = null;
  }
}
