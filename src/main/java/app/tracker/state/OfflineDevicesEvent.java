/*
 * Its only field, devices, is a raw List and stays null until something assigns it.
 */
package app.tracker.state;

import java.util.List;

public class OfflineDevicesEvent {
    public List devices;
}
