package library.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/** Components for registering library version info. */
public abstract class LibraryVersionComponents {
    /**
     * Creates a {@link Component} that describes the library with its name and version.
     */
    public static Component<LibraryVersion> of(
            String libraryName, String version) {
        // The version is fixed at creation time, unlike ofContext, which resolves it when the
        // container builds the component.
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    /**
     * Creates a {@link Component} that describes the library with its name and version
     * resolved from the initialized {@link Context} and {@link ContextExtractor}.
     */
    public static Component<LibraryVersion> ofContext(
            String libraryName, ContextExtractor contextExtractor) {
        // Contributes into the LibraryVersion set and needs a Context in the container; the
        // extractor runs only when the container instantiates this component, and a null result
        // fails in the LibraryVersion constructor.
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(
                        container ->
                                LibraryVersion.create(
                                        libraryName, contextExtractor.extract(container.get(Context.class))))
                .build();
    }

    /** Extracts a version string from a context. */
    public interface ContextExtractor {
        /**
         * Receives the container's Context; the returned string becomes the library's version.
         */
        String extract(Object context);
    }
}
