/*
 * Wires the activity's views and click handlers by id: the constructor looks up each view, stores
 * crop_image_view and operation_crop into the activity's fields and routes six buttons to
 * OperationPicActivity.onClick; unbind undoes all of it, once.
 */
package com.cytevia.personal.ui.picture.operation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.cytevia.personal.R;

public class OperationPicActivity_ViewBinding implements Unbinder {
  private OperationPicActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners added here.
   */
  private View viewOperationCrop;

  private View viewOperationCancel;

  private View viewOperationConfirm;

  private View viewOperationReplace;

  private View viewOperationDelete;

  private View viewRotatePic;

  @UiThread
  public OperationPicActivity_ViewBinding(final OperationPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms throw IllegalStateException quoting the description
    // text when the id is missing or has the wrong type, so a layout change fails at creation.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.operation_crop, "field 'operationCrop' and method 'onClick'");
    target.operationCrop = Utils.castView(view, R.id.operation_crop, "field 'operationCrop'", ImageView.class);
    viewOperationCrop = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's posted
    // reset runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_cancel, "method 'onClick'");
    viewOperationCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_confirm, "method 'onClick'");
    viewOperationConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_replace, "method 'onClick'");
    viewOperationReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_delete, "method 'onClick'");
    viewOperationDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rotate button gets only a listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_rotate_pic, "method 'onClick'");
    viewRotatePic = view;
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
    OperationPicActivity target = this.target;
    // A second unbind throws rather than touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target, the activity's fields and every listener leaves the views holding no
    // reference to the activity.
    this.target = null;

    target.mCropImageView = null;
    target.operationCrop = null;

    viewOperationCrop.setOnClickListener(null);
    viewOperationCrop = null;
    viewOperationCancel.setOnClickListener(null);
    viewOperationCancel = null;
    viewOperationConfirm.setOnClickListener(null);
    viewOperationConfirm = null;
    viewOperationReplace.setOnClickListener(null);
    viewOperationReplace = null;
    viewOperationDelete.setOnClickListener(null);
    viewOperationDelete = null;
    viewRotatePic.setOnClickListener(null);
    viewRotatePic = null;
  }
}
