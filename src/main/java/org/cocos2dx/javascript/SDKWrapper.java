package org.cocos2dx.javascript;

import com.google.gson.Gson;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.Version;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game script's bridge: the script calls these statics, and events go back to it as script.
 */
public class SDKWrapper {
    private static final Gson GSON = new Gson();

    public static void showNativeAds(String json) {
        activity().showNativeAdsDialog(GSON.fromJson(json, DialogAdInfo.class));
    }

    /**
     * An empty text is no update and shows nothing.
     */
    public static void checkVersion(String json) {
        Version version = GSON.fromJson(json, Version.class);
        if (version != null) {
            activity().handleVersion(version);
        }
    }

    /**
     * Emits the event on the script's game object, with data as its one argument.
     */
    public static void evalString(String event, String data) {
        evalScript("cc.game.emit(" + GSON.toJson(event) + ", " + GSON.toJson(data) + ");");
    }

    /**
     * Calls the script's global function with data as its one argument.
     */
    public static void evalStringByJsFuncName(String func, String data) {
        evalScript(func + "(" + GSON.toJson(data) + ");");
    }

    private static void evalScript(final String script) {
        activity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    private static AppActivity activity() {
        return (AppActivity) Cocos2dxActivity.getContext();
    }
}
