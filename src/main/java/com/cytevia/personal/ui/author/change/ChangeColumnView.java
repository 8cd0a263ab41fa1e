/*
 * Callbacks the change-column presenter sends to its dialog: category list results, save outcomes
 * and outcomes of leaving the programme.
 */
package com.cytevia.personal.ui.author.change;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Category;

import java.util.List;

public interface ChangeColumnView extends BaseView{
    void showCategories(List<Category> categories);

    void showLoadError();

    void onModifySuccess();

    void showMessage(String msg);

    void onExitSuccess();

    void showExitError(String msg);
}
