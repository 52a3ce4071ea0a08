package app.tracker.state;

/** The profile was edited; MainActivity restores its title. */
public class EditProfileEvent {
}
