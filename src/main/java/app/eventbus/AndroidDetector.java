/*
 * Probes for Android classes through reflection, so the code loads and runs without them.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AndroidDetector {

    public static boolean isAndroidPresent() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // True only when this class name resolves on the classpath.
            Class.forName("app.eventbus.AndroidComponentsImpl");
            return true;
        } catch (final ClassNotFoundException ignored) {
            return false;
        }
    }

    public static AndroidComponents createComponents() {
        try {
            final Class<AndroidComponentsImpl> impl =
                    AndroidComponentsImpl.class;
            return (AndroidComponents) impl.getConstructor().newInstance();
        } catch (final Throwable ignored) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            final Class<?> looper = Class.forName("android.os.Looper");
            final Method get = looper.getDeclaredMethod("getMainLooper");
            // Calls the static getMainLooper and is true only when it returns a non-null Looper.
            return get.invoke(null) != null;
        } catch (final ClassNotFoundException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException ignored) {
            // Any reflective failure counts as no main Looper.
            return false;
        }
    }

}
