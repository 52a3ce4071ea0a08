package app.eventbus;

import android.os.Looper;

import bus.EventBus;
import bus.HandlerPoster;
import bus.MainThreadSupport;
import bus.Poster;

public class DefaultAndroidComponents implements MainThreadSupport {

    @Override
    public Poster createPoster(final EventBus eventBus) {
        // Delivers events on the main Looper. The 10 goes to HandlerPoster unchanged.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // A thread without a Looper gets false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
