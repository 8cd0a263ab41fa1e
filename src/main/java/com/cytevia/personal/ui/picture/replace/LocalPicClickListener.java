/*
 * Relays an item tap in the local photo grid to the fragment's onPhotoClick, after reporting it to
 * the analytics agent, passing parent, cell, position and id unchanged.
 */
package com.cytevia.personal.ui.picture.replace;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LocalPicClickListener implements AdapterView.OnItemClickListener {
  private final LocalPicFragment fragment;

  LocalPicClickListener(LocalPicFragment fragment) {
    this.fragment = fragment;
  }

  @Instrumented
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    VdsAgent.onItemClick(this, parent, view, position, id);
    fragment.onPhotoClick(parent, view, position, id);
  }
}
