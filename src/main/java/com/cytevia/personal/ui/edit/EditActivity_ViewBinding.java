/*
 * ButterKnife binder that fills EditActivity's view fields and clears them on unbind. The
 * constructor performs every lookup at once, so it can only run once the activity's content view
 * exists. While bound, the binder holds the activity; unbind releases it and nulls each field, and
 * a second unbind throws.
 */
package com.cytevia.personal.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Binds the views of EditActivity's own layout; the header views are looked up when the header is
 * inflated. Each lookup throws if the id is missing or the view has another type.
 */
public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. It also serves as the guard against unbinding twice.
   */
  private EditActivity target;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // The decor view is the window's root, so every id in the activity's content can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // The string only names the field in the exception message when a lookup fails.
    target.titleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'titleBg'");
    target.ivCancel = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
    target.btnPreview = Utils.findRequiredView(source, R.id.tv_preview, "field 'btnPreview'");
    target.tvNoNetWork = Utils.findRequiredView(source, R.id.tv_no_network, "field 'tvNoNetWork'");
    target.llNoNetwork = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetwork'");
    // The AsType lookups cast to a concrete widget class. The rest are plain View lookups.
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    // The six guide overlay texts, one per step, each bound to its own id.
    target.courseText1 = Utils.findRequiredView(source, R.id.course_txt1, "field 'courseText1'");
    target.courseText2 = Utils.findRequiredView(source, R.id.course_txt2, "field 'courseText2'");
    target.courseText3 = Utils.findRequiredView(source, R.id.course_txt3, "field 'courseText3'");
    target.courseText4 = Utils.findRequiredView(source, R.id.course_txt4, "field 'courseText4'");
    target.courseText5 = Utils.findRequiredView(source, R.id.course_txt5, "field 'courseText5'");
    target.courseText6 = Utils.findRequiredView(source, R.id.course_txt6, "field 'courseText6'");
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.courseView = Utils.findRequiredView(source, R.id.edit_course, "field 'courseView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder forgets the activity first, and the local copy is then used to clear the fields.
    this.target = null;

    // Nulling every bound field lets the views be collected with the old window. Any later use of
    // them fails with a NullPointerException instead of touching a stale view.
    target.titleBg = null;
    target.ivCancel = null;
    target.btnPreview = null;
    target.tvNoNetWork = null;
    target.llNoNetwork = null;
    target.rvItems = null;
    target.tvCover = null;
    target.courseText1 = null;
    target.courseText2 = null;
    target.courseText3 = null;
    target.courseText4 = null;
    target.courseText5 = null;
    target.courseText6 = null;
    target.fab = null;
    target.courseView = null;
  }
}
