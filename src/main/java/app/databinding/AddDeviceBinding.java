/*
 * Wraps the root view inflated from LayoutIds.fragment_add_device and holds each input, the type
 * spinner and both buttons as final fields, each filled by one findViewById call when the binding
 * is built. A screen calls inflate, then reads the public fields and getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** The views of AddDeviceFragment's layout, looked up once. */
public class AddDeviceBinding {
    /**
     * Whatever the inflater returned, which getRoot hands back unchanged.
     */
    private final View root;
    public final EditText deviceNameInput, simNumberInput, imeiInput, carPlateInput, carOwnerInput,
            ownerPhoneInput, ownerMobileInput;
    public final Spinner deviceTypeSpinner;
    public final View colorButton, submitButton;

    /**
     * Private, so a binding can only come from inflate; each lookup runs once here.
     */
    private AddDeviceBinding(View root) {
        this.root = root;
        deviceNameInput = root.findViewById(ViewIds.nameDevice);
        simNumberInput = root.findViewById(ViewIds.simCart);
        imeiInput = root.findViewById(ViewIds.imeiDevice);
        carPlateInput = root.findViewById(ViewIds.pelak);
        carOwnerInput = root.findViewById(ViewIds.nameOwner);
        ownerPhoneInput = root.findViewById(ViewIds.phoneNumber);
        ownerMobileInput = root.findViewById(ViewIds.mobileNumber);
        deviceTypeSpinner = root.findViewById(ViewIds.spinnerType);
        // The color control is held as a plain View although its id is spinnerColor, so callers
        // can only use View methods on it.
        colorButton = root.findViewById(ViewIds.spinnerColor);
        submitButton = root.findViewById(ViewIds.submit);
    }

    /**
     * The arguments go straight to LayoutInflater.inflate; with attachToParent true and a non-null
     * parent, inflate returns the parent, so root and every lookup then use the parent.
     */
    public static AddDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new AddDeviceBinding(inflater.inflate(LayoutIds.fragment_add_device, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
