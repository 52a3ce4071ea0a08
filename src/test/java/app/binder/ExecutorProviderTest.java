/*
 * Checks two binder helpers. The executor factory's pool must take its threads from the supplied
 * ThreadFactory. A receiver registered through the compat helper must then get a broadcast sent on
 * the application context. The broadcast test idles the main Looper because Robolectric delivers
 * broadcasts through that queue, not inside sendBroadcast.
 */
package app.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ExecutorProviderTest {

    /** The default factory's pool runs tasks on threads from the given factory. */
    @Test
    public void executorRunsTasksOnTheFactoryThreads() throws Exception {
        ExecutorService pool = ExecutorProvider.getExecutorFactory()
                .newExecutor(2, r -> new Thread(r, "binder-test"), 0);
        Future<String> name = pool.submit(() -> Thread.currentThread().getName());
        // The 5 s bound turns a pool that never runs the task into a failure rather than a hang.
        assertEquals("binder-test", name.get(5, TimeUnit.SECONDS));
        pool.shutdown();
    }

    /** A receiver registered through the helper on API 35 gets the broadcast. */
    @Test
    public void registeredReceiverGetsBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set a flag that the enclosing method
        // reads.
        final boolean[] got = {false};
        ReceiverCompat.registerReceiverCompat(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got[0] = true;
            }
        }, new IntentFilter("test.PING"));
        context.sendBroadcast(new Intent("test.PING"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got[0]);
    }
}
