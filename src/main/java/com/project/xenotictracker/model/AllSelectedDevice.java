/*
 * Holds process-wide counts of all, online and offline devices in static fields, so every caller
 * reads and writes the same three values without creating an instance. Each starts at -1 until its
 * setter runs, and the values are lost when the process ends.
 */
package com.project.xenotictracker.model;

public class AllSelectedDevice {


    private static int sizeAll = -1;
    private static int sizeOnline = -1;
    private static int sizeOffline = -1;

    public static int getSizeAll() {
        return sizeAll;
    }

    public static int getSizeOffline() {
        return sizeOffline;
    }

    public static int getSizeOnline() {
        return sizeOnline;
    }

    public static void setSizeAll(int sizeAll) {
        AllSelectedDevice.sizeAll = sizeAll;
    }

    public static void setSizeOffline(int sizeOffline) {
        AllSelectedDevice.sizeOffline = sizeOffline;
    }

    public static void setSizeOnline(int sizeOnline) {
        AllSelectedDevice.sizeOnline = sizeOnline;
    }
}
