/*
 * Finds the text editor's seventeen views under a root view and stores them in EditTextActivity's
 * fields, and unbind nulls all of them again. The one-argument constructor searches the activity's
 * whole window, while the two-argument one takes any root. A binding can be unbound once; after
 * that its target is gone.
 */
package com.cytevia.personal.ui.edit.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

/**
 * Binds the views of the text editor. Each lookup throws if the id is missing or the view has
 * another type.
 */
public class EditTextActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws on it.
   */
  private EditTextActivity target;

  @UiThread
  public EditTextActivity_ViewBinding(EditTextActivity target) {
    // The decor view is the window's top view, so every id from the content layout can be found
    // under it. The content therefore has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTextActivity_ViewBinding(EditTextActivity target, View source) {
    this.target = target;

    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.ivHideKey = Utils.findRequiredViewAsType(source, R.id.iv_hide_key, "field 'ivHideKey'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", ImageView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // Fetched without a type check, so tvSelectAll may be any kind of View.
    target.tvSelectAll = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvAddLink = Utils.findRequiredViewAsType(source, R.id.tv_add_link, "field 'tvAddLink'", TextView.class);
    target.tvClearStyle = Utils.findRequiredViewAsType(source, R.id.tv_clear_style, "field 'tvClearStyle'", TextView.class);
    // This must be the app's CustomViewPager, not a plain ViewPager, or the type check throws.
    target.vpControl = Utils.findRequiredViewAsType(source, R.id.vp_control, "field 'vpControl'", CustomViewPager.class);
    // tvTextAlign, tvTextSize and tvTextStyle are bound as ImageView whatever their prefix says,
    // so the layout must hold ImageViews at those three ids.
    target.tvTextAlign = Utils.findRequiredViewAsType(source, R.id.tv_text_align, "field 'tvTextAlign'", ImageView.class);
    target.tvTextColor = Utils.findRequiredViewAsType(source, R.id.tv_text_color, "field 'tvTextColor'", TextView.class);
    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tvTextSize'", ImageView.class);
    target.tvTextStyle = Utils.findRequiredViewAsType(source, R.id.tv_text_style, "field 'tvTextStyle'", ImageView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tv_font, "field 'tvFont'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is emptied first, and the local copy is then used to null the activity's views.
    this.target = null;

    target.llHint = null;
    target.llParent = null;
    target.ivHideKey = null;
    target.etContent = null;
    target.ivItem = null;
    target.ivCancel = null;
    target.tvSave = null;
    target.tvSelectAll = null;
    target.flContainer = null;
    target.tvAddLink = null;
    target.tvClearStyle = null;
    target.vpControl = null;
    target.tvTextAlign = null;
    target.tvTextColor = null;
    target.tvTextSize = null;
    target.tvTextStyle = null;
    target.tvFont = null;
  }
}
