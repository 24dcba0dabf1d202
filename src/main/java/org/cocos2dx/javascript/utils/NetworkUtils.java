/*
 * Tells whether the device has a connected active network. It goes through the application
 * instance, so it needs App.onCreate to have run.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.javascript.App;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service or no active network gives false.
        return info != null && info.isConnected();
    }
}
