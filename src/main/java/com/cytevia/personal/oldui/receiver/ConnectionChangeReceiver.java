/*
 * Turns each connectivity broadcast into one of two app-specific broadcasts: the online action
 * when an active network is available, otherwise the offline action.
 */
package com.cytevia.personal.oldui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()){
            Intent it = new Intent();
            it.setAction("com.cytevia.personal.action.NETWORK_ONLINE");
            context.sendBroadcast(it);
        }
        
        // This test is the exact negation of the one above, so each call sends exactly one
        // broadcast, and a null active network counts as offline.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()){
            Intent it = new Intent();
            it.setAction("com.cytevia.personal.action.NETWORK_OFFLILNE");
            context.sendBroadcast(it);
        }
    }
}
