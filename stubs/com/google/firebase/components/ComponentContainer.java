// Stand-in for Firebase's component container: hands a factory the instances it depends on.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Set<T> getSet(Class<T> anInterface);
}
