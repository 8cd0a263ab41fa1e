/*
 * Click listener tied to one grid position that lets VdsAgent.onClick record the tap, then
 * forwards it to SelectPhotosAdapter.showPreview with that position.
 */
package com.cytevia.personal;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 照片点击显示监听
 */
final class PhotoClickListener implements View.OnClickListener {
    private final SelectPhotosAdapter adapter;
    /**
     * The position is fixed at creation, so the adapter builds a new listener each time a cell is
     * bound.
     */
    private final int position;

    PhotoClickListener(SelectPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.showPreview(position, v);
    }
}
