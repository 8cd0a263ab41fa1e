/*
 * A presenter with no model: createModel returns null, so it sends no requests.
 */
package com.cytevia.personal.oldui.font.buyfont;

import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;

/**
 * 购买字体弹框的 presenter；弹框只显示价格和购买状态，不发起购买
 */
public class BuyFontPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return null;
    }
}
