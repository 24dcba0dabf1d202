/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.android.gms.c;

/**
 * A task, here always already complete.
 */
public class h<TResult> {
    private final TResult result;

    public h(TResult result) {
        this.result = result;
    }

    public TResult getResult() {
        return result;
    }
}
