/*
 * Tests the binder layer for the maps interfaces without a real remote process. A proxy is pointed
 * straight at an in-process InterfaceStub, so each proxy call runs through transact into
 * RecordingStub.handleTransaction. The stub records the transaction code and the arguments it
 * reads, and answers a two-way call with a wrapped "update". The send helper plays the proxy side
 * by hand: it writes the interface token and an optional binder argument, then transacts with a
 * given code. The callback stubs are checked this way to show which method each code reaches and
 * that an unknown code is refused.
 */
package maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import app.binder.InterfaceStub;
import app.binder.RemoteProxy;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderProxyStubTest {

    /** Server side written for the test: records each call and answers with a wrapped "update". */
    static final class RecordingStub extends InterfaceStub {
        /**
         * Each entry has the form "code:arguments", in the order the calls arrived.
         */
        final List<String> calls = new ArrayList<>();

        RecordingStub(String descriptor) {
            super(descriptor);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            String call = code + ":";
            // Code 9 carries a typed LatLng followed by a float zoom; any other code is read as at
            // most one int, and an empty call is logged as just "code:".
            if (code == 9) {
                call += data.readTypedObject(LatLng.CREATOR) + "," + data.readFloat();
            } else if (data.dataAvail() > 0) {
                call += data.readInt();
            }
            calls.add(call);
            // A null reply marks a one-way call, so the call is recorded and nothing is written
            // back.
            if (reply == null) return true; // a one-way call has no reply
            // The reply starts with the no-exception header, then the binder of the wrapped string
            // that the proxy unwraps.
            reply.writeNoException();
            reply.writeStrongBinder(ObjectWrapper.wrap("update").asBinder());
            return true;
        }
    }

    /** Each proxy call reaches the stub with its code and arguments in order, and the reply comes back. */
    @Test
    public void proxyWritesTheTransactionItsStubReads() throws Exception {
        RecordingStub ui = new RecordingStub("com.google.android.gms.maps.internal.IUiSettingsDelegate");
        UiSettingsDelegateProxy settings = new UiSettingsDelegateProxy(ui);
        settings.setCompassEnabled(true);
        settings.setRotateGesturesEnabled(false);
        // The recorded codes show that setCompassEnabled uses code 18 and setRotateGesturesEnabled
        // code 7, with the booleans written as the ints 1 and 0.
        assertEquals("[18:1, 7:0]", ui.calls.toString());

        RecordingStub camera = new RecordingStub("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        IObjectWrapper update = new CameraUpdateFactoryProxy(camera).newLatLngZoom(new LatLng(35.7, 51.4), 12f);
        assertEquals("[9:lat/lng: (35.7,51.4),12.0]", camera.calls.toString());
        // The binder in the reply is unwrapped back to the same "update" string.
        assertEquals("update", ObjectWrapper.unwrap(update));
    }

    /** A one-way call reaches the stub with the code it was given. */
    @Test
    public void oneWayCallKeepsItsCode() {
        RecordingStub stub = new RecordingStub("one.way");
        // The instance initializer of an anonymous subclass calls the protected transactOneWay as
        // soon as the proxy is constructed.
        new RemoteProxy(stub, "one.way") {
            {
                transactOneWay(5, createRequestParcel());
            }
        };
        // No argument was written after the request header, so only the code is recorded.
        assertEquals("[5:]", stub.calls.toString());
    }

    /** The callback stubs dispatch codes 1 and 2 and refuse others. */
    @Test
    public void callbackStubsDispatchByCode() throws Exception {
        final List<Object> got = new ArrayList<>();
        CancelableCallbackStub callback = new CancelableCallbackStub() {
            @Override
            public void onCancel() {
                got.add("cancel");
            }

            @Override
            public void onFinish() {
                got.add("finish");
            }
        };
        // Code 1 runs onFinish and code 2 runs onCancel, as the order of the recorded names shows.
        assertEquals(true, send(callback, 1, null));
        assertEquals(true, send(callback, 2, null));
        // An unknown code returns false and calls neither method.
        assertFalse(send(callback, 3, null));
        assertEquals("[finish, cancel]", got.toString());

        OnMyLocationChangeListenerStub listener = new OnMyLocationChangeListenerStub() {
            @Override
            public void onMyLocationChanged(IObjectWrapper location) {
                got.add(ObjectWrapper.unwrap(location));
            }
        };
        send(listener, 1, ObjectWrapper.wrap("fix"));
        // Index 2 follows the two entries already added by the cancelable callback.
        assertSame("fix", got.get(2));
    }

    private static boolean send(InterfaceStub stub, int code, IObjectWrapper arg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The stub's own descriptor is written first, as a proxy would write it.
        data.writeInterfaceToken(stub.getInterfaceDescriptor());
        if (arg != null) {
            data.writeStrongBinder(arg.asBinder());
        }
        // Flags 0 makes a two-way call, so the stub receives the reply parcel.
        boolean handled = stub.transact(code, data, reply, 0);
        data.recycle();
        reply.recycle();
        return handled;
    }
}
