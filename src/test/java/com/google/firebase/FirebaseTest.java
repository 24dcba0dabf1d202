/*
 * Robolectric tests of the Firebase pieces the app ships with. A dynamic link resolves to the deep
 * link an intent opens, whether given directly or wrapped in a link parameter. A pending link with
 * click time zero takes the clock's time. The user agent lists the component libraries, then
 * whatever the global registrar holds.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    /**
     * getResult is read at once, so the test needs getDynamicLink's task to be complete when it is
     * returned; a task still running would throw.
     */
    private static Uri link(Intent intent) {
        return FirebaseDynamicLinks.getInstance().getDynamicLink(intent).getResult().getLink();
    }

    @Test
    public void dynamicLinkIsTheIntentsDeepLink() {
        Uri data = Uri.parse("https://game.example/play?level=3");
        assertEquals(data, link(new Intent(Intent.ACTION_VIEW, data)));
        // The deep link is URL-encoded in the link query parameter and must decode back to an
        // equal Uri.
        Uri wrapped = Uri.parse("https://x.page.link/?link=" + Uri.encode(data.toString()) + "&apn=a");
        assertEquals(data, link(new Intent(Intent.ACTION_VIEW, wrapped)));
        // An intent with no data gives a null link rather than an error.
        assertNull(link(new Intent(Intent.ACTION_VIEW)));
    }

    @Test
    public void missingClickTimeTakesTheClocksTime() {
        // A click time of 0 means no click time was recorded.
        DynamicLinkData unclicked = new DynamicLinkData("https://game.example", 0);
        long before = DefaultClock.getInstance().currentTimeMillis();
        // Built only for its effect on the data object, which it gives a click time.
        new PendingDynamicLinkData(unclicked);
        // The time it gives must fall between the clock readings taken before and after
        // construction.
        assertTrue(unclicked.getClickTimestamp() >= before && unclicked.getClickTimestamp() <= DefaultClock.getInstance().currentTimeMillis());

        DynamicLinkData clicked = new DynamicLinkData("https://game.example", 1234L);
        new PendingDynamicLinkData(clicked);
        // A nonzero click time is kept as given.
        assertEquals(1234L, clicked.getClickTimestamp());
    }

    @Test
    public void userAgentListsLibrariesThenRegisteredOnes() {
        UserAgentPublisher publisher = FirebaseApp.getInstance().get(UserAgentPublisher.class);
        // The component libraries in the order the publisher lists them, the first one carrying
        // the SDK level.
        String libraries = "fire-android/" + Build.VERSION.SDK_INT + " fire-core/stand-in fire-dl/stand-in";
        // the registrar is process-wide: expect whatever it holds now (nothing on a fresh one)
        assertEquals(libraries + registered(), publisher.getUserAgent());

        // A random version keeps this entry unique even when earlier tests have already registered
        // others.
        String version = UUID.randomUUID().toString();
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-test", version);
        assertEquals(libraries + registered(), publisher.getUserAgent());
        // The new registration must end the string, after a single space.
        assertTrue(publisher.getUserAgent().endsWith(" fire-test/" + version));
    }

    private static String registered() {
        StringBuilder sb = new StringBuilder();
        // Mirrors the publisher's format: each registered library gets a leading space, so an
        // empty registrar adds nothing.
        for (LibraryVersion lib : GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions()) {
            sb.append(' ').append(lib.getLibraryName()).append('/').append(lib.getVersion());
        }
        return sb.toString();
    }
}
