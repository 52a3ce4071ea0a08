/*
 * Checks that processing a Firebase component registrar replaces each named component with a copy
 * that has a wrapped factory. The copy keeps the name and still builds the same instance. An
 * unnamed component passes through as the same object, and list order is kept.
 */
package app.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.firebase.components.Component;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracedComponentRegistrarTest {

    /** Named components get a traced factory that still builds their instance; unnamed ones pass unchanged. */
    @Test
    public void namedComponentsAreWrappedAndStillCreate() {
        Component<String> named = Component.builder(String.class).name("fire-x").factory(c -> "made").build();
        Component<String> plain = Component.of("plain", String.class);
        List<Component<?>> out = new TracedComponentRegistrar().processRegistrar(() -> Arrays.asList(named, plain));
        assertNotSame(named, out.get(0));
        assertEquals("fire-x", out.get(0).getName());
        // The factory is called with a null container, which works here because the lambda ignores
        // its argument.
        assertEquals("made", out.get(0).getFactory().create(null));
        assertSame(plain, out.get(1));
    }
}
