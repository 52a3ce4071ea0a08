/*
 * Declares how an executor is made from a pool size, a thread factory and a policy code.
 */
package app.binder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

    ExecutorService newExecutor(int corePoolSize, ThreadFactory threadFactory, int rejectedExecutionPolicy);
}
