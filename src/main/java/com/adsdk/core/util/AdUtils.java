/*
 * Android helpers for the ad core: finding the current process's name in the running-process list,
 * and reading and writing strings in one app-private preferences file named after the package.
 */
package com.adsdk.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AdUtils {

    /**
     * The name of the process this runs in, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matching on the pid, not the name, picks this process out from the app's other
                // processes.
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once but writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    private static android.content.SharedPreferences preferences(Context context) {
        // With package com.example the file is com.example_preferences, the same name the default
        // shared preferences use.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
