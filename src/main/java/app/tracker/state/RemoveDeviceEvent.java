package app.tracker.state;

import java.util.List;

/** type 0 removes the device at indexes[0] of the stored list. */
public class RemoveDeviceEvent {
    public int type;
    public List<Integer> indexes;
}
