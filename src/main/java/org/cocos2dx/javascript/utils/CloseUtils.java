package org.cocos2dx.javascript.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each one that is not null; a failure to close is only printed.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
