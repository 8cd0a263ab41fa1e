/*
 * Callbacks the style control presenter makes into its screen: themes loaded, save outcome and
 * load failure.
 */
package com.cytevia.personal.ui.preview.style;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Theme;

import java.util.List;

public interface StyleControlView extends BaseView {

	void showThemes(List<Theme> themes);

	void onSaveSuccess();

	void onSaveFail();

	void onLoadFail();
}
