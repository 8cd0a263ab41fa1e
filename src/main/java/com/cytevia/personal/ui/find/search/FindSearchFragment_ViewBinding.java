/*
 * Connects the views of the search fragment's layout to its fields and sends clicks on the delete,
 * no-network, no-content and cancel views to target.onClick. Each clickable view is kept in a
 * field so unbind can remove its listener. unbind sets every bound field on the target to null. A
 * second call to unbind throws.
 */
package com.cytevia.personal.ui.find.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FindSearchFragment_ViewBinding<T extends FindSearchFragment> implements Unbinder {
    /**
     * Set to null by unbind and used to detect a second unbind.
     */
    protected T target;

    private View searchCancelView;
    private View searchDeleteView;
    private View searchNoContentView;
    private View searchNoNetworkView;

    @UiThread
    public FindSearchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_delete, "field 'searchDelete' and method 'onClick'");
        target.searchDelete = Utils.castView(view, R.id.search_delete, "field 'searchDelete'", ImageView.class);
        searchDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_no_network, "field 'searchNoNetwork' and method 'onClick'");
        target.searchNoNetwork = Utils.castView(view, R.id.search_no_network, "field 'searchNoNetwork'", TextView.class);
        searchNoNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RelativeLayout.class);
        target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
        target.searchNum = Utils.findRequiredViewAsType(source, R.id.search_num, "field 'searchNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.search_no_content, "field 'searchNoContent' and method 'onClick'");
        target.searchNoContent = Utils.castView(view, R.id.search_no_content, "field 'searchNoContent'", TextView.class);
        searchNoContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.searchSrl = Utils.findRequiredViewAsType(source, R.id.search_srl, "field 'searchSrl'", SwipeRefreshLayout.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
        // search_cancel has no field on the fragment; only its click listener is attached.
        view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchEdit = null;
        target.searchDelete = null;
        target.searchNoNetwork = null;
        target.searchResult = null;
        target.searchHint = null;
        target.searchNum = null;
        target.searchNoContent = null;
        target.searchSrl = null;
        target.searchRv = null;

        searchDeleteView.setOnClickListener(null);
        searchDeleteView = null;
        searchNoNetworkView.setOnClickListener(null);
        searchNoNetworkView = null;
        searchNoContentView.setOnClickListener(null);
        searchNoContentView = null;
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;

        this.target = null;
    }
}
