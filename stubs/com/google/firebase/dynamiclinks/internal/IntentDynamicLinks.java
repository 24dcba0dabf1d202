/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.dynamiclinks.internal;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.c.h;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.a_2;

/**
 * The dynamic links the app hands out: read from the incoming intent's data Uri, whose "link"
 * parameter, when there is one, is the deep link.
 */
public class IntentDynamicLinks extends a_2 {

    @Override
    public h<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        DynamicLinkData linkData = null;
        if (data != null) {
            String link = data.getQueryParameter("link");
            linkData = new DynamicLinkData(link != null ? link : data.toString(), 0);
        }
        return new h<>(new PendingDynamicLinkData(linkData));
    }
}
