package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Process-wide registry of library versions registered at run time. */
public class RegisteredLibraries {
    private static final RegisteredLibraries INSTANCE = new RegisteredLibraries();

    private final Set<LibraryVersion> versions = new HashSet<>();

    public static RegisteredLibraries getInstance() {
        return INSTANCE;
    }

    public void registerVersion(String libraryName, String version) {
        synchronized (versions) {
            versions.add(LibraryVersion.create(libraryName, version));
        }
    }

    /** A snapshot, so later registrations do not change a set already handed out. */
    public Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
