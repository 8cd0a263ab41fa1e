/*
 * Gives WorksBaseModel a SearchApi built by ApiFactory; a subclass can override createApi to
 * supply another instance.
 */
package com.cytevia.personal.ui.search;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ui.works.WorksBaseModel;

public class SearchPresenter extends WorksBaseModel<SearchApi> {
    @Override
    protected SearchApi createEngine() {
        return createApi();
    }

    protected SearchApi createApi() {
        return ApiFactory.create(SearchApi.class);
    }
}
