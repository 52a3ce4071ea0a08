package library.version;

import kotlin.KotlinVersion;

/** Returns the runtime version, or null if it is not available. */
public abstract class BuildInfo {

  /**
   * Returns null instead of throwing when the version class cannot be loaded at runtime.
   */
  public static String getVersion() {
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      // The version class is missing at runtime.
    }
    return null;
  }
}
