/*
 * Presenter base: the model is made in the constructor, attachView stores the view, and detachView
 * drops both and clears the attached flag.
 */
package com.cytevia.personal.base;

public abstract class BasePresenter<V extends BaseView,M extends BaseModel> {
    protected V mView;
    protected M mModel;

    private boolean isViewAttached;

    public BasePresenter() {
        mModel = createModel();
    }

    public void attachView(BaseView view) {
        mView = (V) view;
        isViewAttached = true;
    }

    public void detachView() {
        isViewAttached = false;
        mView = null;
        mModel = null;
    }

    public boolean isViewAttached() {
        return isViewAttached;
    }

    protected abstract M createModel();
}
