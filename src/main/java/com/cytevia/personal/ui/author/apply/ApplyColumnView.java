/*
 * Callbacks the application presenter uses to deliver categories, a load failure and the outcome
 * of submitting.
 */
package com.cytevia.personal.ui.author.apply;

import com.cytevia.personal.model.domain.Category;

import java.util.List;

public interface ApplyColumnView extends com.cytevia.personal.base.BaseView {

    void showCategories(List<Category> categoryList);

    void onCategoriesLoadFailed();

    void onApplySuccess();

    /**
     * msg is null when the server gave no message or the request itself failed.
     */
    void onApplyFailed(String msg);
}
