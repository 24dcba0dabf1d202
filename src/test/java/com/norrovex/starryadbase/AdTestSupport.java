package com.norrovex.starryadbase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adsdk.core.AdInitConfig;
import com.google.gson.Gson;
import com.norrovex.mwsj.R;

import org.cocos2dx.javascript.App;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: the main looper, the log, and the ad core started again on changed settings.
 */
public class AdTestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * The script lines handed to the engine.
     */
    public static List<String> script() {
        return logs("cocos-js");
    }

    /**
     * The ad config file loaded by an earlier test stays in its singleton: drop it.
     */
    public static void forgetAdConfigFile() throws Exception {
        Field field = AdSuperInfoManager.class.getDeclaredField("superInfo");
        field.setAccessible(true);
        field.set(AdSuperInfoManager.getInstance(), null);
    }

    public interface Change {
        void apply(AdInitConfig settings);
    }

    /**
     * Starts the ad core again, as the app does, on its shipped settings after the change.
     */
    public static void restartAds(Change change) throws Exception {
        App app = App.getInstance();
        AdInitConfig settings = new Gson().fromJson(new InputStreamReader(app.getResources().openRawResource(R.raw.ad_settings)), AdInitConfig.class);
        settings.localConfigPath = new File(app.getFilesDir(), settings.localConfigPath).getPath();
        change.apply(settings);
        AdManager.getInstance().init(app, settings);
        idle();
    }
}
