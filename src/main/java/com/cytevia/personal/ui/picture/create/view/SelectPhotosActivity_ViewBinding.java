/*
 * Connects a SelectPhotosActivity to its layout views. The constructor looks up each required view
 * by id, casts it and stores it in the activity's fields. Clicks on the create button go to the
 * activity's onClick through a debouncing listener. unbind reverses all of this by clearing the
 * fields and the listener, and it can run only once.
 */
package com.cytevia.personal.ui.picture.create.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class SelectPhotosActivity_ViewBinding<T extends SelectPhotosActivity> implements Unbinder {
  protected T target;

  private View createView;

  @UiThread
  public SelectPhotosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.photosGridView = Utils.findRequiredViewAsType(source, R.id.select_photos_grid, "field 'photosGridView'", GridView.class);
    target.noPhotoView = Utils.findRequiredViewAsType(source, R.id.select_no_photo, "field 'noPhotoView'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.select_hint_number, "field 'hintText'", TextView.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.select_number_hint, "field 'numText'", TextView.class);
    // The create button view is looked up once and kept in createView, so unbind can detach its
    // listener later.
    View createBtnView = Utils.findRequiredView(source, R.id.select_create, "field 'createBtn' and method 'onClick'");
    target.createBtn = Utils.castView(createBtnView, R.id.select_create, "field 'createBtn'", RelativeLayout.class);
    createView = createBtnView;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one is
    // handled, and only then calls onClick.
    createBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.createHintText = Utils.findRequiredViewAsType(source, R.id.create_hint, "field 'createHintText'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photosGridView = null;
    target.noPhotoView = null;
    target.hintText = null;
    target.numText = null;
    target.createBtn = null;
    target.createHintText = null;

    createView.setOnClickListener(null);
    createView = null;

    this.target = null;
  }
}
