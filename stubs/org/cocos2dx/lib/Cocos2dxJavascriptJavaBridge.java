package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for cocos2d-x's script bridge: there is no script engine here, so each line of script
 * handed to it is written to the log under the tag "cocos-js".
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.d("cocos-js", script);
    }
}
