/*
 * Holds one process-wide EventBus whose subscriber list is changed only through subscribe and
 * unsubscribe.
 */
package events;

import app.services.ServiceProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The app's own in-process event bus: one shared instance that keeps its subscribers.
 */
public class EventBus implements ServiceProvider {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * CopyOnWriteArrayList allows changes from any thread. The same subscriber added twice is kept
     * twice, and remove drops one occurrence.
     */
    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void subscribe(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(Consumer<Object> subscriber) {
        subscribers.remove(subscriber);
    }
}
