/*
 * Checks that the EventBus Android layer is found under Robolectric, tells the main thread apart
 * from a worker, and builds a poster tied to the main Looper. The worker writes its answer into an
 * array that is read after join, and join orders that write before the assertion.
 */
package app.eventbus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.MainThreadSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidComponentsTest {

    /** With a main Looper the Android layer is found, knows the main thread and posts to it. */
    @Test
    public void androidLayerPostsOnTheMainThread() throws Exception {
        assertTrue(AndroidComponents.isAvailable());
        final MainThreadSupport support = AndroidComponents.getInstance().asyncPoster;
        assertTrue(support.isMainThread());
        // Starts as true, so the assertion passes only if the worker really wrote false.
        final boolean[] onWorker = {true};
        Thread worker = new Thread(() -> onWorker[0] = support.isMainThread());
        worker.start();
        worker.join();
        assertFalse(onWorker[0]);
        // The poster is cast to Handler to read which Looper it posts to.
        Handler poster = (Handler) ((DefaultAndroidComponents) support).createPoster(EventBus.getDefault());
        assertSame(Looper.getMainLooper(), poster.getLooper());
    }
}
