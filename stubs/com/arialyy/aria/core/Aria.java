/*
 * Each request downloads on its own DownloadRunner thread. Only owners that called register(),
 * held weakly, receive the annotated callbacks.
 */
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadRunner;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the Aria download library: real HTTP downloads, reported to the object that
 * started them, if it registered, through its methods annotated with
 * {@link com.arialyy.annotations.Download}.
 */
public class Aria {
    private static final Set<Object> REGISTERED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static Receiver download(Object owner) {
        return new Receiver(owner);
    }

    public static class Receiver {
        private final Object owner;

        Receiver(Object owner) {
            this.owner = owner;
        }

        public void register() {
            REGISTERED.add(owner);
        }

        public Request load(String url) {
            return new Request(owner, url);
        }
    }

    public static class Request {
        private final Object owner;
        private final String url;
        private String filePath;

        Request(Object owner, String url) {
            this.owner = owner;
            this.url = url;
        }

        public Request setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public void start() {
            new DownloadRunner(url, filePath, REGISTERED.contains(owner) ? owner : null).start();
        }
    }
}
