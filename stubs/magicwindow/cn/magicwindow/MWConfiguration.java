// Stand-in for the Magic Window deep-link SDK options (cn.magicwindow.MWConfiguration), which is not served.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {

    private boolean logEnable;

    public MWConfiguration(Context context) {
    }

    public MWConfiguration setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }
}
