/*
 * Connects FormActivity's annotated view fields to views found by id under a source view. It also
 * sends clicks on the operation, cancel, delete and back views to FormActivity.onClick. The
 * constructor fills the fields and keeps each clickable view, so unbind can later remove its
 * listener and clear every reference. unbind may run only once.
 */
package com.cytevia.personal.ui.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.ColumnsTitleHorizontalScrollView;
import com.cytevia.personal.widget.TableDataHorizontalScrollView;

/**
 * Holds the bound activity until unbind; a null target means the bindings were already cleared.
 */
public class FormActivity_ViewBinding implements Unbinder {
  private FormActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View viewFormOperation;

  private View viewFormOperationCancel;

  private View viewFormOperationDelete;

  private View viewFormBack;

  @UiThread
  public FormActivity_ViewBinding(final FormActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has another type, so a layout without these views fails at bind time.
    target.mColumn0Title = Utils.findRequiredViewAsType(source, R.id.column_0_title, "field 'mColumn0Title'", TextView.class);
    target.mColumnsTitle = Utils.findRequiredViewAsType(source, R.id.columns_title, "field 'mColumnsTitle'", ColumnsTitleHorizontalScrollView.class);
    target.mRow0Data = Utils.findRequiredViewAsType(source, R.id.row_0_data, "field 'mRow0Data'", LinearLayout.class);
    target.mColumn0Data = Utils.findRequiredViewAsType(source, R.id.column_0_data, "field 'mColumn0Data'", ListView.class);
    target.mTableData = Utils.findRequiredViewAsType(source, R.id.table_data, "field 'mTableData'", TableDataHorizontalScrollView.class);
    target.mRowsData = Utils.findRequiredViewAsType(source, R.id.rows_data, "field 'mRowsData'", ListView.class);
    // Found once and used both as the field value and as the click target.
    view = Utils.findRequiredView(source, R.id.form_operation, "field 'mFormOperation' and method 'onClick'");
    target.mFormOperation = Utils.castView(view, R.id.form_operation, "field 'mFormOperation'", TextView.class);
    viewFormOperation = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first is
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_operation_cancel, "field 'mFormOperationCancel' and method 'onClick'");
    target.mFormOperationCancel = Utils.castView(view, R.id.form_operation_cancel, "field 'mFormOperationCancel'", TextView.class);
    viewFormOperationCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_operation_delete, "field 'mFormOperationDelete' and method 'onClick'");
    target.mFormOperationDelete = Utils.castView(view, R.id.form_operation_delete, "field 'mFormOperationDelete'", TextView.class);
    viewFormOperationDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field; it is kept only for its click listener.
    view = Utils.findRequiredView(source, R.id.form_back, "method 'onClick'");
    viewFormBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FormActivity target = this.target;
    // A second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColumn0Title = null;
    target.mColumnsTitle = null;
    target.mRow0Data = null;
    target.mColumn0Data = null;
    target.mTableData = null;
    target.mRowsData = null;
    target.mFormOperation = null;
    target.mFormOperationCancel = null;
    target.mFormOperationDelete = null;

    // Listeners are detached so the views no longer hold a reference back to the activity.
    viewFormOperation.setOnClickListener(null);
    viewFormOperation = null;
    viewFormOperationCancel.setOnClickListener(null);
    viewFormOperationCancel = null;
    viewFormOperationDelete.setOnClickListener(null);
    viewFormOperationDelete = null;
    viewFormBack.setOnClickListener(null);
    viewFormBack = null;
  }
}
