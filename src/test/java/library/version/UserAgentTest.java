/*
 * Checks that UserAgentPublisher joins the library versions from a container's set, in set order,
 * with the versions registered at run time added after them. The LinkedHashSet keeps insertion
 * order, which the expected string depends on.
 */
package library.version;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentContainer;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class UserAgentTest {

    /** The user agent lists the container's library versions, then the ones registered at run time. */
    @Test
    public void userAgentListsLibraryVersions() {
        final Set<Object> libraries = new LinkedHashSet<>();
        // A version made by the component factory and one made directly by LibraryVersion.create
        // go into the same set.
        libraries.add(LibraryVersionComponents.of("fire-core", "20.1").getFactory().create(null));
        libraries.add(LibraryVersion.create("kotlin", BuildInfo.getVersion()));
        ComponentContainer container = new ComponentContainer() {
            @Override
            public <T> T get(Class<T> anInterface) {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> Set<T> getSet(Class<T> anInterface) {
                return (Set<T>) libraries;
            }
        };
        UserAgentPublisher publisher = LibraryVersionComponent.component().getFactory().create(container);
        assertEquals("fire-core/20.1 kotlin/1.3.72", publisher.getUserAgent());

        // RegisteredLibraries is a singleton, and the same publisher picks up the new version on
        // its next call, after the container's entries.
        RegisteredLibraries.getInstance().registerVersion("app", "2");
        assertEquals("fire-core/20.1 kotlin/1.3.72 app/2", publisher.getUserAgent());
    }
}
