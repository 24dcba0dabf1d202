package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for androidx.core's FileProvider (served only as an AAR): the content Uri under which
 * the provider with the given authority serves a file.
 */
public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .path("root" + file.getAbsolutePath()).build();
    }
}
