/*
 * Checks that startCoroutine calls a receiver block at once with the given receiver and a
 * continuation carrying the completion's context. It then checks that the completion is resumed
 * with the block's return value. A Tag element under this test's own key goes into the context, so
 * the block can prove by identity which context it saw.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import kotlin.coroutines.CoroutineContext;
import org.junit.Test;

public class StartCoroutineKtTest {

    /**
     * Context elements are looked up by this key object's identity.
     */
    static final CoroutineContext.Key<Tag> KEY = new CoroutineContext.Key<Tag>() {
    };

    static final class Tag extends ContextElement {
        Tag() {
            super(KEY);
        }
    }

    /** The block runs at once with the receiver, sees the completion's context, and its result completes it. */
    @Test
    public void startRunsTheBlockWithTheContext() {
        final Tag tag = new Tag();
        final CoroutineContext context = EmptyContext.instance.plus(tag);
        // Slot 0 holds what the block found in its context; slot 1 holds the value passed to
        // resumeWith.
        final Object[] seen = new Object[2];
        Continuation<String> completion = new Continuation<String>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                seen[1] = result;
            }
        };
        StartCoroutineKt.startCoroutine((receiver, continuation) -> {
            // The continuation is cast to Kotlin's type to read its context; get(KEY) yields tag
            // only if the completion's context was passed through.
            seen[0] = ((kotlin.coroutines.Continuation) continuation).getContext().get(KEY);
            return receiver + "!";
        }, "run", completion);
        assertSame(tag, seen[0]);
        assertEquals("run!", seen[1]);
    }
}
