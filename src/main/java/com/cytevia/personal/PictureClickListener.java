/*
 * Click listener tied to one grid position that lets VdsAgent.onClick record the tap, then
 * forwards it to PreviewPictureAdapter.showPreview with that position.
 */
package com.cytevia.personal;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 照片点击显示监听
 */
final class PictureClickListener implements View.OnClickListener {
    private final PreviewPictureAdapter adapter;
    /**
     * The position is fixed at creation, so the adapter creates a fresh listener on every bind to
     * keep recycled cells pointing at the right item.
     */
    private final int position;

    PictureClickListener(PreviewPictureAdapter adapter, int position) {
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
