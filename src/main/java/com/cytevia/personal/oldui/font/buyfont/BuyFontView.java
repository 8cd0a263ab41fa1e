/*
 * Declares no methods of its own beyond those of BaseView.
 */
package com.cytevia.personal.oldui.font.buyfont;

import com.cytevia.personal.base.BaseView;

public interface BuyFontView extends BaseView {
}
