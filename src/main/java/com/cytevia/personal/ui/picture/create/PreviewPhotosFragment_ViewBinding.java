/*
 * Butter Knife binding for PreviewPhotosFragment. The constructor fills six view fields and
 * attaches debouncing click listeners to three views: the selection flag, the back button and the
 * create button. All three call target.onClick, which switches on the view id. The three clickable
 * views are kept in fields so unbind can later null the fragment's fields, detach each listener
 * and drop the references. A second unbind throws.
 */
package com.cytevia.personal.ui.picture.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class PreviewPhotosFragment_ViewBinding implements Unbinder {
  private PreviewPhotosFragment target;

  private View backView;

  private View createView;

  private View selectedFlagView;

  @UiThread
  public PreviewPhotosFragment_ViewBinding(final PreviewPhotosFragment target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'titleText'", TextView.class);
    // The flag is both a field and a click target, so it is found once as a plain View and then
    // cast. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.preview_select_flag, "field 'selectedFlag' and method 'onClick'");
    target.selectedFlag = Utils.castView(view, R.id.preview_select_flag, "field 'selectedFlag'", ImageView.class);
    selectedFlagView = view;
    // Clicks pass through DebouncingOnClickListener first, and onClick then applies its own
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_photo_viewpager, "field 'viewPager'", ViewPager.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.select_hint_number, "field 'hintText'", TextView.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.select_number_hint, "field 'numText'", TextView.class);
    target.createHintText = Utils.findRequiredViewAsType(source, R.id.create_hint, "field 'createHintText'", TextView.class);
    // Back and create are bound only for clicks, so the fragment has no fields for them and only
    // this binding holds them.
    view = Utils.findRequiredView(source, R.id.preview_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_create, "method 'onClick'");
    createView = view;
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
    PreviewPhotosFragment target = this.target;
    // target is cleared before the fields, so a repeated call throws rather than reaching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.selectedFlag = null;
    target.viewPager = null;
    target.hintText = null;
    target.numText = null;
    target.createHintText = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listeners after unbinding.
    selectedFlagView.setOnClickListener(null);
    selectedFlagView = null;
    backView.setOnClickListener(null);
    backView = null;
    createView.setOnClickListener(null);
    createView = null;
  }
}
