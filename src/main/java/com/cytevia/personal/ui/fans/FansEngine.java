/*
 * Model whose engine is a FansService built by ApiFactory; createFansService is a factory that
 * subclasses can override.
 */
package com.cytevia.personal.ui.fans;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

public class FansEngine extends BaseModel {

    protected FansService createFansService() {
        return ApiFactory.create(FansService.class);
    }

    @Override
    protected Object createEngine() {
        return createFansService();
    }
}
