package app.eventbus;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;

public class DefaultAndroidComponents implements MainThreadSupport {

    @Override
    public HandlerPoster createPoster(final EventBus eventBus) {
        // Delivers events on the main Looper. The 10 goes to HandlerPoster unchanged. EventBus
        // 3.2.0 makes its constructor protected, hence the empty subclass.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10) {
        };
    }

    @Override
    public boolean isMainThread() {
        // A thread without a Looper gets false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
