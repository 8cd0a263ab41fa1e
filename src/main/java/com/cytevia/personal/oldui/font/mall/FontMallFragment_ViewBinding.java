/*
 * Fills FontMallFragment's list and refresh-layout fields from the source view by id, casting each
 * one to its field type. unbind clears both fields. A missing or mistyped view makes the lookup
 * fail with a message naming the field.
 */
package com.cytevia.personal.oldui.font.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.PinnedSectionListView;

public class FontMallFragment_ViewBinding<T extends FontMallFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FontMallFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", PinnedSectionListView.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.ptr = null;

    // Releasing the fragment reference here is what makes the check above reject any later unbind
    // call.
    this.target = null;
  }
}
