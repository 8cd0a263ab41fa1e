// Stand-in for the Magic Window deep-link SDK factory (cn.magicwindow.MLinkAPIFactory), which is not served.
// Every call hands back the one MLink, so links registered once are there for later routing.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return MLink.getInstance(context);
    }
}
