/*
 * Base for the text style panels. The host injects the shared EditText and element through the
 * setters, initData shows the element's values, and updateControls reruns only once the views
 * exist.
 */
package com.cytevia.personal.ui.edit.text;

import android.widget.EditText;

import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.model.domain.PageItem;

/**
 * 文本控制的基类
 */
public abstract class BaseTextControlFragment extends BaseFragment {
    /**
     * 标识是否初始化过
     */
    protected boolean initialized;

    /**
     * 文本编辑组件
     */
    protected EditText editText;

    /**
     * 样式数据
     */
    protected PageItem.Element element;

    protected abstract void updateControls();

    /**
     * Shows the element's current values in the panel's controls.
     */
    protected abstract void refreshValues();

    @Override
    protected void initData() {
        refreshValues();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setElement(PageItem.Element element) {
        this.element = element;
    }

    /**
     * Calls made before onViewsReady are dropped rather than touching views that aren't there yet.
     */
    protected void refreshIfInitialized() {
        if (initialized) {
            updateControls();
        }
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();

        // Set after the superclass call, so the flag is true only once that step has finished.
        initialized = true;
    }
}
