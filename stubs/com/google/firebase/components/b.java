/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * How to make one type from what it depends on.
 */
public class b<T> {
    private final Class<T> type;
    private final List<n> dependencies;
    private final Factory<T> factory;

    private b(Class<T> type, List<n> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    public Class<T> getType() {
        return type;
    }

    /**
     * Makes the instance; the factory gets only what the component declared it depends on.
     */
    public T create(final e container) {
        return factory.create(new e() {
            @Override
            public <U> U a(Class<U> wanted) {
                throw new IllegalArgumentException(type.getName() + " has no single dependency on " + wanted.getName());
            }

            @Override
            public <U> Set<U> b(Class<U> wanted) {
                for (n dependency : dependencies) {
                    if (dependency.type == wanted) {
                        return container.b(wanted);
                    }
                }
                throw new IllegalArgumentException(type.getName() + " does not depend on " + wanted.getName());
            }
        });
    }

    public interface Factory<T> {
        T create(e container);
    }

    public static class Builder<T> {
        private final Class<T> type;
        private final List<n> dependencies = new ArrayList<>();
        private Factory<T> factory;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> a(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Builds the component.
         */
        public b<T> c() {
            return new b<>(type, dependencies, factory);
        }
    }
}
