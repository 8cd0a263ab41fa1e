package com.cytevia.personal.ui.page;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

/**
 * Model of the page lists; the engine is PageApi.
 */
public class PageModel extends BaseModel<PageApi> {

    @Override
    protected PageApi createEngine() {
        // getEngine() returns what this builds; presenters call PageApi on it.
        return ApiFactory.create(PageApi.class);
    }
}
