/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase;

import android.os.Build;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.internal.IntentDynamicLinks;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Firebase app, and the container of its components: the versions of the libraries it is
 * made of, the dynamic links it hands out and the user agent publisher.
 */
public class FirebaseApp implements ComponentContainer {
    private static final String VERSION = "stand-in";
    private static FirebaseApp defaultApp;

    private final Map<Class<?>, List<Object>> registered = new HashMap<>();
    private final Map<Class<?>, Component<?>> components = new HashMap<>();
    private final Map<Class<?>, Object> created = new HashMap<>();

    /**
     * The components are a fixed list here, whereas the library discovers them from the registrars
     * that the app's manifest declares.
     */
    private FirebaseApp() {
        register(LibraryVersion.class, LibraryVersion.create("fire-android", String.valueOf(Build.VERSION.SDK_INT)));
        register(LibraryVersion.class, LibraryVersion.create("fire-core", VERSION));
        register(LibraryVersion.class, LibraryVersion.create("fire-dl", VERSION));
        register(FirebaseDynamicLinks.class, new IntentDynamicLinks());
        Component<?> userAgent = DefaultUserAgentPublisher.component();
        components.put(userAgent.getType(), userAgent);
    }

    /**
     * The default app.
     */
    public static synchronized FirebaseApp getInstance() {
        // The default app is made on first use here, whereas the library throws an
        // IllegalStateException when it has not been initialized in the process.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    private void register(Class<?> type, Object instance) {
        if (!registered.containsKey(type)) {
            registered.put(type, new ArrayList<>());
        }
        registered.get(type).add(instance);
    }

    @Override
    public synchronized <T> T get(Class<T> type) {
        List<Object> instances = registered.get(type);
        if (instances != null && instances.size() == 1) {
            return type.cast(instances.get(0));
        }
        Component<?> component = components.get(type);
        if (component == null) {
            throw new IllegalArgumentException("no component of " + type.getName());
        }
        if (!created.containsKey(type)) {
            created.put(type, component.create(this));
        }
        return type.cast(created.get(type));
    }

    @Override
    public synchronized <T> Set<T> setOf(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        List<Object> instances = registered.get(type);
        if (instances != null) {
            for (Object instance : instances) {
                result.add(type.cast(instance));
            }
        }
        return result;
    }
}
