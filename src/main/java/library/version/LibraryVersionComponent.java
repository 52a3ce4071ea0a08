/*
 * Builds a user agent string from library name and version pairs. The component factory collects
 * every LibraryVersion in the container's set and formats them once at construction. getUserAgent
 * then appends, on each call, the versions held by RegisteredLibraries.
 */
package library.version;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent implements UserAgentPublisher {

  private final String libraries;
  private final RegisteredLibraries config;

  LibraryVersionComponent(Set<LibraryVersion> libraries, RegisteredLibraries config) {
    this.libraries = formatLibraries(libraries);
    this.config = config;
  }

  public static Component<UserAgentPublisher> component() {
    return Component.builder(UserAgentPublisher.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(
            container -> {
              Set<LibraryVersion> libraryVersions = container.getSet(LibraryVersion.class);
              return new LibraryVersionComponent(libraryVersions, RegisteredLibraries.getInstance());
            })
        .build();
  }

  /**
   * Joins entries as name/version tokens separated by single spaces; entries a/1 and b/2 give "a/1
   * b/2". Order follows set iteration, and an empty set gives "".
   */
  private static String formatLibraries(Set<LibraryVersion> libraryList) {
    StringBuilder libraries = new StringBuilder();
    for (final Iterator<LibraryVersion> i = libraryList.iterator(); i.hasNext(); ) {
      LibraryVersion library = i.next();
      libraries.append(library.getLibraryName());
      libraries.append('/');
      libraries.append(library.getVersion());
      if (i.hasNext()) {
        libraries.append(' ');
      }
    }

    return libraries.toString();
  }

  @Override
  public String getUserAgent() {
    // Read on every call, so versions registered after construction still appear; with no
    // container libraries the result starts with a space.
    if (config.getRegisteredVersions().isEmpty()) {
      return libraries;
    }

    return libraries + " " + formatLibraries(config.getRegisteredVersions());
  }
}
