package app.di.scope;

/**
 * A simple static utility class to provide strict Preconditions checks.
 */
public abstract class Preconditions {

    /**
     * Ensures that an object is not null.
     *
     * @param instance The instance to test
     * @param <T>      the type of the resource
     */
    public static <T> T checkInstance(T instance) {
        if (instance == null) {
            throw new NullPointerException();
        }
        return instance;
    }

    /**
     * Ensures that a required value has been set (null means not set).
     *
     * @param flag  the value to check
     * @param clazz class whose name is used in the error message
     */
    public static void checkSet(Object flag, Class clazz) {
        // A null flag counts as not set.
        if (flag == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    /**
     * Returns the instance so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNullMessage(T instance, String errorMessage) {
        if (instance == null) {
            throw new NullPointerException(errorMessage);
        }
        return instance;
    }

    /**
     * Only null is rejected; any other value, including an empty one, is returned unchanged.
     */
    public static Object checkProvidesNonNull(Object instance) {
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
