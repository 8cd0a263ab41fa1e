/*
 * Puts LocalPicFragment's photo GridView into its field from the inflated view, and clears it on
 * unbind.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class LocalPicFragment_ViewBinding<T extends LocalPicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalPicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if local_grid is missing or is not a GridView.
    target.mLocalPicture = Utils.findRequiredViewAsType(source, R.id.local_grid, "field 'mLocalPicture'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      // The target is nulled on the first unbind, so a second unbind throws.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mLocalPicture = null;

    this.target = null;
  }
}
