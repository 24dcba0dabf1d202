/*
 * Builds the real activity once and checks what startup leaves behind. The ad core holds a config,
 * and both providers have logged their first rewarded preload. The banner, interaction and dialog
 * containers and the two native test buttons are visible, while the splash and version panel are
 * gone. The decor view is then laid out at 1080x1920 and drawn into a bitmap written to
 * target/app-start.png. NATIVE graphics mode makes that drawing produce real pixels.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norrovex.mwsj.R;
import com.norrovex.starryadbase.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsAndShowsTheAdViews() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertNotNull(AdManager.getInstance().getConfig());
        assertTrue(logged("STARRY-AD-FACEBOOK", "preloadVideoAd"));
        assertTrue(logged("ORBIT-AD-ADMOB", "createAndLoadRewardedAd"));
        for (int id : new int[]{R.id.rlBanner, R.id.rlInteraction, R.id.rlDialogAd, R.id.testBtnNative, R.id.testCloseBtnNative}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.flSplash, R.id.rlVersion}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        View window = activity.getWindow().getDecorView();
        // Measure and layout must come before draw, or the views have no size and the bitmap stays
        // empty.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/app-start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Matches a substring of any message under the tag, unlike the exact matches on logs() in the
     * other tests.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
