// Stand-in for the GrowingIO analytics entry point (com.growingio.android.sdk.collection.GrowingIO), which is not served.
// Starting it records nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }
}
