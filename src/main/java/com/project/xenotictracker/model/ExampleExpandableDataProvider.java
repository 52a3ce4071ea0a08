/*
 * Builds and edits an in-memory two-level list for an expandable list view. It makes one group per
 * device in the supplied list, and each group holds the same four child rows, labelled from string
 * resources. The count and item accessors address groups and children by position, and the move
 * and remove methods reorder or drop entries in place. Removal keeps one level of undo state, and
 * undoLastRemoval puts the last removed group or child back and returns its packed position for
 * the item manager. getDevice and updateCheck index the original device list directly, not the
 * current group order.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import app.resources.ResourceIds;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import adapter.DeviceDataSource;

import util.GroupEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ExampleExpandableDataProvider extends DeviceDataSource {
    /**
     * Group entries in display order. Every position passed to the accessors and the edit methods
     * indexes this list.
     */
    private List<GroupEntry> mData;
    /**
     * The device list given to the constructor, kept by reference. getDevice and updateCheck index
     * it, separately from mData.
     */
    private List<DeviceInformation> item;

    // for undo group item
    private GroupEntry mLastRemovedGroup;
    /**
     * A value of -1 means no group removal is pending. It is set by removeGroupItem and reset by a
     * group undo or by any child removal.
     */
    private int mLastRemovedGroupPosition = -1;

    // for undo child item
    private long mLastRemovedChildParentGroupId = -1;
    /**
     * The child's index inside its group when it was removed. Undo clamps it to the group's size
     * at undo time.
     */
    private int mLastRemovedChildPosition = -1;
    private ChildData mLastRemovedChild;

    public ExampleExpandableDataProvider(List<DeviceInformation> item , Context context) {
        // The four child labels, in display order, shared by every group.
        final List<String> items = new ArrayList<>();
        items.add(context.getString(ResourceIds.Settings));
        items.add(context.getString(ResourceIds.replay_routes_traveled));
        items.add(context.getString(ResourceIds.control));
        items.add(context.getString(ResourceIds.safe_zone));
        this.item = item;
        mData = new LinkedList<>();
        String d;
        // Each group ID is the device's index in the input list, and each group numbers its
        // children from 0. With 3 devices, the groups get IDs 0 to 2 and each holds children 0 to
        // 3.
        for (int i = 0; i < item.size(); i++) {
           d  = item.get(i).getDeviceName();
            final ConcreteGroupData group = new ConcreteGroupData(i, d);
            final List<ChildData> children = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                // Child IDs come from this group's own counter, so they are unique only within one
                // group.
                final long childId = group.generateNewChildId();
                String t  =  items.get(j);

                children.add(new ConcreteChildData(childId, t));
            }
            mData.add(new GroupEntry(group, children));
        }
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // There is no bounds check here, so a bad groupPosition throws from the list itself.
        return mData.get(groupPosition).children.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        // Checks bounds explicitly so the exception names the bad position.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition).group;
    }

    @Override
    public ChildData getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List<ChildData> children = mData.get(groupPosition).children;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        if (fromGroupPosition == toGroupPosition) {
            return;
        }

        // The element is removed before it is inserted, so toGroupPosition counts in the shortened
        // list. Moving 0 to 2 in [A, B, C] gives [B, C, A].
        final GroupEntry item = mData.remove(fromGroupPosition);

        mData.add(toGroupPosition, item);
    }

    public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if ((fromGroupPosition == toGroupPosition) && (fromChildPosition == toChildPosition)) {
            return;
        }

        final GroupEntry fromGroup = mData.get(fromGroupPosition);
        final GroupEntry toGroup = mData.get(toGroupPosition);

        // The cast requires ConcreteChildData. The constructor builds only that type.
        ConcreteChildData item = (ConcreteChildData) fromGroup.children.remove(fromChildPosition);

        // Taking the ID from the target group's counter keeps IDs unique inside that group. A move
        // within one group keeps the old ID.
        if (toGroupPosition != fromGroupPosition) {
            // assign a new ID
            item.setChildId(((ConcreteGroupData) toGroup.group).generateNewChildId());
        }

        // As with groups, toChildPosition counts in the target list after the removal.
        toGroup.children.add(toChildPosition, item);
    }

    public void removeChildItem(int groupPosition, int childPosition) {
        // Only the latest removal can be undone. A child removal overwrites earlier child undo
        // state and drops any pending group undo.
        mLastRemovedChild = mData.get(groupPosition).children.remove(childPosition);
        mLastRemovedChildParentGroupId = mData.get(groupPosition).group.getGroupId();
        mLastRemovedChildPosition = childPosition;
        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;
    }

    public void removeGroupItem(int groupPosition) {
        // The same holds in reverse: removing a group discards any pending child undo.
        mLastRemovedGroup = mData.remove(groupPosition);

        mLastRemovedGroupPosition = groupPosition;
        mLastRemovedChild = null;
        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
    }

    public long undoLastRemoval() {
        // At most one of the two undo slots is filled at a time, because each remove method clears
        // the other one.
        if (mLastRemovedGroup != null) {
            return undoGroupRemoval();
        } else if (mLastRemovedChild != null) {
            return undoChildRemoval();
        } else {
            // Returns -1 when nothing is pending, for example on a second undo in a row.
            return -1L;
        }
    }

    private long undoGroupRemoval() {
        int insertedPosition;
        // Falls back to appending if the list has shrunk. A group removed at 3 from a list now of
        // size 2 is inserted at 2.
        if (mLastRemovedGroupPosition >= 0 && mLastRemovedGroupPosition < mData.size()) {
            insertedPosition = mLastRemovedGroupPosition;
        } else {
            insertedPosition = mData.size();
        }

        mData.add(insertedPosition, mLastRemovedGroup);

        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;

        // Converts the group index into the packed long form the item manager uses for positions.
        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);
    }

    private long undoChildRemoval() {
        GroupEntry group = null;
        int groupPosition = -1;

        // find the group
        for (int i = 0; i < mData.size(); i++) {
            // The parent is found by group ID, so undo still works after groups have moved. If no
            // group has that ID, the method returns -1 and leaves the child undo state in place.
            if (mData.get(i).group.getGroupId() == mLastRemovedChildParentGroupId) {
                group = mData.get(i);
                groupPosition = i;
                break;
            }
        }

        if (group == null) {
            return -1L;
        }

        final List<ChildData> children = group.children;

        int insertedPosition;
        // Uses the same clamping as for groups: a stale index appends at the end of the children.
        if (mLastRemovedChildPosition >= 0 && mLastRemovedChildPosition < children.size()) {
            insertedPosition = mLastRemovedChildPosition;
        } else {
            insertedPosition = children.size();
        }

        children.add(insertedPosition, mLastRemovedChild);

        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
        mLastRemovedChild = null;

        // The packed position combines the parent's current index with the child's inserted index.
        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, insertedPosition);
    }

    /**
     * A group row with a fixed ID and text, a pinned flag, and its own counter for handing out
     * child IDs.
     */
    public static final class ConcreteGroupData extends GroupData {

        private final long mId;
        private final String mText;
        private boolean mPinned;

        /**
         * Starts at 0 and only increases, so IDs freed by removals or moves are never reused.
         */
        private long mNextChildId;

        ConcreteGroupData(long id, String text) {
            this.mId = id;
            mText = text;
            mNextChildId = 0;
        }

        /**
         * Always false for these groups.
         */
        public boolean isSectionHeader() {
            return false;
        }

        @Override
        public long getGroupId() {
            return mId;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }

        public long generateNewChildId() {
            // Post-increment returns the current value and then advances it, so successive calls
            // yield 0, 1, 2.
            return mNextChildId++;
        }
    }

    /**
     * A child row. Its ID is mutable only so moveChildItem can renumber it when it changes groups.
     */
    public static final class ConcreteChildData extends ChildData {

        private long mId;
        private final String mText;
        private boolean mPinned;

        ConcreteChildData(long id, String text) {
            this.mId = id;
            mText = text;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }

        public void setChildId(long id) {
            mId = id;
        }
    }

    @Override
    public DeviceInformation getDevice(int position) {
        // position is an index into the input device list, not into the current group order.
        return item.get(position);
    }

    @Override
    public void updateCheck(boolean isChecked, int position) {
        // Changes the shared DeviceInformation object, so holders of the same list see the new
        // selection.
        item.get(position).setSelected(isChecked);
    }
}
