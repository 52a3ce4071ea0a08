/*
 * Checks the scoped provider wrapper and the computation scheduler from the provider registry.
 * DoubleCheck.of must call its delegate once and then keep returning that first object. Wrapping
 * an already wrapped provider must give the same provider back. The scheduler test waits on a
 * latch because scheduleDirect runs the task on another thread.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.di.providers.ProviderRegistry;
import app.di.scope.DoubleCheck;
import app.di.scope.Provider;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class DoubleCheckTest {

    /** The scoped provider asks its delegate once and hands out that one instance. */
    @Test
    public void doubleCheckReturnsOneInstance() {
        final AtomicInteger calls = new AtomicInteger();
        Provider provider = DoubleCheck.of(() -> {
            calls.incrementAndGet();
            return new Object();
        });
        assertSame(provider.get(), provider.get());
        assertEquals(1, calls.get());
        // Rewrapping returns the same provider, so no second layer or second cached instance
        // appears.
        assertSame(provider, DoubleCheck.of(provider));
    }

    /** The computation provider runs work on RxJava's computation pool. */
    @Test
    public void computationProviderRunsWork() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> thread = new AtomicReference<>();
        ProviderRegistry.getComputationProvider().scheduleDirect(() -> {
            thread.set(Thread.currentThread().getName());
            done.countDown();
        });
        // await gives false after 5 s without a countdown, failing rather than hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The thread name is the failure message, showing which thread ran the task when the
        // prefix does not match.
        assertTrue(thread.get(), thread.get().startsWith("RxComputationThreadPool"));
    }
}
