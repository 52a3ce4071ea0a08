package guideconfig;

/**
 * How a guide overlay is closed: anywhere = a tap anywhere on the overlay.
 */
public enum DismissMode {
    anywhere
}
