/*
 * Holds the shared ExecutorFactory, which starts as a DefaultExecutorFactory. The volatile field
 * makes its current value visible across threads.
 */
package app.binder;

public abstract class ExecutorProvider {

    private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();

    private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

    public static ExecutorFactory getExecutorFactory() {
        return factory;
    }
}
