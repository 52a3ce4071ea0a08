/*
 * Kotlin classifier that also exposes a key, a name and a key-matching test.
 */
package app.lookup;

import kotlin.reflect.KClassifier;

public interface Keyed extends KClassifier {
    String getKey();
    String getName();
    boolean matches(Object key);
}
