/*
 * Builds one Scheduler each for computation, io, single and new-thread work when the class first
 * loads, each through a Callable handed to RxJavaPlugins, and takes a trampoline scheduler
 * directly. Each Callable reads the static field of a holder class, so that holder's scheduler is
 * constructed only when the Callable actually runs. Static initializers run in textual order, so
 * computationProvider is set first. Only the computation scheduler has a public accessor; the
 * other fields are package-private.
 */
package app.di.providers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public abstract class ProviderRegistry {

    public static Scheduler getComputationProvider() {
        // Passes the stored scheduler through the RxJavaPlugins computation hook on each call, so
        // a handler installed there can substitute another scheduler; with no handler set, the
        // field itself is returned.
        return RxJavaPlugins.onComputationScheduler(ProviderRegistry.computationProvider);
    }

    static final Scheduler computationProvider;

    static {
        // If an init handler for computation schedulers is registered, it receives the Callable
        // and decides what to return; otherwise RxJavaPlugins calls the Callable itself.
        computationProvider = RxJavaPlugins.initComputationScheduler(new MainProviderCallable());
    }

    static final Scheduler ioProvider;

    static {
        ioProvider = RxJavaPlugins.initIoScheduler(new IoProviderCallable());
    }

    static final Scheduler singleProvider;

    static {
        singleProvider = RxJavaPlugins.initSingleScheduler(new BatchProviderCallable());
    }

    static final Scheduler trampolineProvider;

    static {
        trampolineProvider = RxJavaPlugins.initNewThreadScheduler(new ThreadProviderCallable());
    }

    static final Scheduler defaultProvider;

    static {
        // Unlike the fields above, this value comes straight from TrampolineScheduler.instance(),
        // with no Callable or holder.
        defaultProvider = TrampolineScheduler.instance();
    }

    static final class ThreadProviderCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ProviderRegistry.TrampolineHolder.provider;
        }
    }

    static final class BatchProviderCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ProviderRegistry.SingleHolder.provider;
        }
    }

    static final class IoProviderCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ProviderRegistry.IoHolder.provider;
        }
    }

    static final class MainProviderCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ProviderRegistry.ComputationHolder.provider;
        }
    }

    /**
     * Holder classes load lazily on first access to provider, and that access happens only from
     * the matching Callable, so an init handler that never calls it skips building this scheduler.
     */
    abstract static class TrampolineHolder {
        static final Scheduler provider = new NewThreadScheduler();
    }

    abstract static class SingleHolder {
        static final Scheduler provider = new SingleScheduler();
    }

    abstract static class ComputationHolder {
        static final Scheduler provider = new ComputationScheduler();
    }

    abstract static class IoHolder {
        static final Scheduler provider = new IoScheduler();
    }
}
