/*
 * Supplies the about screen's model engine, an AboutService built by ApiFactory; newService is the
 * override point for supplying a different instance.
 */
package com.cytevia.personal.ui.about;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

public class AboutModel extends BaseModel<AboutService> {
    @Override
    protected AboutService createEngine() {
        return newService();
    }

    protected AboutService newService() {
        return ApiFactory.create(AboutService.class);
    }
}
