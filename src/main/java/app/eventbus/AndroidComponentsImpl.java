package app.eventbus;

import org.greenrobot.eventbus.android.AndroidLogger;

/**
 * The Android components AndroidDetector loads: logs through android.util.Log and posts on the
 * main Looper.
 */
public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new AndroidLogger("EventBus"), new DefaultAndroidComponents());
    }
}
