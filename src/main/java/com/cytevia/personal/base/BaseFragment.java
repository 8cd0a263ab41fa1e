/*
 * Base for presenter-backed fragments hosted by a BaseActivity. onCreateView stores the host under
 * four alias fields and inflates whichever layout the subclass names. onViewCreated then binds
 * views, takes a presenter from the first of three factories that returns one, attaches it, and
 * runs the setup hooks in a fixed order. onDestroyView dismisses the progress dialog and detaches
 * the presenter, so each new view gets a fresh presenter. Visibility and lifecycle changes are
 * also forwarded to VdsAgent.
 */
package com.cytevia.personal.base;

import android.content.Context;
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

@Instrumented
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    private CompressProgressDialog loadingDialog;
    protected P presenter;
    protected BaseActivity activity;
    /**
     * Other names the subclasses use for the same presenter, activity and context.
     */
    protected P mPresenter;
    protected BaseActivity mActivity;
    protected Context mContext;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity or this cast throws; all four fields point to the same
        // object.
        activity = (BaseActivity) getActivity();
        mActivity = activity;
        mContext = activity;
        context = activity;
        initBeforeInflate();
        // Subclasses give the layout either as getLayoutId() or as getRootView().
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getRootView();
        }
        // One of getLayoutId or getRootView must return a layout. attachToRoot is false because
        // the fragment manager adds the returned view to the container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding targets the inflated view, which holds this fragment's widgets.
        ButterKnife.bind(this, view);
        setupSystemUi();
        // The presenter factory goes by one of three names in the subclasses.
        presenter = createPresenter();
        // createPresenter is asked first; providePresenter and then getPresenter are asked only
        // while the result is still null, so the first non-null one wins and both fields hold it.
        if (presenter == null) {
            presenter = providePresenter();
        }
        if (presenter == null) {
            presenter = getPresenter();
        }
        mPresenter = presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
        // The hooks under other names run at the matching step: arguments, views, data,
        // listeners.
        initArguments(savedInstanceState);
        // Each hook runs once per view creation in this fixed order; the defaults are empty, so a
        // subclass overrides only the names it uses.
        initArguments();
        readArguments();
        initView();
        initViews();
        initData();
        setListener();
        setListeners();
        initListener();
        initListeners();
        bindListeners();
        onViewsReady();
    }

    protected void onViewsReady() {
    }

    @Override
    public void onDestroyView() {
        try {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            loadingDialog=null;
        } catch (Exception e) {
        }
        // The presenter is created again in onViewCreated, so a fragment whose view is rebuilt
        // gets a new one; both aliases are cleared together.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
            mPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中…");
    }

    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void showLoadingDialog(String message) {
        try {
            if (loadingDialog == null) {
                // The host activity is the dialog's context, so onCreateView must already have
                // run; later calls reuse the dialog and only update its text.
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
            // Nothing is dismissed while the host is finishing; onDestroyView still dismisses the
            // dialog when the view goes.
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
        // The intent is started through the host activity.
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getRootView() {
        return 0;
    }

    protected P createPresenter() {
        return null;
    }

    protected P providePresenter() {
        return null;
    }

    protected P getPresenter() {
        return null;
    }

    protected void setupSystemUi() {
    }

    protected void initArguments() {
    }

    protected void readArguments() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    /**
     * By default starts loading the data (loadData); a subclass overriding this calls loadData
     * itself where it needs it.
     */
    protected void initData() {
        loadData();
    }

    protected void loadData() {
    }

    protected void setListener() {
    }

    protected void setListeners() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each hidden change, pause, resume and user-visible hint is passed to VdsAgent after the
        // framework call.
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
