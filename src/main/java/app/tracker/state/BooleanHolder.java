/*
 * Mutable holder for one boolean flag, passed through DeviceCommandService subjects.
 */
package app.tracker.state;

public class BooleanHolder {
    public boolean enabled;
    public BooleanHolder(boolean en) {
        enabled= en;
    }
}
