/*
 * Handles a dialog button press by passing the dialog, the pressed button index and the WorksInfo
 * captured at construction to WorksBaseFragment.unfollowUser.
 */
package com.cytevia.personal.ui.works;

import android.content.DialogInterface;

import com.cytevia.personal.model.domain.WorksInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WorkDialogClickListener implements DialogInterface.OnClickListener
{
    private final WorksBaseFragment fragment;
    private final WorksInfo info;

    WorkDialogClickListener(WorksBaseFragment fragment, WorksInfo info)
    {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is not checked here, so every button wired to this listener reaches
        // unfollowUser, which receives `which` to tell them apart.
        VdsAgent.onClick(this, dialog, which);
        fragment.unfollowUser(info, dialog, which);
    }
}
