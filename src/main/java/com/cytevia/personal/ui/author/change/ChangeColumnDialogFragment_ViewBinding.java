/*
 * Connects the fragment's layout views to its fields and click handler. The constructor looks up
 * the category RecyclerView and the three clickable views, and routes their clicks to
 * target.onClick. It keeps those views so that unbind can detach the listeners and drop every
 * reference. unbind may be called only once.
 */
package com.cytevia.personal.ui.author.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ChangeColumnDialogFragment_ViewBinding implements Unbinder {
  private ChangeColumnDialogFragment target;

  private View viewChangeColumnCancel;

  private View viewChangeColumnText;

  private View viewChangeColumnExit;

  @UiThread
  public ChangeColumnDialogFragment_ViewBinding(final ChangeColumnDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RecyclerView. The string names the
    // field in that error.
    target.changeColumnCategory = Utils.findRequiredViewAsType(source, R.id.change_column_category, "field 'changeColumnCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.change_column_cancel, "method 'onClick'");
    viewChangeColumnCancel = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession. A double tap
    // on submit therefore calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_column_text, "method 'onClick'");
    viewChangeColumnText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_column_exit, "method 'onClick'");
    viewChangeColumnExit = view;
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
    ChangeColumnDialogFragment target = this.target;
    // A second unbind fails fast instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeColumnCategory = null;

    // Removing the listeners stops the views from holding the fragment through these anonymous
    // classes.
    viewChangeColumnCancel.setOnClickListener(null);
    viewChangeColumnCancel = null;
    viewChangeColumnText.setOnClickListener(null);
    viewChangeColumnText = null;
    viewChangeColumnExit.setOnClickListener(null);
    viewChangeColumnExit = null;
  }
}
