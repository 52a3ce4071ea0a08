package util;

import java.util.List;

import adapter.DeviceDataSource;

/** One group of the expandable device list with its child rows. */
public class GroupEntry {
    public final DeviceDataSource.GroupData group;
    public final List<DeviceDataSource.ChildData> children;

    public GroupEntry(DeviceDataSource.GroupData group, List<DeviceDataSource.ChildData> children) {
        this.group = group;
        this.children = children;
    }
}
