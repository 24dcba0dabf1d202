/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.android.gms.tasks;

/**
 * A task, here always already complete.
 */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public TResult getResult() {
        return result;
    }
}
