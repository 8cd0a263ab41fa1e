/*
 * Forwards a click on a cell's preview icon to the adapter's onPreviewClick with the position
 * bound to that cell, after reporting it to the analytics agent.
 */
package com.cytevia.personal.ui.picture.replace;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyPicClickListener implements View.OnClickListener {
  private final MyPicFragment.PicGridAdapter adapter;
  private final int position;

  MyPicClickListener(MyPicFragment.PicGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Instrumented
  @Override
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    adapter.onPreviewClick(position, view);
  }
}
