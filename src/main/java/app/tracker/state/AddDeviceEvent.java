/*
 * Carries one DeviceInformation, set by the constructor, in the public device field.
 */
package app.tracker.state;

import com.project.xenotictracker.model.DeviceInformation;

public class AddDeviceEvent {
    public DeviceInformation device;

    public AddDeviceEvent(DeviceInformation di) {
        device=di;
    }
}
