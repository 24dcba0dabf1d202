package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.common.util.h;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.a_2;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.e.d;
import com.google.firebase.e.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private static Uri link(Intent intent) {
        return a_2.getInstance().getDynamicLink(intent).getResult().getLink();
    }

    @Test
    public void dynamicLinkIsTheIntentsDeepLink() {
        Uri data = Uri.parse("https://game.example/play?level=3");
        assertEquals(data, link(new Intent(Intent.ACTION_VIEW, data)));
        Uri wrapped = Uri.parse("https://x.page.link/?link=" + Uri.encode(data.toString()) + "&apn=a");
        assertEquals(data, link(new Intent(Intent.ACTION_VIEW, wrapped)));
        assertNull(link(new Intent(Intent.ACTION_VIEW)));
    }

    @Test
    public void missingClickTimeTakesTheClocksTime() {
        DynamicLinkData unclicked = new DynamicLinkData("https://game.example", 0);
        long before = h.d().a();
        new PendingDynamicLinkData(unclicked);
        assertTrue(unclicked.b() >= before && unclicked.b() <= h.d().a());

        DynamicLinkData clicked = new DynamicLinkData("https://game.example", 1234L);
        new PendingDynamicLinkData(clicked);
        assertEquals(1234L, clicked.b());
    }

    @Test
    public void userAgentListsLibrariesThenRegisteredOnes() {
        com.google.firebase.e.h publisher = b_2.d().a(com.google.firebase.e.h.class);
        String libraries = "fire-android/" + Build.VERSION.SDK_INT + " fire-core/stand-in fire-dl/stand-in";
        // the registrar is process-wide: expect whatever it holds now (nothing on a fresh one)
        assertEquals(libraries + registered(), publisher.a());

        String version = UUID.randomUUID().toString();
        d.b().a("fire-test", version);
        assertEquals(libraries + registered(), publisher.a());
        assertTrue(publisher.a().endsWith(" fire-test/" + version));
    }

    private static String registered() {
        StringBuilder sb = new StringBuilder();
        for (f lib : d.b().a()) {
            sb.append(' ').append(lib.a()).append('/').append(lib.b());
        }
        return sb.toString();
    }
}
