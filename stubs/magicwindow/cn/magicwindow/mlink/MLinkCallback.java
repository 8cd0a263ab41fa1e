// Stand-in for the Magic Window deep-link callback (cn.magicwindow.mlink.MLinkCallback), which is not served.
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
