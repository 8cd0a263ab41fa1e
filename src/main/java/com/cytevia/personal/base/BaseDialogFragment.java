/*
 * Base class that wires a DialogFragment to an MVP presenter and a shared loading dialog. The
 * presenter exists only between onViewCreated and onDestroyView. Subclasses supply the layout, the
 * presenter and their setup through the abstract methods. showLoading and dismissLoading reuse one
 * CompressProgressDialog, and onDestroyView closes it.
 */
package com.cytevia.personal.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.widget.CompressProgressDialog;

/**
 * DialogFragment base: inflates getRootView(), binds the views, creates and attaches the
 * presenter, then runs preLoad, initData and setListener. The Dialog already exists at that point.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView {

    /**
     * Null before onViewCreated, after onDestroyView, or when createPresenter returns null.
     */
    protected P mPresenter;
    /**
     * The host activity; set in onCreateView.
     */
    protected BaseActivity mActivity;
    /**
     * Created on the first showLoading and reused after that.
     */
    private CompressProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        return inflater.inflate(getRootView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the subclass hooks run, so preLoad, initData and setListener can
        // use them.
        ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // The order is fixed: preLoad, then initData, then setListener.
        preLoad();
        initData();
        setListener();
    }

    @Override
    public void onDestroyView() {
        // Errors from dismissing, for example when the window has already gone, are only logged so
        // that teardown continues.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (mPresenter != null) {
            // The presenter is detached and dropped; a new one is created if the view is created
            // again.
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    protected void preLoad() {
    }

    @Override
    public void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new CompressProgressDialog(getActivity());
            }
            // The text is reset on every call.
            loadingDialog.setTextInfo("加载中…");
            // This check keeps a second call from showing the dialog again while it is already up.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    protected abstract int getRootView();

    protected abstract P createPresenter();

    protected abstract void setListener();

    protected abstract void initData();
}
