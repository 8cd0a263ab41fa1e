/*
 * Callbacks StylesPresenter makes into StylesFragment: the loaded style list or a load failure.
 */
package com.cytevia.personal.ui.preview.style;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Style;

import java.util.List;

public interface StylesView extends BaseView {
	void showStyles(List<Style> styles);
	void onLoadFail();
}
