/*
 * Checks that a device sync pass, given the server's device list as JSON, writes each device's
 * connection flag into the matching stored DeviceInformation row, keeps the device types it read
 * and then calls the callback. The stored row is matched by the JSON id against the row's pkId.
 */
package com.project.xenotictracker.sync;

import android.content.Context;

import com.project.xenotictracker.model.DeviceInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    // The periodic sync writes each device's connection state into its row and reports the types.
    @Test
    public void syncUpdatesStoredRowsAndReportsTypes() {
        Context ctx = RuntimeEnvironment.getApplication();
        DeviceInformation row = new DeviceInformation();
        row.setPkId(7);
        // The row starts disconnected so that the value 1 read afterwards can only come from the
        // sync.
        row.setIsConnected(0);
        DeviceInformation.insert(ctx, row);
        // A one-element array lets the lambda record the call, since a local boolean captured by a
        // lambda cannot be reassigned.
        boolean[] done = {false};
        DeviceSync sync = new DeviceSync(ctx, 1);
        sync.setCallback(() -> done[0] = true);
        // apply is given the answer text directly, so no network call is involved; id 7 is the row
        // inserted above.
        sync.apply("[{\"id\":7,\"deviceType\":\"car\",\"isConnected\":1}]");
        assertEquals(Integer.valueOf(1), DeviceInformation.getDeviceWithId(ctx, 7).getIsConnected());
        assertEquals("car", sync.getDeviceTypes().get(0).getType());
        assertTrue(done[0]);
    }
}
