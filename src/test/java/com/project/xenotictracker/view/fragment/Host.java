package com.project.xenotictracker.view.fragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.project.xenotictracker.view.activity.Session;
import backend.TestBackend;

/** What the screens' host device gives them under Robolectric: the backend stand-in, a network, a signature (Session.host). */
class Host {
    /** The backend stand-in (on the run's one port), a connected network and a signed package. */
    static BackendServer startBackend() throws Exception {
        Session.host();
        return TestBackend.start();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
