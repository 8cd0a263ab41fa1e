/*
 * Links the five view fields of QrCodeDialogFragment to views in an inflated layout and clears
 * them again. The constructor looks up each id and casts it to the field type; unbind sets the
 * fields to null and may run only once.
 */
package com.cytevia.personal.ui.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class QrCodeDialogFragment_ViewBinding implements Unbinder {
  private QrCodeDialogFragment fragment;

  @UiThread
  public QrCodeDialogFragment_ViewBinding(QrCodeDialogFragment fragment, View source) {
    this.fragment = fragment;
    // Throws if the id is missing or has another type; the quoted text names the field in that
    // error.
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    fragment.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    fragment.llQrRoot = Utils.findRequiredViewAsType(source, R.id.ll_qr_root, "field 'llQrRoot'", LinearLayout.class);
    fragment.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeDialogFragment target = fragment;
    // A second unbind finds fragment already null and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.tvTitle = null;
    target.ivQrCode = null;
    target.tvSave = null;
    target.llQrRoot = null;
    target.tvUser = null;
  }
}
