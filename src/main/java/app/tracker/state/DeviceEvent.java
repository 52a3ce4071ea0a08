package app.tracker.state;

import com.project.xenotictracker.model.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

public class DeviceEvent {
    public List devices = new ArrayList<>();
    public String action;
    public DeviceInformation device;

    /**
     * This constructor stores the given list itself, not a copy, and leaves action null.
     */
    public DeviceEvent(DeviceInformation di, List lst) {
        devices=lst;
        device=di;
    }

    /**
     * This constructor keeps the empty devices list.
     */
    public DeviceEvent(DeviceInformation di, String event) {
        device=di;
        action=event;
    }

    /**
     * The routing screens' form: the selected devices and the action ("main", "drawer", "remove").
     */
    public DeviceEvent(DeviceInformation di, List lst, String event) {
        device=di;
        devices=lst;
        action=event;
    }
}
