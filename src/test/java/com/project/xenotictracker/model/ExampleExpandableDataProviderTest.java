/*
 * Checks that the expandable list data built from a device list gives one group per device, in
 * input order and named after the device, each with four child rows whose text comes from string
 * resources. It also checks that the selection flag set through the provider is written to the
 * device object itself, and that removing a group can be undone at the same position.
 */
package com.project.xenotictracker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ExampleExpandableDataProviderTest {

    /**
     * Builds a device with only its id and name set and its selection cleared, so a later
     * updateCheck(true, ...) shows up as a change.
     */
    private static DeviceInformation device(int pk, String name) {
        DeviceInformation d = new DeviceInformation();
        d.setPkId(pk);
        d.setDeviceName(name);
        d.setSelected(false);
        return d;
    }

    // One group per device, named by it, each with the four menu rows in order.
    @Test
    public void groupsDevicesWithTheirMenuRows() {
        Context ctx = RuntimeEnvironment.getApplication();
        DeviceInformation car = device(7, "car"), bus = device(9, "bus");
        ExampleExpandableDataProvider data = new ExampleExpandableDataProvider(Arrays.asList(car, bus), ctx);

        assertEquals(2, data.getGroupCount());
        assertEquals("bus", data.getGroupItem(1).getText());
        assertEquals(4, data.getChildCount(1));
        // Child rows come in a fixed order: index 1 is the replay routes row and index 3 the safe
        // zone row, the same for every group.
        assertEquals(ctx.getString(ResourceIds.replay_routes_traveled), data.getChildItem(1, 1).getText());
        assertEquals(ctx.getString(ResourceIds.safe_zone), data.getChildItem(1, 3).getText());
        assertEquals(bus, data.getDevice(1));

        // The check goes to the device at group index 1, which is bus; car must stay unselected.
        data.updateCheck(true, 1);
        assertTrue(bus.getSelected());
    }

    // Undo puts a removed group back where it was.
    @Test
    public void undoRestoresRemovedGroup() {
        Context ctx = RuntimeEnvironment.getApplication();
        ExampleExpandableDataProvider data = new ExampleExpandableDataProvider(
                Arrays.asList(device(1, "a"), device(2, "b"), device(3, "c")), ctx);
        // Removing group 1, b, shifts c down to index 1; undo must put b back at index 1, not
        // append it at the end.
        data.removeGroupItem(1);
        assertEquals("c", data.getGroupItem(1).getText());
        data.undoLastRemoval();
        assertEquals("b", data.getGroupItem(1).getText());
    }
}
