/*
 * Click listener for a cell's selected flag that records the tap through VdsAgent.onClick, then
 * hands the bound Photo to SelectPhotosAdapter.onItemSelectClick.
 */
package com.cytevia.personal;

import android.view.View;

import com.cytevia.personal.model.domain.Photo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 照片选中监听
 */
final class SelectClickListener implements View.OnClickListener {
    private final SelectPhotosAdapter adapter;
    /**
     * The Photo object is held rather than a position, so the toggle acts on that object even
     * after the list changes.
     */
    private final Photo photo;

    SelectClickListener(SelectPhotosAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onItemSelectClick(photo, v);
    }
}
