/*
 * Forwards a tap on a library grid cell to the adapter's showPreview, using the position captured
 * when the listener was built, after first reporting the click to the analytics agent.
 */
package com.cytevia.personal.ui.picture.replace;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LibPicClickListener implements View.OnClickListener {
  private final LibPicChildFragment.PhotoGridAdapter adapter;
  private final int position;

  LibPicClickListener(LibPicChildFragment.PhotoGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Instrumented
  @Override
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    adapter.showPreview(position, view);
  }
}
