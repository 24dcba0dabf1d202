/*
 * Starts the game's application. It records itself as the process-wide instance, then hands the ad
 * manager settings read from a bundled raw JSON resource.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.adsdk.core.AdInitConfig;
import com.google.gson.Gson;
import com.norrovex.mwsj.R;
import com.norrovex.starryadbase.AdManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the ad manager starts, so getInstance is not null for anything that runs
        // during ad setup.
        instance = this;
        AdManager.getInstance().init(this, loadAdSettings());
    }

    /**
     * The ad settings shipped with the app; the ad config file they name lives in the app's files.
     */
    private AdInitConfig loadAdSettings() {
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.ad_settings), StandardCharsets.UTF_8)) {
            AdInitConfig config = new Gson().fromJson(reader, AdInitConfig.class);
            // The settings hold a relative path, which is placed under the app's private files
            // directory; for example, ad.json becomes filesDir/ad.json.
            config.localConfigPath = new File(getFilesDir(), config.localConfigPath).getPath();
            return config;
        } catch (IOException e) {
            // Without readable settings the ads can't be set up, so startup stops with an
            // unchecked exception.
            throw new IllegalStateException("ad settings unreadable", e);
        }
    }
}
