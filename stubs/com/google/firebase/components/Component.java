// Stand-in for Firebase's Component (no component runtime here): an optional name, the
// dependencies and the factory that makes the instance of the interface it provides.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    private final String name;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(String name, List<Dependency> dependencies, ComponentFactory<T> factory) {
        this.name = name;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>();
    }

    /** A component contributing one element to the set of that interface. */
    public static <T> Builder<T> intoSetBuilder(Class<T> anInterface) {
        return new Builder<>();
    }

    /** A component whose instance is the given value. */
    public static <T> Component<T> of(T value, Class<T> anInterface) {
        return builder(anInterface).factory(container -> value).build();
    }

    /** A component contributing the given value to the set of that interface. */
    public static <T> Component<T> intoSet(T value, Class<T> anInterface) {
        return intoSetBuilder(anInterface).factory(container -> value).build();
    }

    public String getName() { return name; }
    public List<Dependency> getDependencies() { return dependencies; }
    public ComponentFactory<T> getFactory() { return factory; }

    /** The same component made by another factory. */
    public Component<T> withFactory(ComponentFactory<T> newFactory) {
        return new Component<>(name, dependencies, newFactory);
    }

    public static final class Builder<T> {
        private final List<Dependency> dependencies = new ArrayList<>();
        private String name;
        private ComponentFactory<T> factory;

        public Builder<T> name(String value) { name = value; return this; }
        public Builder<T> add(Dependency dependency) { dependencies.add(dependency); return this; }
        public Builder<T> factory(ComponentFactory<T> value) { factory = value; return this; }

        public Component<T> build() {
            if (factory == null) throw new IllegalStateException("Missing required property: factory.");
            return new Component<>(name, Collections.unmodifiableList(dependencies), factory);
        }
    }
}
