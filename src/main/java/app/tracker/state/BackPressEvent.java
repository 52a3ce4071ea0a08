/*
 * Has no fields, so a receiver can react only to its type.
 */
package app.tracker.state;

public class BackPressEvent {
}
