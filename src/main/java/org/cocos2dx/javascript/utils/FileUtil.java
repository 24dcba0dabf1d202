/*
 * Gives the path of the update APK in the app's external downloads directory.
 */
package org.cocos2dx.javascript.utils;

import android.os.Environment;

import java.io.File;

import org.cocos2dx.javascript.App;

public class FileUtil {

    /**
     * Where the update APK is downloaded to.
     */
    public static String getDownloadApkFile() {
        // When external storage is unavailable, dir can be null; the name is then resolved against
        // the working directory.
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "update.apk").getAbsolutePath();
    }
}
