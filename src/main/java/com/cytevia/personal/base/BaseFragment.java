package com.cytevia.personal.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.widget.CompressProgressDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Lifecycle and visibility changes below are forwarded to VdsAgent so each fragment's visibility
 * is reported.
 */
@Instrumented
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    private CompressProgressDialog loadingDialog;
    protected P presenter;
    /**
     * Set in onCreateView; until then it is null and dismissLoading or goActivity would throw.
     */
    protected BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        initBeforeInflate();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Steps after binding rely on bound views: presenter attach, then arguments, data,
        // listeners, and finally onViewsReady.
        ButterKnife.bind(this, view);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initArguments(savedInstanceState);
        initData();
        setListener();
        onViewsReady();
    }

    protected void onViewsReady() {
    }

    @Override
    public void onDestroyView() {
        try {
            // Any exception while dismissing is ignored so the presenter is still detached below.
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            loadingDialog=null;
        } catch (Exception e) {
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中…");
    }

    public void showLoadingDialog(String message) {
        try {
            if (loadingDialog == null) {
                // The dialog uses the host activity as its context, not the fragment.
                loadingDialog = new CompressProgressDialog(activity);
            }
            loadingDialog.setTextInfo(message);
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
            if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    protected void initBeforeInflate() {

    }

    protected void initArguments(Bundle savedInstanceState) {

    }

    protected void goActivity(Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void setListener();

    protected abstract void initData();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
