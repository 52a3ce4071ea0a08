// Stand-in for the guide (onboarding overlay) library's options type (no registry serves it).
package guide;

/**
 * Extra settings handed to a guide overlay through its Builder; it has none of its own yet.
 */
public interface GuideOptions {
}
