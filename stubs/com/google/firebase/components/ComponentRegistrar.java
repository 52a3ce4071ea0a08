// Stand-in for Firebase's component registrar interface (firebase-components).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
