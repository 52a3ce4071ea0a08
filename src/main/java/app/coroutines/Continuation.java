package app.coroutines;

/**
 * resumeWith takes the outcome as a plain Object.
 */
public interface Continuation<T> {
  UserAgentPublisher getContext();
  
  void resumeWith(Object result);
}
