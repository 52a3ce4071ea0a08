/*
 * Restates the Kotlin continuation contract: a context and a result callback.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> extends kotlin.coroutines.Continuation<T> {
  CoroutineContext getContext();
  
  void resumeWith(Object result);
}
