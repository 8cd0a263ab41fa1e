/*
 * Binds the four style icons of TextStyleFragment's view to its fields by id and type, and unbind
 * sets them back to null.
 */
package com.cytevia.personal.ui.edit.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class TextStyleFragment_ViewBinding implements Unbinder {
  private TextStyleFragment target;

  @UiThread
  public TextStyleFragment_ViewBinding(TextStyleFragment target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must have all four ids, each holding an ImageView.
    target.ivBold = Utils.findRequiredViewAsType(source, R.id.iv_bold, "field 'ivBold'", ImageView.class);
    target.ivItalic = Utils.findRequiredViewAsType(source, R.id.iv_italic, "field 'ivItalic'", ImageView.class);
    target.ivUnderline = Utils.findRequiredViewAsType(source, R.id.iv_underline, "field 'ivUnderline'", ImageView.class);
    target.ivLineThrough = Utils.findRequiredViewAsType(source, R.id.iv_line_through, "field 'ivLineThrough'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextStyleFragment target = this.target;
    // Calling unbind a second time throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBold = null;
    target.ivItalic = null;
    target.ivUnderline = null;
    target.ivLineThrough = null;
  }
}
