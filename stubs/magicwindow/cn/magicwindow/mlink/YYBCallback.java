// Stand-in for the Magic Window app-store link callback (cn.magicwindow.mlink.YYBCallback), which is not served.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {

    void onSuccess();

    void onFailed(Context context);
}
