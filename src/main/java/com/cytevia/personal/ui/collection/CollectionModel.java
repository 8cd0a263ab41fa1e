/*
 * Supplies a CollectionApi from ApiFactory as the engine that CollectionPresenter casts and calls;
 * createApi can be overridden to swap it.
 */
package com.cytevia.personal.ui.collection;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

public class CollectionModel extends BaseModel {
    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected CollectionApi createApi() {
        return ApiFactory.create(CollectionApi.class);
    }
}
