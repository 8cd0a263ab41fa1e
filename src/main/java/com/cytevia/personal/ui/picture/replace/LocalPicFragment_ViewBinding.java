/*
 * Butter Knife binding for LocalPicFragment. The constructor finds the local_grid GridView in the
 * inflated view and stores it in mLocalPicture, failing if the view is absent or of another type.
 * unbind clears that field.
 */
package com.cytevia.personal.ui.picture.replace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
* 本地图片
*/
public class LocalPicFragment_ViewBinding implements Unbinder {
  private LocalPicFragment target;

  @UiThread
  public LocalPicFragment_ViewBinding(LocalPicFragment target, View source) {
    this.target = target;

    target.mLocalPicture = Utils.findRequiredViewAsType(source, R.id.local_grid, "field 'mLocalPicture'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPicFragment target = this.target;
    // target is nulled below, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocalPicture = null;
  }
}
