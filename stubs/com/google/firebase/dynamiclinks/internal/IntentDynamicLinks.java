/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.dynamiclinks.internal;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * The dynamic links the app hands out: read from the incoming intent's data Uri, whose "link"
 * parameter, when there is one, is the deep link.
 */
public class IntentDynamicLinks extends FirebaseDynamicLinks {

    @Override
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        DynamicLinkData linkData = null;
        if (data != null) {
            String link = data.getQueryParameter("link");
            linkData = new DynamicLinkData(link != null ? link : data.toString(), 0);
        }
        return new Task<>(new PendingDynamicLinkData(linkData));
    }
}
