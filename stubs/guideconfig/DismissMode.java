// Stand-in for the guide (onboarding overlay) library's DismissMode (no registry serves it).
package guideconfig;

/**
 * How a guide overlay is closed: anywhere = a tap anywhere on the overlay.
 */
public enum DismissMode {
    anywhere
}
