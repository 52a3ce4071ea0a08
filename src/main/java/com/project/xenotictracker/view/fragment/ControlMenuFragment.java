/*
 * Builds the device control screen. It fetches the control menus for a device model from the
 * server, and if that fails it falls back to menu names stored on the device. The chosen menu gets
 * one radio button per form, and the checked form's inputs are drawn as dropdowns, checkbox groups
 * or text fields. Dropdown and checkbox choices go into commandParams as soon as they change,
 * while text fields are read, checked against their ranges and merged in only when Send is
 * pressed. The request path is built in steps (base command path, then menu endpoint, then form
 * endpoint), and a wait dialog stays up until the response or failure callback dismisses it.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.Asset;
import com.project.xenotictracker.model.Control;
import com.project.xenotictracker.model.ControlData;
import com.project.xenotictracker.model.ControlError;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.Form;
import com.project.xenotictracker.model.Input;
import com.project.xenotictracker.model.Menu;
import com.project.xenotictracker.model.RangeDigits;
import com.project.xenotictracker.model.RangeValue;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import app.device.AppUtils;
import app.device.DeviceDatabase;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ControlMenuFragment extends Fragment {

    /**
     * Last reply parsed from the menu request; control and status are taken from it right after
     * parsing.
     */
    private ControlData controlData;

    /**
     * Menu objects in the order of the top spinner's entries. Spinner position p maps to
     * menus.get(p - 1), so position 0 selects no menu. It stays null until a server reply has been
     * parsed.
     */
    private ArrayList menus;
    /**
     * Set whenever the top spinner picks a real menu; addInputBox reads its endpoint to decide
     * whether a text field takes phone input.
     */
    private Menu selectedMenu;
    private Control control;

    /**
     * The command request in flight. It is replaced on each send, and cancelled by onDestroyView
     * or by a back-dismiss of the wait dialog.
     */
    private Call activeCall;
    /**
     * The menu request, kept only so onDestroyView can cancel it.
     */
    private Call menuCall;

    private DeviceInformation deviceInformation;
    /**
     * Command base path plus the selected menu's endpoint. Each form radio appends its own
     * endpoint to this to form endPoint. It is empty when no menu is chosen.
     */
    private String baseEndPoint;
    /**
     * Path handed to ApiClient when sending. resetEndPoint puts it back to the base command path
     * before a menu's path is added, so segments from an earlier choice never pile up.
     */
    private String endPoint;
    private ProgressBar progressBar;
    private PersianTextView imei;
    private TextView name;
    private LinearLayout holder;
    private RelativeLayout spinnerLayout;
    private RadioGroup radioGroup;
    private Button send;
    private TextView description;
    private TextView subdescription;
    private LinearLayout formHolder;
    /**
     * Labels of the top spinner, built either from the server menus or from the local database by
     * model name.
     */
    private String[] menuNames;
    /**
     * Database helper that builds the label arrays for both spinners; created in onCreateView
     * before the menu request is started.
     */
    private DeviceDatabase menuLoader;
    private LayoutInflater layoutInflater;
    private Boolean status;
    private ControlMenuFragment.ControlCommand controlType;

    /**
     * Request parameters for the next send. Keys are input var names, or "var[index]" for checked
     * options. Values are Integer, Float or String depending on the input type. The map is
     * replaced with a new, empty one whenever a form is checked or the header entry is picked.
     */
    private Map commandParams = new HashMap();
    /**
     * Maps a text field's view id (its index in the form) to the input's var name. Only
     * addInputBox fills it, so the Send handler knows which fields to read and validate.
     */
    private Map inputVars = new HashMap();

    /**
     * Of these constants, only SELECT is assigned in the code shown, once in onCreateView.
     */
    public enum ControlCommand {
        SELECT,
        EMERGENCY_NUMBERS,
        ORGINALPHONE,
        ALARMSPEED,
        VIBRATION_ALARM,
        MOVE_ALARM,
        ALARMCUTELECTRICITY,
        ALARMBATRY,
        CONTROLOIL,
        GMT,
        CREDITSIMCARD,
        X3,
        ACCALARM,
        DOORALARM
    }




    /**
     * Adds one checkbox per option of a multi_select input to formHolder. Each toggle writes or
     * removes that option's key at once, so commandParams always matches the boxes that are
     * checked and the Send handler never has to read them.
     */
    private void addCheckBoxes(int it, Input in) {
        final Input input = in;
        final List selectedItems = new ArrayList();

        // Option checkboxes carry no view id, so they never shadow a text field's id. A checked option is stored
        // under the key "var[index]", for example "numbers[2]", so several selected values can sit
        // side by side in commandParams.
        for (int inputs = 0; inputs < input.getCheckboxes().getOptions().size(); inputs++) {
            final Asset asset = input.getCheckboxes().getOptions().get(inputs);

            final CheckBox checkBox = (CheckBox) layoutInflater.inflate(
                    LayoutIds.layout_check_box,
                    formHolder,
                    false);

            checkBox.setId(View.NO_ID);
            checkBox.setText(asset.getName());
            checkBox.setChecked(false);

            // The lambda needs an effectively final copy of the loop index to rebuild the same key
            // on check and on uncheck.
            final int currInputIndex = inputs;
            checkBox.setOnCheckedChangeListener((button, isChecked) -> {

                if (isChecked) {

                    selectedItems.add(asset.getValue());
                    commandParams.put(input.getVar() + "[" + currInputIndex + "]", asset.getValue());
                } else {

                    selectedItems.remove(asset.getValue());
                    // Unchecking removes only this option's key; the other options of the same
                    // input keep theirs.
                    commandParams.remove(input.getVar() + "[" + currInputIndex + "]");
                }
            });

            formHolder.addView(checkBox);
        }

        for (Asset asset : input.getCheckboxes().getOptions()) {

        }
    }

    /**
     * Builds a spinner for one dropdown input. The spinner's view id is set to the input's index
     * in the form, and a selection at position p > 0 stores option p - 1 through storeInputValue,
     * which converts the value to the input's type.
     */
    private void addDropDown(int it, Input in) {
        final int i = it;
        final Input input = in;

        final RelativeLayout dropDownSpinner = (RelativeLayout) layoutInflater.inflate(
                LayoutIds.layout_drop_down,
                formHolder,
                false);

        Spinner spinnerView = (Spinner) dropDownSpinner.findViewById(ViewIds.spinnerType);
        // Ids come from the input's position in the form, so each input of a form gets its own id.
        // The Send handler's TextInputLayout check keeps this spinner from being treated as a text
        // field.
        spinnerView.setId(i);
        final List options = input.getList();
        // Position 0 of the resulting array matches no option, as the position - 1 lookup in the
        // selection listener shows. The label passed in is the input name followed by the
        // localized select text in parentheses.
        final String[] spinnerArray = menuLoader.getAssetOptions(
                input.getName() + " (" + getString(ResourceIds.select) + ") ",
                options
        );


        // Touching the spinner hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so the spinner still opens its list.
        spinnerView.setOnTouchListener((v, event) -> {
            NetworkUtils.hideKeyboard(getActivity(), getView());
            return false;
        });

        spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                // Position 0 stores nothing. For example, position 3 stores the value of
                // options.get(2). An empty option list stores nothing at all.
                if (!options.isEmpty() && position > 0) {
                    final Asset asset = (Asset) options.get(position - 1);
                    storeInputValue(input, asset.getValue());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), LayoutIds.row_spn, spinnerArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                // Rows are laid out right-to-left when the default language is "fa" or "ar", and
                // left-to-right otherwise. The language is looked up again each time a row is
                // drawn.
                if (AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("fa") ||
                        AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("ar"))
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                if (AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("fa") ||
                        AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("ar"))
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);
                return view;
            }
        };
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        spinnerView.setAdapter(adapter);
        formHolder.addView(dropDownSpinner);
    }

    /**
     * Adds a labelled text field for one input_box input. The Input is stored as the edit text's
     * tag and the layout's id is set to the index, so the Send handler can find the field and
     * validate it by type. size is the number of inputs in the form and is used only to give the
     * last field a Done action.
     */
    private void addInputBox(int it, Input in, int size) {
        final int i = it;
        final int length = size;

        final TextInputLayout compoundInput = (TextInputLayout) layoutInflater.inflate(
                LayoutIds.layout_input,
                formHolder,
                false);

        final TextInputEditText inputTxt = (TextInputEditText) compoundInput.findViewById(ViewIds.edt);
        inputTxt.setTag(in);
        compoundInput.setId(i);
        // The default value must be non-null, because its length is taken at once. It also becomes
        // the field's placeholder when non-empty.
        String paramKeyValue = in.getDefaultValue();
        int paramKeyLength = paramKeyValue.length();
        // Starting length limit, equal to the default's length. For example, a default of "0000"
        // allows 4 characters. The type cases below may replace this filter.
        inputTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(paramKeyLength)});

        switch (in.getType()) {
            case "number":
                inputTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                RangeValue range = in.getRange();
                if (range != null) {
                    // Only a positive max sets the hint, the range helper text and a new length
                    // limit. Otherwise the default-length filter stays.
                    if (range.getMax().intValue() > 0) {
                        String hint = in.getName();
                        compoundInput.setHint(hint);

                        String helper = String.format(getString(ResourceIds.allowed_range_of_input_value), range.getMin(), range.getMax());
                        compoundInput.setHelperText(helper);
                        // The limit becomes the character count of max's text form. For example, a
                        // max of 120 allows 3 characters.
                        String lngrMaxRange = range.getMax().toString();
                        inputTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lngrMaxRange.length())});
                    }
                }
                break;
            case "float":
                inputTxt.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                RangeValue rangeFloat = in.getRangeFloat();
                if (rangeFloat != null) {
                    if (rangeFloat.getMax().intValue() > 0) {
                        String hint = in.getName();
                        compoundInput.setHint(hint);

                        String helper = String.format(getString(ResourceIds.allowed_range_of_input_value), rangeFloat.getMin(), rangeFloat.getMax());
                        compoundInput.setHelperText(helper);
                        // Same rule for floats, counting every character of max's text. For
                        // example, a max of 99.5 allows 4 characters, the dot included.
                        String lngrMaxRange = rangeFloat.getMax().toString();
                        inputTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lngrMaxRange.length())});
                    }
                }
                break;
            case "string":
                inputTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                RangeDigits rangeDigits = in.getRangeDigits();
                // For strings, hint and character-range helper are shown whenever a digit range
                // exists, even if its max is zero.
                if (rangeDigits != null) {
                    String hint = in.getName();
                    compoundInput.setHint(hint);

                    String helper = String.format(getString(ResourceIds.allowed_range_of_input_value_character), rangeDigits.getMin(), rangeDigits.getMax());
                    compoundInput.setHelperText(helper);

                    // Masked defaults keep their own length limit
                    if (rangeDigits.getMax().intValue() > 0 && !paramKeyValue.contains("*")) {
                        inputTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(rangeDigits.getMax())});
                    }
                }
                break;
        }

        // Menus whose endpoint contains "sos" or "centerNumber" get a phone keypad. This runs
        // after the switch so it overrides the input type set there, but Send still validates by
        // input.getType().
        String endPointS = selectedMenu.getEndPoint();
        if (endPointS.contains("sos") || endPointS.contains("centerNumber")) {
            inputTxt.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // The last field of the form gets a Done action. For example, with size 3 the field at
        // index 2 gets it.
        if (i == length - 1) {
            inputTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Registers the field under the same index used as its view id, which is what lets the
        // Send handler find it.
        inputVars.put(i, in.getVar());
        if (!paramKeyValue.isEmpty()) {
            compoundInput.setPlaceholderText(paramKeyValue);
        }
        formHolder.addView(compoundInput);
    }

    /**
     * Adds one radio button per form of the selected menu. Checking a radio rebuilds the form area
     * from scratch.
     */
    private void addFormRadio(int it, Form f) {
        final Form form = f;
        final int i = it;

        RadioButton radioButton = (RadioButton) layoutInflater.inflate(
                LayoutIds.layout_radio_btn,
                radioGroup,
                false);

        radioButton.setId(i);
        radioButton.setText(form.getName());
        radioButton.setChecked(false);
        radioButton.setOnCheckedChangeListener((b, c) -> {

            if (c) {
                // Clearing the views and both maps first keeps values and fields from a previously
                // checked form out of the next request.
                formHolder.removeAllViews();
                commandParams = new HashMap();
                inputVars = new HashMap();

                // For example, with a menu endpoint "/sos" and a form endpoint "/set", this
                // becomes "/api/v2/command/sos/set".
                endPoint = baseEndPoint + form.getEndPoint();

                if (form.getDescription() != null) {
                    if (!form.getDescription().isEmpty()) {
                        subdescription.setVisibility(View.VISIBLE);
                        subdescription.setText(form.getDescription());
                    } else {
                        subdescription.setVisibility(View.GONE);
                    }
                } else {
                    subdescription.setVisibility(View.GONE);
                }

                final List<Input> inputs = form.getInputs();
                final int size = inputs.size();

                Input input;
                for (int index = 0; index < inputs.size(); index++) {
                    input = inputs.get(index);
                    // The input's index becomes its view id. Shapes other than these three produce
                    // no view.
                    switch (input.getShape()) {
                        case "dropdown":
                            addDropDown(index, input);
                            break;
                        case "multi_select":
                            addCheckBoxes(index, input);
                            break;
                        case "input_box":
                            addInputBox(index, input, size);
                            break;
                    }
                }
            }
        });
        // The listener is attached before this call, so checking the first form here immediately
        // builds its inputs.
        if (i == 0) {
            radioButton.setChecked(true);
        }
        radioGroup.addView(radioButton);
    }

    /**
     * Sends a command with no parameters, only the device's pkId, to the given path. Send stays
     * disabled until a response or failure re-enables it, which blocks double submission.
     */
    private void sendCommand(String command) {
        //show loading dialog
        send.setEnabled(false);
        // Kept in a field so the dialog listener and dismissLoading can close this same dialog
        // later.
        progressDialog = DialogHelper.showSimpleDialog(getParentFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        // This must run after showLoadingDialog, because the listener is attached to
        // DialogHelper.currentDialog, which is the dialog just shown.
        bindDialogCallbacks();
        activeCall = ApiClient.getInstance().sendCommand(command, deviceInformation.getPkId());
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Once the view is gone the callback does nothing, since the widgets it would
                // touch are no longer shown.
                if (getView() == null) {
                    return;
                }
                send.setEnabled(true);
                ToastHelper.show(getActivity(), requireActivity().getResources().getString(ResourceIds.server_problem_try_again));
                // Passing true adds a second server-problem toast, unless the failure message is
                // exactly "Socket closed".
                dismissLoading(true, t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleCommandResponse(response);
            }
        });
    }

    /**
     * Same flow as sendCommand, but with the params map sent along. The confirm dialog passes
     * commandParams here.
     */
    private void sendCommandWithParams(String command, Map params) {
        //show loading dialog
        send.setEnabled(false);
        progressDialog = DialogHelper.showSimpleDialog(getParentFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        bindDialogCallbacks();
        activeCall = ApiClient.getInstance().sendCommandWithParams(command, deviceInformation.getPkId(), params);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                send.setEnabled(true);
                ToastHelper.show(getActivity(), requireActivity().getResources().getString(ResourceIds.server_problem_try_again));
                dismissLoading(true, t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleCommandResponse(response);

            }
        });
    }

    private DialogFragment progressDialog;


    /**
     * Hooks the wait dialog's dismiss events. With no current dialog nothing is bound, and backing
     * out cannot cancel the request.
     */
    private void bindDialogCallbacks() {
        if (DialogHelper.currentDialog == null) {
            return;
        }

        DialogHelper.currentDialog.setDismissCallback(new ReplayDialog.LoadingDialogListener() {
            @Override
            public void onBackDismiss(boolean success) {
                // A back-dismiss with success closes the dialog and cancels the enqueued call.
                // Retrofit then reports the cancel through onFailure, which re-enables Send.
                if (success) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // isExecuted is true once enqueue has run, so any call started by the send
                    // methods is cancelled here.
                    if (activeCall.isExecuted())
                        activeCall.cancel();
                }
            }

            @Override
            public void onHide() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Converts a dropdown option's value to its input type and stores it under the input's var
     * name. The value must parse as an int or float for those types, because parse errors are not
     * caught here. Types outside the four cases store nothing.
     */
    private void storeInputValue(Input input, String value) {
        switch (input.getType()) {
            case "number":
                int valueInt = Integer.parseInt(value);
                commandParams.put(input.getVar(), valueInt);
                break;
            case "float":
                float valueFloat = Float.parseFloat(value);
                commandParams.put(input.getVar(), valueFloat);
                break;
            case "string":
                String valueString = String.valueOf(value);
                commandParams.put(input.getVar(), valueString);
                break;
            case "array":
                // "array" values are stored as the raw option string, with no conversion.
                commandParams.put(input.getVar(), value);
                break;
        }
    }

    /**
     * Closes the wait dialog. If cancel is true, it also shows a server-problem toast, except when
     * tag is "Socket closed". Any exception here, including one from a null dialog, is printed and
     * swallowed.
     */
    private void dismissLoading(boolean cancel, String tag) {
        try {
            progressDialog.dismiss();
            if (cancel) {
                if (!tag.equals("Socket closed")) {
                    ToastHelper.show(getActivity(), getString(ResourceIds.problem_with_server));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the control menus for the given model. A 200 reply with a body is parsed into menus
     * and spinner labels. Other outcomes either go to AppUtils.handleError or fall back to locally
     * stored names.
     */
    private void loadControlData(String deviceName) {
        ApiClient apiManager = ApiClient.getInstance();
        Call badges = apiManager.getControlMenus(deviceName);
        menuCall = badges;

        badges.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // The progress bar is hidden on every path after the view check.
                progressBar.setVisibility(View.INVISIBLE);
                t.printStackTrace();
                ToastHelper.show(App.getAppContext(), getActivity().getResources().getString(ResourceIds.Server_problem));
                loadLocalMenus();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    // Retrofit gives a null body for non-2xx replies, so those use the local
                    // fallback. handleError is reached only for a 2xx reply other than 200.
                    if (response.body() != null) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ControlData>() {
                            }.getType();
                            // The body is cast to String, so the menu request must deliver its
                            // body as raw text for Gson to parse.
                            controlData = gson.fromJson(
                                    (String) response.body(),
                                    type);

                            control = controlData.getControl();
                            status = controlData.getStatus();

                            // Labels are built from this same list, so spinner position p and
                            // menus index p - 1 refer to the same menu.
                            menus = (ArrayList) control.buildArray();
                            menuNames = menuLoader.getMenuOptions(menus);

                            applyMenus();
                        } else {
                            AppUtils.handleError(response, getActivity());
                        }
                    } else {
                        ToastHelper.show(App.getAppContext(), getActivity().getResources().getString(ResourceIds.Server_problem));
                        loadLocalMenus();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastHelper.show(App.getAppContext(), getActivity().getResources().getString(ResourceIds.Server_problem));
                    loadLocalMenus();
                }
            }
        });

    }

    /**
     * Shared response handler for both send methods. A 2xx reply shows the control message from
     * the parsed body. Other codes show the error text from the parsed error body, or a toast
     * tagged with the status code when the body is HTML or does not parse.
     */
    private void handleCommandResponse(Response response) {
        if (getView() == null) {
            return;
        }
        send.setEnabled(true);
        Gson gson = new Gson();
        Type type = new TypeToken<ControlData>() {
        }.getType();
        try {
            // Gson parses an empty body to null, which reaches the "Empty Response" toast instead
            // of throwing.
            if (response.code() >= 200 && response.code() < 300) {
                ControlData controlResponse = gson.fromJson(
                        (String) response.body(),
                        type
                );
                if (controlResponse != null) {
                    String message = controlResponse.getControl().getMessage();
                    DialogHelper.showMessageDialog(getParentFragmentManager(), message, getActivity());
                } else {
                    ToastHelper.show(
                            getActivity(),
                            getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " Empty Response]"
                    );
                }
            } else {
                Type errorType = new TypeToken<ControlError>() {
                }.getType();
                ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    String contentType = null;
                    if (responseBody.contentType() != null)
                        contentType = responseBody.contentType().toString();
                    // An HTML error page is not parsed as JSON; only a short toast with the code
                    // is shown.
                    if (contentType != null && contentType.toLowerCase().contains("html")) {
                        ToastHelper.show(
                                getActivity(),
                                getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " HTML Response]"
                        );
                    } else {
                        ControlError controlError = gson.fromJson(
                                response.errorBody().string(),
                                errorType
                        );
                        if (controlError != null) {
                            String message = controlError.getError();
                            DialogHelper.showMessageDialog(getParentFragmentManager(), message, getActivity());
                        } else {
                            ToastHelper.show(
                                    getActivity(),
                                    getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " ERROR]"
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (response.code() >= 500) {
                ToastHelper.show(
                        getActivity(),
                        getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + " Exception::Server Crash]"
                );
            } else {
                ToastHelper.show(
                        getActivity(),
                        requireActivity().getResources().getString(ResourceIds.server_problem_try_again) + " [code: " + response.code() + "]"
                );
            }
        }
        // Reached on every path once the view exists, so the wait dialog is always closed after a
        // reply.
        dismissLoading(false, "");
    }


    /**
     * Both the server path and the local fallback end here, building the top spinner from
     * menuNames.
     */
    private void applyMenus() {
        buildMenuSpinner(menuNames);
    }

    // Collects the values whose keys start with the prefix followed by "["
    private void collectParamsWithPrefix(final Map map, final String keyPrefix) {
        List toDeletePhoneNumberValues = new ArrayList();

        for (String key : (Set<String>) map.keySet()) {
            if (key.startsWith(keyPrefix + "[")) {
                toDeletePhoneNumberValues.add(map.get(key));
            }
        }
    }

    /**
     * Inflates a top spinner from the given labels and adds it to spinnerLayout. The spinner field
     * points at the newest one, whose selected label later becomes the confirm dialog title.
     */
    private void buildMenuSpinner(String[] menuNamesList) {
        final String[] spinnerArray = menuNamesList;

        dropDownLayout = (RelativeLayout) layoutInflater.inflate(
                LayoutIds.layout_drop_down,
                holder,
                false);

        spinner = (Spinner) dropDownLayout.findViewById(ViewIds.spinnerType);

        spinner.setOnTouchListener((v, event) -> {
            NetworkUtils.hideKeyboard(getActivity(), getView());
            return false;
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {

                // Old radios and fields are removed first, so ids 0..n-1 from the previous menu
                // cannot clash with the new ones.
                radioGroup.removeAllViews();
                //Remove All views from holder
                formHolder.removeAllViews();

                // A real menu needs a non-empty menus list and a position above 0. When only local
                // names were loaded and menus is still null, every pick takes the else branch.
                if (menus != null && !menus.isEmpty() && position > 0) {
                    selectedMenu = (Menu) menus.get(position - 1);

                    if (selectedMenu.getDescription() != null) {
                        if (!selectedMenu.getDescription().isEmpty()) {
                            description.setVisibility(View.VISIBLE);
                            description.setText(selectedMenu.getDescription());
                        } else {
                            description.setVisibility(View.GONE);
                        }
                    } else {
                        description.setVisibility(View.GONE);
                    }

                    send.setEnabled(true);
                    // The reset must come first; otherwise endPoint would still hold the previous
                    // form's full path and the new menu path would be stacked on it.
                    resetEndPoint();
                    baseEndPoint = endPoint + selectedMenu.getEndPoint();

                    final List forms = selectedMenu.getForms();

                    // Each form's radio id is its index, and addFormRadio checks index 0 at once.
                    for (int i = 0; i < forms.size(); i++) {
                        Form form = (Form) forms.get(i);
                        addFormRadio(i, form);
                    }
                } else {
                    // With Send disabled, a click only shows the no-option toast.
                    send.setEnabled(false);

                    resetEndPoint();
                    baseEndPoint = "";

                    // New, empty maps so values from the previous menu cannot be sent.
                    commandParams = new HashMap();
                    inputVars = new HashMap();

                    description.setVisibility(View.GONE);
                    subdescription.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), LayoutIds.row_spn, spinnerArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                if (AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("fa") ||
                        AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("ar"))
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                if (AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("fa") ||
                        AppSettings.getDefaultLanguage(ControlMenuFragment.this.getActivity()).equals("ar"))
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);
                return view;
            }
        };
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        spinner.setAdapter(adapter);


        spinnerLayout.addView(dropDownLayout);
    }

    /**
     * Puts endPoint back to the command base path to which menu and form endpoints are appended.
     */
    private void resetEndPoint() {
        endPoint = "/api/v2/command";
    }

    /**
     * Fallback that fills only menuNames from the local database by model name; menus is left
     * untouched.
     */
    private void loadLocalMenus() {
        DeviceDatabase deviceDatabase = new DeviceDatabase(getActivity());
        menuNames = deviceDatabase.getModelOptions(deviceInformation.getModelName());
        applyMenus();
    }


    /**
     * Asks the user to confirm a command with parameters, titled with the selected menu label.
     * Only the secondary click sends, posting commandParams to the current endPoint. Cancel,
     * dismiss and primary do nothing.
     */
    private void confirmCommand(final String title) {

        DialogCallback dialogCallback = new DialogCallback() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onSecondaryClick() {

                sendCommandWithParams(endPoint, commandParams);
            }

            @Override
            public void onPrimaryClick() {

            }

            @Override
            public void onDismissed() {

            }
        };
        DialogHelper.showCallbackDialog(requireActivity().getSupportFragmentManager(), title, ResourceIds.dialog_control_menu_title, getString(ResourceIds.yes), getString(ResourceIds.cancel), false, false, dialogCallback);

    }

    /**
     * Same confirmation as confirmCommand, but the secondary click sends the command without
     * parameters.
     */
    private void confirmCheckCommand(String title) {

        DialogCallback dialogCallback = new DialogCallback() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onSecondaryClick() {
                sendCommand(endPoint);
            }

            @Override
            public void onPrimaryClick() {

            }

            @Override
            public void onDismissed() {

            }
        };
        DialogHelper.showCallbackDialog(requireActivity().getSupportFragmentManager(), title, ResourceIds.dialog_control_menu_title, getString(ResourceIds.yes), getString(ResourceIds.cancel), false, false, dialogCallback);

    }

    private Spinner spinner;
    private RelativeLayout dropDownLayout;

    /**
     * Binds the layout's views, sets up the Send handler and starts the menu request for the
     * device passed in the "item" argument.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_control_menu, container, false);
        layoutInflater = inflater;
        holder = (LinearLayout) view.findViewById(ViewIds.holder);
        spinnerLayout = (RelativeLayout) holder.findViewById(ViewIds.holderSpinner);
        radioGroup = (RadioGroup) holder.findViewById(ViewIds.radioGroupDynamic);
        description = (TextView) holder.findViewById(ViewIds.description);
        subdescription = (TextView) holder.findViewById(ViewIds.description_sub);
        send = (Button) view.findViewById(ViewIds.send);
        formHolder = (LinearLayout) holder.findViewById(ViewIds.holderForm);

        // Send starts disabled with the base path set; choosing a menu enables it.
        resetEndPoint();
        send.setEnabled(false);
        final ControlMenuFragment fragment = this;
        send.setOnClickListener(v -> {
            // This handler validates the form and then confirms or sends.
            if (fragment.send.isEnabled()) {
                // Drops keys left by text fields on an earlier press, so a field cleared since
                // then is not sent with its old value. Checkbox and dropdown keys are not in
                // inputVars and stay.
                commandParams.keySet().removeAll(inputVars.values());
                // Starts true only when no dropdown or checkbox value is set.
                boolean empty = commandParams.isEmpty();
                // With inputs shown, every text field is validated and merged. With none, the form
                // is a plain command.
                if (fragment.formHolder.getChildCount() > 0) {
                    for (Object entry : inputVars.entrySet()) {
                        Integer key = (Integer) ((Map.Entry) entry).getKey();
                        String value = (String) ((Map.Entry) entry).getValue();
                        // Skips ids that do not resolve to a text-field layout, such as ids that
                        // belong to dropdowns.
                        if (!(fragment.formHolder.findViewById(key) instanceof TextInputLayout)) {
                            continue;
                        }
                        TextInputLayout tx = (TextInputLayout) fragment.formHolder.findViewById(key);
                        TextInputEditText inputTxt = tx.findViewById(ViewIds.edt);
                        Input input = (Input) inputTxt.getTag();
                        String stValue;
                        if (inputTxt.getText() == null) {
                            continue;
                        } else {
                            stValue = inputTxt.getText().toString().trim();
                            // empty stays true only while it was true and this field is blank too.
                            // For example, one checked box or one typed field turns it false for
                            // good.
                            if (empty && stValue.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                            }
                            if (!stValue.isEmpty()) {
                                // A value that does not parse, or falls outside the inclusive
                                // range, aborts the whole send with a toast. For example, with a
                                // range of 1 to 120, "150" is rejected and nothing is sent.
                                switch (input.getType()) {
                                    case "number":
                                        RangeValue range = input.getRange();
                                        int valueInt;
                                        try {
                                            valueInt = Integer.parseInt(stValue);
                                        } catch (NumberFormatException e) {
                                            ToastHelper.show(fragment.getActivity(), getString(ResourceIds.toast_error_out_of_range_control_menu));
                                            return;
                                        }
                                        // With no range, any parsable int is accepted.
                                        if (range == null || (valueInt >= range.getMin().intValue() && valueInt <= range.getMax().intValue())) {
                                            commandParams.put(value, valueInt);
                                        } else {
                                            ToastHelper.show(fragment.getActivity(), getString(ResourceIds.toast_error_out_of_range_control_menu));
                                            return;
                                        }
                                        break;
                                    case "float":
                                        RangeValue rangeFloat = input.getRangeFloat();
                                        float valueFloat;
                                        try {
                                            valueFloat = Float.parseFloat(stValue);
                                        } catch (NumberFormatException e) {
                                            ToastHelper.show(fragment.getActivity(), getString(ResourceIds.toast_error_out_of_range_control_menu));
                                            return;
                                        }
                                        // The same inclusive check for floats, compared against
                                        // the range bounds' float values.
                                        if (rangeFloat == null || (valueFloat >= rangeFloat.getMin().floatValue() && valueFloat <= rangeFloat.getMax().floatValue())) {
                                            commandParams.put(value, valueFloat);
                                        } else {
                                            ToastHelper.show(fragment.getActivity(), getString(ResourceIds.toast_error_out_of_range_control_menu));
                                            return;
                                        }
                                        break;
                                    // Strings are not range-checked here; their length was limited
                                    // when the field was built.
                                    case "string":
                                        RangeDigits rangeDigits = input.getRangeDigits();
                                        String valueString = stValue;
                                        commandParams.put(value, valueString);
                                        break;
                                }
                            }
                        }
                    }
                    collectParamsWithPrefix(commandParams, "deletePhoneNumbers");

                    // Confirmation is asked only if at least one parameter is set and not every
                    // field was blank. Otherwise an empty-form toast is shown.
                    if (!commandParams.isEmpty() && !empty) {

                        String title = fragment.spinner.getSelectedItem().toString();
                        confirmCommand(title);

                    } else {

                        ToastHelper.show(fragment.getActivity(), getString(ResourceIds.toast_error_empty_control_menu));
                    }
                } else {

                    // For a form without fields, paths containing "check" send at once; all others
                    // ask for confirmation first.
                    if (fragment.endPoint.contains("check")) {

                        sendCommand(endPoint);
                    } else {
                        String title = fragment.spinner.getSelectedItem().toString();
                        confirmCheckCommand(title);
                    }
                }

            } else {

                ToastHelper.show(fragment.getActivity(), getString(ResourceIds.toast_error_control_menu_no_option));
            }
        });

        // Must exist before loadControlData, whose response handler uses it to build the labels.
        menuLoader = new DeviceDatabase(requireActivity());
        // Records this fragment as active; onDestroyView sets the value back to "first".
        AppSettings.setActiveFragmentNow(getActivity(), ControlMenuFragment.class.getName());
        progressBar = (ProgressBar) view.findViewById(ViewIds.ProgressView);
        imei = (PersianTextView) view.findViewById(ViewIds.imei);
        name = (TextView) view.findViewById(ViewIds.name);

        //Get Arguments, and collect to prepare list of Device ready to control
        Bundle args = getArguments();
        if (args != null) {
            // The "item" argument must hold a DeviceInformation. Without arguments nothing loads
            // and Send stays disabled.
            deviceInformation = (DeviceInformation) args.getSerializable("item");

            //Show loading thing to user

            progressBar.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
            subdescription.setVisibility(View.GONE);
            // The model name is the key for both the server menus and the local fallback.
            loadControlData(deviceInformation.getModelName());

            // "en" and "zh" use 12sp text for the header labels.
            if (AppSettings.getDefaultLanguage(getActivity()).equals("en") ||
                    AppSettings.getDefaultLanguage(getActivity()).equals("zh")) {
                TextView txt = (TextView) view.findViewById(ViewIds.txt);
                txt.setTextSize(12);
                imei.setTextSize(12);
                name.setTextSize(12);
            }

            DeviceInformation data = deviceInformation;
            if (data != null) {
                imei.setText(data.getDeviceImei());
                if (isAdded())
                    name.setText(requireActivity().getString(ResourceIds.name_divise) +
                            " " +
                            data.getDeviceName());
                else
                    name.setText(getString(ResourceIds.name_divise) +
                            " " +
                            data.getDeviceName());
            }
        }

        controlType = ControlCommand.SELECT;
        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancels both requests when the view goes away; their callbacks also check getView before
        // touching widgets.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        if (menuCall != null) {
            menuCall.cancel();
        }
        if (activeCall != null) {
            activeCall.cancel();
        }
        super.onDestroyView();
    }


    /**
     * Restores the activity's direction button when leaving. A failed cast or missing activity is
     * only printed.
     */
    @Override
    public void onDetach() {
        //On Exit from this fragment
        try {

            ((MainActivity) getActivity()).showDirectionButton();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        super.onDetach();
    }

    /**
     * The host activity must be MainActivity. While paused the toolbar shows the device-list
     * title, and onResume switches it back to the control title.
     */
    @Override
    public void onPause() {
        ((MainActivity) getActivity()).setToolbarTitle(getString(ResourceIds.list_of_device));
        super.onPause();
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setToolbarTitle(getString(ResourceIds.control));
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
