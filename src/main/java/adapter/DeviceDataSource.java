/*
 * Abstract model behind an expandable device list: groups and their child rows are fetched by
 * position, each row has text and a pinned flag, and groups also carry an id and a section-header
 * flag. Devices are fetched by position as well, and updateCheck records a check change at a
 * position.
 */
package adapter;

import com.project.xenotictracker.model.DeviceInformation;

/** Expandable device list data: one group per device, its menu rows as children. */
public abstract class DeviceDataSource {

    public static abstract class ListItem {
        public abstract String getText();

        public abstract boolean isPinned();

        public abstract void setPinned(boolean pinned);
    }

    public static abstract class GroupData extends ListItem {
        public abstract boolean isSectionHeader();

        public abstract long getGroupId();
    }

    public static abstract class ChildData extends ListItem {
        public abstract long getChildId();
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);

    public abstract DeviceInformation getDevice(int position);

    public abstract void updateCheck(boolean isChecked, int position);
}
