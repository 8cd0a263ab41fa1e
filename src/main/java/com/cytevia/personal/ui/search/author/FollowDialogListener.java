/*
 * Positive-button handler for the unfollow confirmation dialog in SearchAuthorFragment. It keeps
 * the tapped Fans row and the adapter that showed it. On click it first reports the click to
 * VdsAgent, then passes them to onUnfollowConfirmed, so the unfollow request and the later refresh
 * act on that same row and list.
 */
package com.cytevia.personal.ui.search.author;

import android.content.DialogInterface;

import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.Fans;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FollowDialogListener implements DialogInterface.OnClickListener {
    private final SearchAuthorFragment fragment;
    private final Fans fans;
    private final CommonAdapter adapter;

    FollowDialogListener(SearchAuthorFragment fragment, Fans fans, CommonAdapter adapter) {
        this.fragment = fragment;
        this.fans = fans;
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.onUnfollowConfirmed(fans, adapter, dialog, which);
    }
}
