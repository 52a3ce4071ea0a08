/*
 * Shows a form for registering a new tracking device or, when a DeviceInformation arrives under
 * the "info" argument, editing an existing one. onCreateView sets the text direction, fills the
 * device-type spinner, wires the colour picker, prefills the inputs in edit mode and wires the
 * submit button, which validates the inputs into fields. After a 200 ms delay the submit calls
 * either registerDevice or updateDevice. Both send the fields through ApiClient, store the result
 * locally on HTTP 200 and restart MainActivity. The shared requestReady flag makes a submit while
 * a request is pending do nothing.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.resources.ColorIds;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.MiscResourceIds;
import app.resources.ResourceIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import api.ErrorMessages;
import api.ApiClient;

import com.google.gson.Gson;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.project.xenotictracker.model.DeviceInfoResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import app.databinding.AddDeviceBinding;

import org.greenrobot.eventbus.EventBus;

import app.tracker.state.AddDeviceEvent;

import app.device.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeviceFragment extends Fragment {

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it is used only to delay the submit work by 200 ms.
     */
    private Handler handler = new Handler();
    private AddDeviceBinding binding;
    private DialogFragment progressDialog;

    /**
     * Form values are copied from the inputs by the submit handler and read by registerDevice and
     * updateDevice. deviceType is set only by the spinner listener, and color only by the colour
     * picker or the edit-mode prefill.
     */
    private String deviceName;
    private String deviceType;
    private String simNumber;
    private String imei;
    private String color;
    /**
     * carPlate, ownerPhone and carOwner start as empty strings and ownerMobile starts as null.
     * Submit overwrites them only from non-empty inputs, so an empty input on the first submit
     * sends these starting values.
     */
    private String carPlate = "";
    private String ownerPhone = "";
    private String ownerMobile;
    private String carOwner = "";
    /**
     * Non-null selects edit mode: the inputs are prefilled, the IMEI input is disabled and submit
     * calls updateDevice. Null selects registration.
     */
    private DeviceInformation deviceInfo;
    /**
     * Record that updateDevice rebuilds from the form and deviceInfo after a successful update.
     */
    private DeviceInformation newDeviceInfo;
    /**
     * Set only through the one-argument constructor; when true, onCreateView rotates the root view
     * around its Y axis by an integer resource value.
     */
    private boolean mirrored = false;
    /**
     * Cleared just before a request is sent and set back at the end of each callback in both
     * request methods. A repeated tap while a request is pending therefore sends nothing.
     */
    private boolean requestReady=true;

    public AddDeviceFragment() {

    }
    public AddDeviceFragment(boolean flipBack) {

        this.mirrored = flipBack;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AddDeviceBinding.inflate(inflater, container, false);
        if(mirrored){
            binding.getRoot().setRotationY(getActivity().getResources().getInteger(MiscResourceIds.locale_mirror_flip3));
        }

        // Persian and Arabic get right-to-left text in the device name input. Any other language
        // gets left-to-right text and the Aleo font loaded from assets. The SIM number input below
        // follows the same rule.
        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
            binding.deviceNameInput.setTextDirection(android.view.View.TEXT_DIRECTION_RTL);
        else {
            binding.deviceNameInput.setTextDirection(android.view.View.TEXT_DIRECTION_LTR);
            Typeface medium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Aleo-Regular.otf");
            binding.deviceNameInput.setTypeface(medium);
        }

        if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar"))
            binding.simNumberInput.setTextDirection(android.view.View.TEXT_DIRECTION_RTL);
        else {
            binding.simNumberInput.setTextDirection(android.view.View.TEXT_DIRECTION_LTR);
            Typeface medium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Aleo-Regular.otf");
            binding.simNumberInput.setTypeface(medium);
        }

        // Reads the device to edit from the "info" argument. Without arguments, deviceInfo stays
        // null and the form registers a new device.
        if (getArguments() != null) {
            deviceInfo = (DeviceInformation) getArguments().getSerializable("info");

        }

        binding.colorButton.setOnClickListener(view -> showColorPicker());

        // Hides the soft keyboard when the spinner is touched. Returning false lets the spinner
        // still handle the touch and open its list.
        binding.deviceTypeSpinner.setOnTouchListener((v, event) -> {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(binding.deviceNameInput.getWindowToken(), 0);
            return false;
        });

        // Entry 0 is the device-type prompt and entries 1 to 6 are the selectable types. This
        // order must match both position switches below.
        String[] array = {getActivity().getResources().getString(ResourceIds.devic_type),
                getActivity().getResources().getString(ResourceIds.car),
                getActivity().getResources().getString(ResourceIds.bus),
                getActivity().getResources().getString(ResourceIds.motor),
                getActivity().getResources().getString(ResourceIds.taxi),
                getActivity().getResources().getString(ResourceIds.truck),
                getActivity().getResources().getString(ResourceIds.etc),
        };

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), LayoutIds.row_spn,
                array);
        // Drop down layout style
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        binding.deviceTypeSpinner.setAdapter(adapter);

        binding.deviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to the type string sent to the server; for example,
                // position 5 gives "truck". Position 0, the prompt, leaves deviceType unchanged,
                // so without a real choice it stays null and submit stops with the
                // specify-device-type message.
                switch (position) {
                    case 1:
                        deviceType = "car";

                        break;
                    case 2:
                        deviceType = "bus";

                        break;
                    case 3:
                        deviceType = "motor";

                        break;
                    case 4:
                        deviceType = "taxi";

                        break;
                    case 5:
                        deviceType = "truck";

                        break;
                    case 6:
                        deviceType = "other";

                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Edit mode copies only non-empty stored values into the inputs, so empty ones keep the
        // layout's defaults.
        if (deviceInfo != null) {

            if (!TextUtils.isEmpty(deviceInfo.getDeviceName()))
                binding.deviceNameInput.setText(deviceInfo.getDeviceName());
            if (!TextUtils.isEmpty(deviceInfo.getCarPelak()))
                binding.carPlateInput.setText(deviceInfo.getCarPelak());

            if (!TextUtils.isEmpty(deviceInfo.getDevicePhone()))
                binding.simNumberInput.setText(deviceInfo.getDevicePhone());

            if (!TextUtils.isEmpty(deviceInfo.getCarOwnerPhone()))
                binding.ownerPhoneInput.setText(deviceInfo.getCarOwnerPhone());

            if (!TextUtils.isEmpty(deviceInfo.getCarOwnerCellPhone()))
                binding.ownerMobileInput.setText(deviceInfo.getCarOwnerCellPhone());

            if (!TextUtils.isEmpty(deviceInfo.getDeviceImei()))
                binding.imeiInput.setText(deviceInfo.getDeviceImei());

            // Reverses the position switch above; for example, "truck" selects position 5, and the
            // listener registered earlier then sets deviceType from that selection. A type not
            // listed here leaves the prompt at position 0 selected.
            if (!TextUtils.isEmpty(deviceInfo.getDeviceType())) {
                switch (deviceInfo.getDeviceType()) {
                    case "car":
                        binding.deviceTypeSpinner.setSelection(1);
                        break;
                    case "bus":
                        binding.deviceTypeSpinner.setSelection(2);
                        break;
                    case "motor":
                        binding.deviceTypeSpinner.setSelection(3);
                        break;
                    case "taxi":
                        binding.deviceTypeSpinner.setSelection(4);
                        break;
                    case "other":
                        binding.deviceTypeSpinner.setSelection(6);
                        break;
                    case "truck":
                        binding.deviceTypeSpinner.setSelection(5);
                        break;


                }
            }

            // Seeds color so that an edit with an unchanged colour passes the colour check. The
            // stored value may come with or without a leading '#', and Color.parseColor needs one;
            // for example, "ff2196f3" is parsed as "#ff2196f3".
            if (!TextUtils.isEmpty(deviceInfo.getColor())) {
                color = deviceInfo.getColor();
                if(color.substring(0,1).equals("#")) {
                    applyColor(Color.parseColor(color));
                }else {
                    applyColor(Color.parseColor("#"+color));
                }
            }

            if(!TextUtils.isEmpty(deviceInfo.getCarOwner()))
                binding.carOwnerInput.setText(deviceInfo.getCarOwner());

            // The IMEI cannot be changed while editing, and updateDevice does not send it.
            binding.imeiInput.setEnabled(false);
        }


        binding.submitButton.setOnClickListener(view -> {

            // Required checks run in the order name, SIM number, IMEI. Each missing value shows
            // its own message and stops without sending a request.
            if (!TextUtils.isEmpty(binding.deviceNameInput.getText().toString())) {
                deviceName = binding.deviceNameInput.getText().toString();
                if (!TextUtils.isEmpty(binding.simNumberInput.getText().toString())) {
                    simNumber = binding.simNumberInput.getText().toString();
                    if (!isValidPhone(simNumber)) {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.err_mess_invalid_format_sim_card_number));
                        return;
                    }
                    if (!TextUtils.isEmpty(binding.imeiInput.getText().toString())) {
                        imei = binding.imeiInput.getText().toString();

                        // Owner phone, owner name and plate are optional; only a non-empty input
                        // replaces the current field value.
                        if (!TextUtils.isEmpty(binding.ownerPhoneInput.getText().toString()))
                            ownerPhone = binding.ownerPhoneInput.getText().toString();

                        if (!TextUtils.isEmpty(binding.carOwnerInput.getText().toString())) {
                            carOwner = binding.carOwnerInput.getText().toString();
                        }
                        if (!TextUtils.isEmpty(binding.carPlateInput.getText().toString())) {
                            carPlate = binding.carPlateInput.getText().toString();
                        }
                        // Owner mobile is optional, but when given it must pass the same
                        // isValidPhone check as the SIM number.
                        if (!TextUtils.isEmpty(binding.ownerMobileInput.getText().toString())) {
                            ownerMobile = binding.ownerMobileInput.getText().toString();
                            if (!isValidPhone(ownerMobile)) {
                                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.err_mess_invalid_format_owner_mobile_number));
                                return;
                            }
                        }
                        // Type and colour are checked last because they come from the spinner and
                        // the colour picker, not from text inputs.
                        if (TextUtils.isEmpty(deviceType)) {
                            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.specify_device_type));
                            return;
                        }

                        if (TextUtils.isEmpty(color)) {
                            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.specify_color));
                            return;
                        }
                        // The connection check and the request run 200 ms later on handler. The
                        // branch registers when no device was passed in and updates otherwise,
                        // with the same connection check before either.
                        handler.postDelayed(() -> {
                            if (deviceInfo == null) {//register
                                if (!NetworkUtils.hasNetworkConnection(getContext())) {
                                    ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                                    return;
                                }
                                // The flag is cleared before the call, so a second delayed submit
                                // queued within the same window finds it false and does nothing.
                                if (requestReady) {
                                    requestReady = false;
                                    registerDevice();
                                }
                            } else {//update
                                if (!NetworkUtils.hasNetworkConnection(getContext())) {
                                    ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                                    return;
                                }
                                if (requestReady) {
                                    requestReady = false;
                                    updateDevice();
                                }
                            }

                        }, 200);
                    } else {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_imei_number_inside_device));

                    }
                } else {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_sim_card_number_inside_device));

                }
            } else {
                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_device_name));

            }


        });

        return binding.getRoot();
    }

    /**
     * Sends the form to addDevice and, on HTTP 200, stores the returned device locally, restarts
     * MainActivity as a fresh task, and posts a DeviceAddedEvent.
     */
    private void registerDevice() {
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        // Requires the host to be MainActivity with userInfo set. The cast and getPkId run after
        // the wait dialog is shown and before the request is built.
        Integer userId = ((MainActivity) getActivity()).userInfo.getPkId();
        // The response body is a String, which onResponse parses with Gson.
        Call<String> call = ApiClient.getInstance().addDevice(userId, deviceName,deviceType,imei, simNumber,color,carPlate,carOwner,ownerPhone,ownerMobile);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure shows a message only when the device has no connection; otherwise it
                // just closes the wait dialog.
                try {
                    if (!NetworkUtils.hasNetworkConnection(getContext())) {
                        ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestReady=true;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // On 200, the JSON body becomes a DeviceInfoResponse. Its fields build a local
                    // DeviceInformation, with fixed literal values for the remaining constructor
                    // arguments.
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        DeviceInfoResponse deviceInfoResponse = gson.fromJson((String) response.body(), DeviceInfoResponse.class);
                        DeviceInformation deviceInformation = new DeviceInformation(deviceInfoResponse.getId(),
                                deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(),
                                deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(),
                                deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(),deviceInfoResponse.getCarOwnerPhone(),
                                deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(),
                                deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(),
                                deviceInfoResponse.getIsConnected(), 0, "32.4279",
                                "53.6880", deviceInfoResponse.getExpire(), "", "", "","", "",true,"","",false,false);

                        DeviceInformation.insert(getActivity(), deviceInformation);
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.device_successfully_registered));
                        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK finishes the
                        // activities of the current task, including this fragment's host, and
                        // starts MainActivity as the only one.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                        // As a sticky event, EventBus keeps the latest AddDeviceEvent and delivers
                        // it to any subscriber that registers for it later.
                        EventBus.getDefault().postSticky(new AddDeviceEvent(deviceInformation));

                    } else if (response.code() == 404) {
                        // Codes 404, 406 and 400 go to AppUtils.handleError with the full
                        // response; any other code shows a generic message from ErrorMessages.
                        AppUtils.handleError(response, getActivity());

                    }else  if (response.code() == 406) {
                        AppUtils.handleError(response, getActivity());

                    }else if (response.code() == 400) {
                        AppUtils.handleError(response, getActivity());

                    }else {
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));

                    }

                    // The dialog is dismissed after every branch, and also in the catch if parsing
                    // or a view call throws.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                requestReady=true;
            }
        });

    }

    /**
     * Accepts exactly eleven digits beginning with 0. For example, "01234567890" passes, while
     * "1234567890" and "0123-456789" fail, and null returns false.
     */
    public boolean isValidPhone(String phone) {

        // A leading 0 followed by ten digits
        String expression = "^0\\d{10}$";
        if (phone != null)
            return phone.matches(expression);
        else
            return false;

    }

    /**
     * Tints the button background by multiplying the drawable with the given colour. It takes the
     * parsed colour int, not the hex string kept in color.
     */
    private void applyColor(int color) {
        Drawable drawable = getActivity().getResources().getDrawable(DrawableResources.login_text_background);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        binding.colorButton.setBackgroundDrawable(drawable);

    }

    /**
     * Sends the edited fields under deviceInfo's primary key, without the IMEI. On HTTP 200 it
     * replaces the local record and restarts MainActivity. It needs deviceInfo to be non-null,
     * which the submit branch guarantees.
     */
    private void updateDevice() {
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        Call<String> call = ApiClient.getInstance().updateDevice(deviceInfo.getPkId(),deviceName, deviceType, simNumber, color,carPlate,carOwner,ownerPhone,ownerMobile);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Unlike registerDevice, a failure here shows no message and only closes the
                // dialog.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestReady=true;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        // The local row is deleted by primary key and inserted again as a new
                        // record. That record holds the form values, with the remaining fields
                        // copied from deviceInfo.
                        DeviceInformation.clearWithPk(getActivity(), deviceInfo.getPkId());
                        newDeviceInfo = new DeviceInformation(deviceInfo.getPkId(), deviceInfo.getUserId(), deviceName, deviceInfo.getDeviceModel(), deviceType, imei, simNumber,
                                carPlate, carOwner, ownerPhone, ownerMobile, color, deviceInfo.getExpireDate(), deviceInfo.getDeviceIp(), deviceInfo.getDevicePort(), deviceInfo.getIsConnected(),
                                deviceInfo.getLocationId(), deviceInfo.getLat(),
                                deviceInfo.getLng(), deviceInfo.getExpire(), deviceInfo.getSpeed(), deviceInfo.getDateUpdate(), deviceInfo.getGps(),deviceInfo.getAcc(),deviceInfo.getTimeOffline(),deviceInfo.getInFreeSupport(),deviceInfo.getModelName(),deviceInfo.hasDev(),deviceInfo.hasControl(),deviceInfo.hasSafeArea());

                        DeviceInformation.insert(getActivity(), newDeviceInfo);
                        // Both edit-device flags are written to AppSettings before MainActivity is
                        // restarted as a new task.
                        AppSettings.setEditDeviceShowList(getActivity(), true);

                        AppSettings.setEditDevice(getActivity(), true);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                    } else if (response.code() == 400) {
                        // Only 400 and 502 go to AppUtils.handleError here; any other non-200 code
                        // shows the generic message.
                        AppUtils.handleError(response, getActivity());
                    } else if (response.code() == 502) {
                        AppUtils.handleError(response, getActivity());
                    } else {
                        ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));

                    }

                    // As in registerDevice, an exception here still closes the dialog in the catch.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                requestReady=true;
            }
        });
    }

    private void showColorPicker() {
        // Builds a flower-wheel picker that starts at the app blue, with density 12 and no alpha
        // slider. Only the positive button changes color, because the live selection listener is
        // empty.
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle(ResourceIds.color_selection)

                .initialColor(getActivity().getResources().getColor(ColorIds.blue_app))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .showAlphaSlider(false)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(getActivity().getResources().getString(ResourceIds.selection), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Stored as a hex string without the leading '#'
                        color = Integer.toHexString(selectedColor);
                        // For example, picking 0xFF2196F3 stores "ff2196f3"; the edit-mode prefill
                        // adds the '#' back before parsing.
                        applyColor(selectedColor);
                    }
                })
                .setNegativeButton(ResourceIds.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .build()
                .show();
    }


    /**
     * Shows MainActivity's direction button again when this form detaches. Any exception, such as
     * from a host that is not MainActivity, is printed and ignored.
     */
    @Override
    public void onDetach() {
        try {
        ((MainActivity) getActivity()).showDirectionButton();

        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
