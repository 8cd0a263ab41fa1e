/*
 * Connects ActionWorksFragment's view fields to views found in the source layout, and routes
 * clicks on the no-network layout and the join button to the fragment's onClick. The constructor
 * looks up each required view and stores it in the target's field. The two clickable views are
 * also kept here so that unbind can detach their listeners. unbind clears the target's fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.cytevia.personal.ui.action.works;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ActionWorksFragment_ViewBinding implements Unbinder {
  private ActionWorksFragment target;

  private View noNetworkView;

  private View joinView;

  @UiThread
  public ActionWorksFragment_ViewBinding(final ActionWorksFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that error.
    target.worksEmpty = Utils.findRequiredViewAsType(source, R.id.action_works_empty, "field 'worksEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_works_no_network, "field 'noNetWorkLayout' and method 'onClick'");
    target.noNetWorkLayout = view;
    noNetworkView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, in addition to the fast-click check
    // inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.action_works_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.action_works_rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.action_join, "field 'joinBtn' and method 'onClick'");
    // castView checks that the found view is a Button before assigning it.
    target.joinBtn = Utils.castView(view, R.id.action_join, "field 'joinBtn'", Button.class);
    joinView = view;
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
    ActionWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.worksEmpty = null;
    target.noNetWorkLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.joinBtn = null;

    noNetworkView.setOnClickListener(null);
    noNetworkView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
