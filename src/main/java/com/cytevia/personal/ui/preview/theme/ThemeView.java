/*
 * Callbacks ThemePresenter uses to deliver loaded themes or signal a load failure.
 */
package com.cytevia.personal.ui.preview.theme;

import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.base.BaseView;

import java.util.List;

public interface ThemeView extends BaseView {
    /**
     * 展示询到的主题信息
     */
    void showThemes(List<Theme> themes);

    /**
     * 展示加载失败
     */
    void showLoadFailed();
}
