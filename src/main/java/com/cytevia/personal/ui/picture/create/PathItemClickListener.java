/*
 * Forwards folder-list item clicks to SelectPhotosActivity.onFolderSelected after reporting each
 * click to VdsAgent; setListener attaches it to the folder ListView.
 */
package com.cytevia.personal.ui.picture.create;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PathItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectPhotosActivity activity;

    PathItemClickListener(SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The activity treats position as an index into its folders list.
        activity.onFolderSelected(parent, view, position, id);
    }

}
