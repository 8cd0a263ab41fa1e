/*
 * Binds SelectPhotosActivity's annotated fields to views found in a source view and routes the
 * menu and create buttons to its onClick; unbind undoes all of it. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which fail when a view is missing, so the
 * layout must contain every id.
 */
package com.cytevia.personal.ui.picture.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class SelectPhotosActivity_ViewBinding implements Unbinder {

    private SelectPhotosActivity target;

    /**
     * Kept only so unbind can detach the menu button's click listener.
     */
    private View view2131231339;

    /**
     * Kept only so unbind can detach the create button's click listener.
     */
    private View view2131231332;

    @UiThread
    public SelectPhotosActivity_ViewBinding(final SelectPhotosActivity target, View source) {
        this.target = target;
        View view;
        target.topBar = Utils.findRequiredView(source, R.id.select_photos_top_bar, "field 'topBar'");
        view = Utils.findRequiredView(source, R.id.select_photos_menu, "field 'menuBtn' and method 'onClick'");
        target.menuBtn = Utils.castView(view, R.id.select_photos_menu, "field 'menuBtn'", ImageView.class);
        view2131231339 = view;
        // DebouncingOnClickListener passes clicks on to target.onClick; the create button below
        // uses the same path.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.select_photos_title, "field 'titleText'", TextView.class);
        target.pathList = Utils.findRequiredViewAsType(source, R.id.select_photos_path_list, "field 'pathList'", ListView.class);
        target.photosGridView = Utils.findRequiredViewAsType(source, R.id.select_photos_grid, "field 'photosGridView'", GridView.class);
        target.noPhotoView = Utils.findRequiredViewAsType(source, R.id.select_no_photo, "field 'noPhotoView'", TextView.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.select_hint_number, "field 'hintText'", TextView.class);
        target.numText = Utils.findRequiredViewAsType(source, R.id.select_number_hint, "field 'numText'", TextView.class);
        // The create button is both stored in createBtn and wired to onClick, so the view is
        // looked up once and cast separately.
        view = Utils.findRequiredView(source, R.id.select_create, "field 'createBtn' and method 'onClick'");
        target.createBtn = Utils.castView(view, R.id.select_create, "field 'createBtn'", RelativeLayout.class);
        view2131231332 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.createHintText = Utils.findRequiredViewAsType(source, R.id.create_hint, "field 'createHintText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPhotosActivity target = this.target;
        // A second unbind fails because the first one clears target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        // Clears every bound field so the activity keeps no views after unbinding.
        target.topBar = null;
        target.menuBtn = null;
        target.titleText = null;
        target.pathList = null;
        target.photosGridView = null;
        target.noPhotoView = null;
        target.hintText = null;
        target.numText = null;
        target.createBtn = null;
        target.createHintText = null;
        // Listeners are removed before the references are dropped, since the views could otherwise
        // still call into the activity.
        view2131231339.setOnClickListener(null);
        view2131231339 = null;
        view2131231332.setOnClickListener(null);
        view2131231332 = null;
    }
}
