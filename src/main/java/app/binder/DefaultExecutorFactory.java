/*
 * Builds fixed-size thread pools with an unbounded queue, in which all idle threads, core ones
 * included, exit after sixty seconds. The pool is wrapped so callers cannot reconfigure it.
 */
package app.binder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {

    @Override
    public ExecutorService newExecutor(int corePoolSize, ThreadFactory threadFactory, int rejectedExecutionPolicy) {
        // Core and maximum sizes are equal, so the unbounded queue holds extra tasks rather than
        // starting more threads. corePoolSize must be at least 1, or the constructor throws
        // IllegalArgumentException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize,
                corePoolSize,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                threadFactory
        );
        // Lets even core threads end after the 60-second keep-alive, so an idle pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor setters from callers.
        return Executors.unconfigurableExecutorService(executor);
    }
}
