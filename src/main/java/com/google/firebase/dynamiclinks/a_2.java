package com.google.firebase.dynamiclinks;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.c.h;
import com.google.firebase.b_2;

public abstract class a_2 {

    /**
     * Returns the {@link a_2} initialized with the default {@link b_2}.
     *
     * @return a {@link a_2} instance
     */
    @NonNull
    public static synchronized a_2 getInstance() {
        return getInstance(b_2.d());
    }

    /**
     * Returns the {@link a_2} initialized with a custom {@link b_2}.
     *
     * @param app a custom {@link b_2} used for the initialize
     * @return a {@link a_2} instance
     */
    @NonNull
    public static synchronized a_2 getInstance(@NonNull b_2 app) {
        return app.a(a_2.class);
    }

    /**
     * Fetches an incoming dynamic link.
     *
     * @param dynamicLinkUri the Intent of an incoming dynamic link.
     * @return a task with the {@link PendingDynamicLinkData} containing the Dynamic Link data.
     */
    @NonNull
    public abstract h<PendingDynamicLinkData> getDynamicLink(@NonNull Intent dynamicLinkUri);

}
