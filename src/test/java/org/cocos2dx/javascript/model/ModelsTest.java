/*
 * Checks how small model classes map to a Bundle or to JSON through Gson: LogParams keys, Version
 * field names and defaults, DialogAdInfo moving a lone button to the right, and ProductConfig
 * field names both ways.
 */
package org.cocos2dx.javascript.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.norrovex.pay.ProductConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Gson gson = new Gson();

    @Test
    public void logBundleWritesVersionAsVerAndPOnlyWhenSet() {
        LogParams params = new LogParams();
        params.v = "1.2";
        params.p = "";
        Bundle bundle = params.getBundle();
        // v is stored under ver, not v, and an empty p is left out of the bundle.
        assertEquals("1.2", bundle.getString("ver"));
        assertFalse(bundle.containsKey("v"));
        assertFalse(bundle.containsKey("p"));

        params.p = "home";
        // A non-empty p is written.
        assertEquals("home", params.getBundle().getString("p"));
    }

    @Test
    public void versionReadsItsJsonNames() {
        Version version = gson.fromJson("{\"url\":\"https://dl.example/g.apk\",\"forceUpdate\":1,\"md5\":\"ab\","
                + "\"confirmText\":\"Update\",\"cancelText\":\"Later\",\"completeText\":\"Done\"}", Version.class);
        // The JSON name url fills downUrl.
        assertEquals("https://dl.example/g.apk", version.downUrl);
        assertTrue(version.isForce());
        assertEquals("Update", version.confirmText);
        assertEquals("Later", version.cancelText);
        assertEquals("Done", version.getCompleteText());

        Version plain = gson.fromJson("{\"forceUpdate\":2}", Version.class);
        // forceUpdate 2 is not force, so a non-zero value alone does not make an update forced.
        assertFalse(plain.isForce());
        // A missing completeText falls back to "Install now".
        assertEquals("Install now", plain.getCompleteText());
    }

    @Test
    public void dialogAdPutsALoneButtonOnTheRight() {
        DialogAdInfo lone = gson.fromJson("{\"title\":\"Gift\",\"yOffset\":-300,"
                + "\"leftButton\":{\"text\":\"Watch\",\"extraData\":\"clickLeft\",\"iconType\":1,\"isLight\":true}}", DialogAdInfo.class);
        DialogButton button = lone.leftButton;
        assertEquals("Watch", button.text);
        assertEquals("clickLeft", button.extraData);
        assertTrue(button.isLight);
        // clickClose is true though the JSON leaves it out.
        assertTrue(button.clickClose);
        lone.initData();
        // initData moves the same button object to the right slot and clears the left.
        assertNull(lone.leftButton);
        assertSame(button, lone.rightButton);

        DialogAdInfo both = gson.fromJson("{\"leftButton\":{\"text\":\"No\"},\"rightButton\":{\"text\":\"Yes\",\"clickClose\":false}}", DialogAdInfo.class);
        both.initData();
        assertEquals("No", both.leftButton.text);
        assertEquals("Yes", both.rightButton.text);
        // With both buttons set, initData leaves them in place, and an explicit false clickClose
        // is kept.
        assertFalse(both.rightButton.clickClose);
    }

    @Test
    public void productConfigUsesSkuAndIsApp() {
        // Serializes as sku then isApp, and the same names read back.
        assertEquals("{\"sku\":\"coins_100\",\"isApp\":true}", gson.toJson(new ProductConfig("coins_100", true)));
        ProductConfig config = gson.fromJson("{\"sku\":\"vip\",\"isApp\":false}", ProductConfig.class);
        assertEquals("vip", config.sku);
        assertFalse(config.isApp);
    }
}
