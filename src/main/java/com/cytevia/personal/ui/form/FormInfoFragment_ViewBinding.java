/*
 * Binds FormInfoFragment's counter and list views into its fields, and routes clicks on the back
 * and delete buttons to its onClick, following the ButterKnife pattern. Construction does all the
 * binding. unbind clears the fields and listeners and can succeed only once.
 */
package com.cytevia.personal.ui.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FormInfoFragment_ViewBinding implements Unbinder {
    private FormInfoFragment target;

    private View viewBack;

    private View viewDelete;

    @UiThread
    public FormInfoFragment_ViewBinding(final FormInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source lacks the id or the view has the wrong type,
        // naming the field in the message.
        target.formNumber = Utils.findRequiredViewAsType(source, R.id.form_number, "field 'formNumber'", TextView.class);
        target.formInfoList = Utils.findRequiredViewAsType(source, R.id.form_info_list, "field 'formInfoList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.form_info_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener filters rapid repeated taps so they do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.form_info_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FormInfoFragment target = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formNumber = null;
        target.formInfoList = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
