package com.google.firebase.dynamiclinks;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public abstract class FirebaseDynamicLinks {

    /**
     * Returns the {@link FirebaseDynamicLinks} initialized with the default {@link FirebaseApp}.
     *
     * @return a {@link FirebaseDynamicLinks} instance
     */
    @NonNull
    public static synchronized FirebaseDynamicLinks getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /**
     * Returns the {@link FirebaseDynamicLinks} initialized with a custom {@link FirebaseApp}.
     *
     * @param app a custom {@link FirebaseApp} used for the initialize
     * @return a {@link FirebaseDynamicLinks} instance
     */
    @NonNull
    public static synchronized FirebaseDynamicLinks getInstance(@NonNull FirebaseApp app) {
        return app.get(FirebaseDynamicLinks.class);
    }

    /**
     * Fetches an incoming dynamic link.
     *
     * @param dynamicLinkUri the Intent of an incoming dynamic link.
     * @return a task with the {@link PendingDynamicLinkData} containing the Dynamic Link data.
     */
    @NonNull
    public abstract Task<PendingDynamicLinkData> getDynamicLink(@NonNull Intent dynamicLinkUri);

}
