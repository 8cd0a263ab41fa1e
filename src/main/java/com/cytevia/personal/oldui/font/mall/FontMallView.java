/*
 * Callbacks for a font list load: the fonts fetched along with the topFlag that was sent with the
 * request, or a failure.
 */
package com.cytevia.personal.oldui.font.mall;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Font;

import java.util.List;

public interface FontMallView extends BaseView {

    /**
     * @param topFlag 请求时的 topFlag："1" 是推荐字体，null 是全部字体
     */
    void onFontsLoaded(List<Font> fonts, String topFlag);

    void onLoadFailed();
}
