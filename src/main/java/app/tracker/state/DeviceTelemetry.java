/*
 * Carries a device together with a state label and an optional item list.
 */
package app.tracker.state;

import com.project.xenotictracker.model.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

public class DeviceTelemetry {
    public List items = new ArrayList<>();
    public String label;
    public DeviceInformation device;

    public DeviceTelemetry(DeviceInformation di, List lst, String state) {
        items=lst;
        label=state;
        device=di;
    }

    /**
     * Leaves items as the empty list created at construction.
     */
    public DeviceTelemetry(DeviceInformation di, String state) {
        device=di;
        label=state;
    }


}
