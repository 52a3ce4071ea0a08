package library.version;

/** A library name and its version, as listed in the user agent. */
public abstract class LibraryVersion {

    public abstract String getLibraryName();

    public abstract String getVersion();

    static LibraryVersion create(String libraryName, String version) {
        return new AutoValue_LibraryVersion(libraryName, version);
    }
}
