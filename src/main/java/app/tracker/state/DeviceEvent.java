package app.tracker.state;

import com.project.xenotictracker.model.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

public class DeviceEvent {
    public List items = new ArrayList<>();
    public String label;
    public DeviceInformation device;

    /**
     * This constructor stores the given list itself, not a copy, and leaves label null.
     */
    public DeviceEvent(DeviceInformation di, List lst) {
        items=lst;
        device=di;
    }

    /**
     * This constructor keeps the empty items list.
     */
    public DeviceEvent(DeviceInformation di, String event) {
        device=di;
        label=event;
    }


}
