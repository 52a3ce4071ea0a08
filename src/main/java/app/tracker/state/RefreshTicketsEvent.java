package app.tracker.state;

/**
 * Has no fields, so one instance carries the same data as any other.
 */
public class RefreshTicketsEvent {
    public RefreshTicketsEvent() {
    }

    /** Posted when the add-ticket screen closes; MainActivity shows its guide button again. */
    public static class Completed {
    }
}
