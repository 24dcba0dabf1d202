/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * How to make one type from what it depends on.
 */
public class Component<T> {
    private final Class<T> type;
    private final List<Dependency> dependencies;
    private final Factory<T> factory;

    private Component(Class<T> type, List<Dependency> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public Class<T> getType() {
        return type;
    }

    /**
     * Makes the instance; the factory gets only what the component declared it depends on.
     */
    public T create(final ComponentContainer container) {
        return factory.create(new ComponentContainer() {
            @Override
            public <U> U get(Class<U> wanted) {
                throw new IllegalArgumentException(type.getName() + " has no single dependency on " + wanted.getName());
            }

            @Override
            public <U> Set<U> setOf(Class<U> wanted) {
                for (Dependency dependency : dependencies) {
                    if (dependency.type == wanted) {
                        return container.setOf(wanted);
                    }
                }
                throw new IllegalArgumentException(type.getName() + " does not depend on " + wanted.getName());
            }
        });
    }

    public interface Factory<T> {
        T create(ComponentContainer container);
    }

    public static class Builder<T> {
        private final Class<T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private Factory<T> factory;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Builds the component.
         */
        public Component<T> build() {
            // Unlike Firebase, whose build fails when no factory was set, this stub builds the
            // component anyway, and a missing factory only surfaces as a NullPointerException once
            // create is called.
            return new Component<>(type, dependencies, factory);
        }
    }
}
