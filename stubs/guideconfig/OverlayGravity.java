// Stand-in for the guide (onboarding overlay) library's gravity setting (no registry serves it).
package guideconfig;

/**
 * Where the message card goes: auto = below the target when it sits in the upper half of the
 * screen, otherwise above it.
 */
public enum OverlayGravity {
    auto
}
