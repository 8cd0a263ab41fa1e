/*
 * Assigns MessageActivity's views to its fields by id and routes add_btn clicks to onClick through
 * a debouncing listener. unbind clears them all and may run only once.
 */
package com.cytevia.personal.oldui.message.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.refreshview.PullToRefreshLayout;
import com.cytevia.personal.widget.refreshview.PullableListView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
    protected T target;

    private View addButton;

    @UiThread
    public MessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is used in the error raised if the required view is missing from
        // the layout.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_message_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'mListView'", PullableListView.class);
        target.mListViewEmpty = Utils.findRequiredView(source, R.id.list_empty_lyt, "field 'mListViewEmpty'");
        addButton = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
        addButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRefreshLayout = null;
        target.mListView = null;
        target.mListViewEmpty = null;

        // Removing the listener drops the click handler's reference to the activity.
        addButton.setOnClickListener(null);
        addButton = null;

        this.target = null;
    }
}
