/*
 * Wires the about screen's seven clickable views to AboutActivity.onClick and later undoes that
 * wiring. The constructor looks up each required view by id, keeps it in a field and installs a
 * DebouncingOnClickListener that forwards to the target. Unbind must then run once, clearing every
 * listener and field so the views stop calling into the activity.
 */
package com.cytevia.personal.ui.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks that the bindings were
     * already cleared.
     */
    private AboutActivity target;

    /**
     * Each view is kept only so that unbind can remove its listener later.
     */
    private View viewServicePhone;
    private View viewFeedbackText;
    private View viewShareFriend;
    private View viewGivePraise;
    private View viewQqGroup;
    private View viewBack;
    private View viewAboutUs;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and the description text
        // names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.service_phone, "method 'onClick'");
        viewServicePhone = view;
        // DebouncingOnClickListener drops a tap that arrives right after one it has just handled,
        // so a fast double tap opens one screen or dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_text, "method 'onClick'");
        viewFeedbackText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_friend, "method 'onClick'");
        viewShareFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.give_praise, "method 'onClick'");
        viewGivePraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_group, "method 'onClick'");
        viewQqGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
        viewAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second call finds target null and throws, so unbind can run only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener is removed before its field is nulled, since the field is the only handle
        // left to that view.
        viewServicePhone.setOnClickListener(null);
        viewServicePhone = null;
        viewFeedbackText.setOnClickListener(null);
        viewFeedbackText = null;
        viewShareFriend.setOnClickListener(null);
        viewShareFriend = null;
        viewGivePraise.setOnClickListener(null);
        viewGivePraise = null;
        viewQqGroup.setOnClickListener(null);
        viewQqGroup = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
    }
}
