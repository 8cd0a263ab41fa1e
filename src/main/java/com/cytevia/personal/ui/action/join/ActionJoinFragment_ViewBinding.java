/*
 * Binds the dialog's RecyclerView field and routes the cancel and confirm buttons to the
 * fragment's onClick. Both buttons use DebouncingOnClickListener, which drops rapid repeat clicks.
 * unbind clears the field and detaches both listeners.
 */
package com.cytevia.personal.ui.action.join;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ActionJoinFragment_ViewBinding implements Unbinder {
  private ActionJoinFragment target;

  /**
   * The buttons are kept so that unbind can remove their click listeners.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public ActionJoinFragment_ViewBinding(final ActionJoinFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.action_join_works, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.action_join_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_join_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is cleared before anything else.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActionJoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners stops a late click from calling onClick on a fragment whose bindings
    // are already cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
