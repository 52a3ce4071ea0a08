package app.tracker.state;

/** Asks the splash page to show its guides again. */
public class ResetGuidesEvent {
}
