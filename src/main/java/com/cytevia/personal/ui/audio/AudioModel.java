/*
 * Supplies the audio screens' Retrofit service: createEngine builds it through ApiFactory.create,
 * while getApi fetches one through ApiFactory.get.
 */
package com.cytevia.personal.ui.audio;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

public class AudioModel extends BaseModel {
    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected AudioApi createApi() {
        return ApiFactory.create(AudioApi.class);
    }

    public AudioApi getApi() {
        return ApiFactory.get(AudioApi.class);
    }
}
