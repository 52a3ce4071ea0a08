package app.di.providers;

import fa.j_2;
import fa.k_2;

import java.util.concurrent.Callable;

public abstract class ProviderRegistry {

    public static t9.e_2 getComputationProvider() {
        return ha.a_2.k(ProviderRegistry.computationProvider);
    }

    static final t9.e_2 computationProvider;

    static {
        computationProvider = ha.a_2.e(new MainProviderCallable());
    }

    static final t9.e_2 ioProvider;

    static {
        ioProvider = ha.a_2.f(new IoProviderCallable());
    }

    static final t9.e_2 singleProvider;

    static {
        singleProvider = ha.a_2.d(new BatchProviderCallable());
    }

    static final t9.e_2 trampolineProvider;

    static {
        trampolineProvider = ha.a_2.g(new ThreadProviderCallable());
    }

    static final t9.e_2 defaultProvider;

    static {
        // Unlike the fields above, this value comes straight from k_2.e(), with no Callable or
        // holder.
        defaultProvider = k_2.e();
    }

    static final class ThreadProviderCallable implements Callable<t9.e_2> {
        @Override
        public t9.e_2 call() {
            return ProviderRegistry.TrampolineHolder.provider;
        }
    }

    static final class BatchProviderCallable implements Callable<t9.e_2> {
        @Override
        public t9.e_2 call() {
            return ProviderRegistry.SingleHolder.provider;
        }
    }

    static final class IoProviderCallable implements Callable<t9.e_2> {
        @Override
        public t9.e_2 call() {
            return ProviderRegistry.IoHolder.provider;
        }
    }

    static final class MainProviderCallable implements Callable<t9.e_2> {
        @Override
        public t9.e_2 call() {
            return ProviderRegistry.ComputationHolder.provider;
        }
    }

    /**
     * A nested class is initialized on first access, so the holder's field is created lazily and
     * only once by the JVM.
     */
    abstract static class TrampolineHolder {
        static final t9.e_2 provider = new j_2();
    }

    abstract static class SingleHolder {
        static final t9.e_2 provider = new fa.b_2();
    }

    abstract static class ComputationHolder {
        static final t9.e_2 provider = new fa.c_2();
    }

    abstract static class IoHolder {
        static final t9.e_2 provider = new fa.d_2();
    }
}
