package com.cytevia.personal.ui.edit.font;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Font;

import java.util.List;

/**
 * 字体
 */

public interface FontView extends BaseView {
    /**
     * 显示列表
     *
     * @param fonts 字体
     */
    void showFonts(List<Font> fonts);

    /**
     * 加载失败
     */
    void showLoadFailed();
}
