package app.tracker.state;

/**
 * Has no fields, so one instance carries the same data as any other.
 */
public class RefreshTicketsEvent {
    public RefreshTicketsEvent() {
    }

    public abstract static class Placeholder {
    }
}
