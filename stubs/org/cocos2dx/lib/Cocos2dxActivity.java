package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for cocos2d-x's activity (the engine is not rebuilt here): a plain Activity that is the
 * engine's context. It has no GL view, so the window shows only the views the app adds.
 */
public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * The engine runs script on its GL thread; the stand-in has none and uses the UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
