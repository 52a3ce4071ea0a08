/*
 * Starts a suspend block on a receiver: it builds the coroutine for completion, applies the
 * context's interceptor, then runs it by resuming with Unit.
 */
package app.coroutines;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class StartCoroutineKt {
    public static final void startCoroutine(Function2 block, Object receiver, Continuation completion) {
        IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)).resumeWith(Unit.INSTANCE);
    }
}
