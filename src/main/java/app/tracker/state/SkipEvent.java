package app.tracker.state;

/** The guide overlay's skip button was tapped; the tour ends. */
public class SkipEvent {
}
