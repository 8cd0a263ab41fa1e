// Stand-in for the Magic Window deep-link SDK session tracker (cn.magicwindow.Session), which is not served. Tracks nothing.
package cn.magicwindow;

import android.app.Application;

public class Session {

    public static void setAutoSession(Application application) {
    }
}
