/*
 * Holds a logger and main-thread support, with one shared instance built at class load when the
 * Android main Looper is reachable, and null otherwise.
 */
package app.eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {

    /**
     * createComponents can also yield null.
     */
    private static final AndroidComponents DEFAULT = AndroidDetector.isMainLooperAvailable() ? AndroidDetector.createComponents() : null;

    public static boolean isAvailable() {
        return DEFAULT != null;
    }

    public static AndroidComponents getInstance() {
        return DEFAULT;
    }

    public final Logger logger;
    public final MainThreadSupport asyncPoster;

    public AndroidComponents(Logger logger, MainThreadSupport asyncPoster) {
        this.logger = logger;
        this.asyncPoster = asyncPoster;
    }

}
