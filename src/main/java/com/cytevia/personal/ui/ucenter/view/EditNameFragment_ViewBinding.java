/*
 * ButterKnife binding for EditNameFragment. The constructor finds the name field and the back and
 * save views in the inflated layout, and routes clicks on the two views to target.onClick through
 * debouncing listeners. unbind undoes all of this. The two view fields exist only so unbind can
 * detach the listeners.
 */
package com.cytevia.personal.ui.ucenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class EditNameFragment_ViewBinding<T extends EditNameFragment> implements Unbinder {
  protected T target;

  private View editBackView;

  private View editSaveView;

  @UiThread
  public EditNameFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing from the layout or the view is not an
    // EditText.
    target.mEditNameText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditNameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_back, "method 'onClick'");
    editBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_save, "method 'onClick'");
    editSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditNameText = null;

    editBackView.setOnClickListener(null);
    editBackView = null;
    editSaveView.setOnClickListener(null);
    editSaveView = null;

    this.target = null;
  }
}
