/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase;

import android.os.Build;

import com.google.firebase.components.b;
import com.google.firebase.components.e;
import com.google.firebase.dynamiclinks.a_2;
import com.google.firebase.dynamiclinks.internal.IntentDynamicLinks;
import com.google.firebase.e.f;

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
public class b_2 implements e {
    private static final String VERSION = "stand-in";
    private static b_2 defaultApp;

    private final Map<Class<?>, List<Object>> registered = new HashMap<>();
    private final Map<Class<?>, b<?>> components = new HashMap<>();
    private final Map<Class<?>, Object> created = new HashMap<>();

    private b_2() {
        register(f.class, f.a("fire-android", String.valueOf(Build.VERSION.SDK_INT)));
        register(f.class, f.a("fire-core", VERSION));
        register(f.class, f.a("fire-dl", VERSION));
        register(a_2.class, new IntentDynamicLinks());
        b<?> userAgent = com.google.firebase.e.b.b();
        components.put(userAgent.getType(), userAgent);
    }

    /**
     * The default app.
     */
    public static synchronized b_2 d() {
        if (defaultApp == null) {
            defaultApp = new b_2();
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
    public synchronized <T> T a(Class<T> type) {
        List<Object> instances = registered.get(type);
        if (instances != null && instances.size() == 1) {
            return type.cast(instances.get(0));
        }
        b<?> component = components.get(type);
        if (component == null) {
            throw new IllegalArgumentException("no component of " + type.getName());
        }
        if (!created.containsKey(type)) {
            created.put(type, component.create(this));
        }
        return type.cast(created.get(type));
    }

    @Override
    public synchronized <T> Set<T> b(Class<T> type) {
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
