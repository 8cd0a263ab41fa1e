/*
 * Callbacks FormPresenter uses to deliver page loads and delete results to the form screen.
 */
package com.cytevia.personal.ui.form;

import com.cytevia.personal.base.BaseView;

public interface FormView extends BaseView {

    void showList(FormBean formBean, int pageNo);

    void onDeleteSuccess();

    void onDeleteFailure();

    void onListFailure(int pageNo);

}
