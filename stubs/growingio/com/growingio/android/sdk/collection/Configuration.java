// Stand-in for the GrowingIO start-up options (com.growingio.android.sdk.collection.Configuration), which is not served.
package com.growingio.android.sdk.collection;

public class Configuration {

    /**
     * These options change nothing here.
     */
    private boolean useId;
    private boolean trackAllFragments;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }
}
