/*
 * Runs a mobile top-up purchase screen: the user picks a tracked device, which copies its phone
 * number into the phone field, then picks an operator with three radio buttons that act as one
 * exclusive group, a price from that operator's list, and a bank loaded from the server.
 * onCreateView fills the device and price spinners at once, shows a loading dialog and calls
 * loadBankList, which dismisses the dialog and fills the bank spinner on success or offers a retry
 * otherwise. Spinner and radio listeners write the chosen values into price, bankId and
 * operatorName. submitRecharge sends those values with pkId and phoneNumber, and on success opens
 * the URL the server returns.
 */
package com.project.xenotictracker.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.BankListModel;
import com.project.xenotictracker.model.BuyModel;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

import app.device.AppUtils;
import app.settings.AppSettings;
import app.settings.NetworkUtils;

import api.ApiClient;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeFragment extends Fragment {

    /**
     * Operator code sent to the server, one of "MTN", "MCI" or "RTL"; it starts as "MTN" to match
     * irancellRadio, which onCreateView checks first.
     */
    private String operatorName = "MTN";
    private RadioButton irancellRadio;
    private RadioButton hamrahavalRadio;
    private RadioButton rightelRadio;
    private EditText phoneNumberField;
    private LoadingDialog progressDialog;
    /**
     * deviceNames and devicePhones are parallel arrays indexed by device spinner position.
     */
    private String[] deviceNames;
    private String[] devicePhones;
    /**
     * bankNames and bankIds are parallel arrays indexed by bank spinner position; both are rebuilt
     * on every successful bank load.
     */
    private String[] bankNames;
    private String phoneNumber;
    /**
     * The price arrays are assigned only when the language is fa, en, ar or zh; the *PriceOptions
     * fields refer to the same arrays.
     */
    private String[] rtlPrices;
    private String[] mtnPrices;
    private String[] mciPrices;
    private String[] mciPriceOptions;
    private String[] mtnPriceOptions;
    private String[] rtlPriceOptions;
    private Spinner priceSpinner;
    private Spinner deviceSpinner;
    private Spinner bankSpinner;
    private Integer[] bankIds;
    private Button buyButton;
    /**
     * Holds only the digits of the selected price entry, for example "10000", because
     * submitRecharge parses it with Integer.valueOf.
     */
    private String price;
    private List devices;
    /**
     * User key taken from MainActivity.userInfo in onCreateView and sent with every purchase.
     */
    private int pkId;
    /**
     * Server id of the selected bank; it keeps the int default 0 until a bank item is selected.
     */
    private int bankId;
    /**
     * Host activity from the constructor, or the attached activity when the system re-creates the
     * fragment, used in onCreateView to read the default language.
     */
    private Activity activity;

    public RechargeFragment() {
    }

    public RechargeFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends one purchase request built from the current field values. Integer.valueOf(price) runs
     * before the call is queued, so price must hold only digits, as the price spinner listener
     * leaves it.
     */
    private void submitRecharge() {
        ApiClient.getInstance().getTournamentStandings(pkId,
                Integer.valueOf(price),
                operatorName,
                phoneNumber,
                bankId).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // On 200 the body is parsed as a BuyModel, and its URL is opened with
                    // ACTION_VIEW, which hands the payment page to whatever app handles that URI.
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BuyModel>() {
                        }.getType();
                        // The body is cast to String, so the client must deliver the raw response
                        // text; any cast or parse exception falls through to the outer catch and
                        // is only logged.
                        BuyModel list = gson.fromJson((String) response.body(), type);
                        Intent browserIntent = null;
                        if (list != null) {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.getUrl()));
                        }
                        getActivity().startActivity(browserIntent);
                    } else if (response.code() == 400) {
                        // Status codes other than 200, 400 and 403 show nothing to the user.
                        AppUtils.handleError(response, getActivity());
                    } else if (response.code() == 403) {
                        // For 403 the error body is parsed as JSON and shown as a toast. If
                        // parsing fails, the exception is only logged, and the HTTP status message
                        // is toasted in either case.
                        JSONObject errors = null;
                        try {
                            errors = new JSONObject(response.errorBody().string());
                            ToastHelper.show(getActivity(), errors.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastHelper.show(getActivity(), response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the bank list as a JSON array of BankListModel and fills the bank spinner. The
     * loading dialog created in onCreateView must exist before this runs. A non-200 code, an
     * exception or a network failure switches the dialog to its error state. Its retry listener
     * shows the loading state again and calls this method, so retries can repeat until a load
     * succeeds.
     */
    private void loadBankList() {
        ApiClient.getInstance().getProfile().enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<BankListModel>>() {
                        }.getType();
                        List<BankListModel> list = gson.fromJson((String) response.body(), type);
                        // The dialog is dismissed before populateBanks, so an exception there
                        // still reaches the catch, which calls showError on the dismissed dialog.
                        progressDialog.dismiss();
                        populateBanks(list);
                    } else {
                        progressDialog.showError();
                        // Each failure installs a fresh retry listener, replacing the one from the
                        // previous attempt.
                        progressDialog.setRetryListener(new LoadingDialog.RetryListener() {
                            @Override
                            public void onRetry() {
                                progressDialog.showLoading();
                                loadBankList();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.showError();
                    progressDialog.setRetryListener(new LoadingDialog.RetryListener() {
                        @Override
                        public void onRetry() {
                            progressDialog.showLoading();
                            loadBankList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.showError();
                progressDialog.setRetryListener(new LoadingDialog.RetryListener() {
                    @Override
                    public void onRetry() {
                        progressDialog.showLoading();
                        loadBankList();
                    }
                });
            }
        });
    }

    /**
     * Each bank's label comes from a string resource named from its id: id 12 looks up "b_12". If
     * that resource is missing, getIdentifier returns 0 and getString throws, which loadBankList's
     * catch turns into the error-and-retry state.
     */
    private void populateBanks(List<BankListModel> result) {
        bankNames = new String[result.size()];
        bankIds = new Integer[result.size()];
        for (int i = 0; i < result.size(); i++) {
            bankIds[i] = result.get(i).getId();
            // bank names are string resources named "b_<id>"
            int resource = getResources().getIdentifier(String.format("b_%s", result.get(i).getId()), "string", (getActivity()).getPackageName());
            String deviceName = getResources().getString(resource);
            bankNames[i] = deviceName;
        }
        // Both the closed spinner row and the dropdown rows get right-to-left text for fa and ar
        // and left-to-right text otherwise; the language is re-read for every row drawn.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), LayoutIds.row_spn, bankNames) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")
                        || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")
                        || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return v;
            }
        };
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        bankSpinner.setAdapter(adapter);
        // Maps the selected position back to a server id through the parallel bankIds array.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bankId = (bankIds[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Called at start and each time the operator changes; it replaces the adapter and listener, so
     * the price list always matches the current operator.
     */
    private void populatePrices(String[] result) {
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), LayoutIds.row_spn, result) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")
                        || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")
                        || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return v;
            }
        };
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        priceSpinner.setAdapter(adapter);
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The entry is read from the spinner, not from the position argument, and then
                // trimmed: "20000 تومان" splits on whitespace into ["20000", "تومان"], so price
                // becomes "20000".
                price = (String) priceSpinner.getSelectedItem();
                // keep only the numeric amount before the currency label
                String[] values = price.split("\\s+");
                price = values[0];

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Fills the device spinner from the locally stored devices. A device with a null or empty
     * phone gets "1" as its number.
     */
    private void populateDevices(List<DeviceInformation> result) {
        deviceNames = new String[result.size()];
        devicePhones = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            deviceNames[i] = result.get(i).getDeviceName();
            // A device stored with an empty phone puts "1" into the field. "1" is shorter than 11
            // characters, so pressing buy shows the device_phone_number toast instead of sending.
            if (result.get(i).getDevicePhone() != null && !result.get(i).getDevicePhone().equals("")) {
                devicePhones[i] = result.get(i).getDevicePhone();
            } else {
                devicePhones[i] = "1";
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), LayoutIds.row_spn, deviceNames) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")
                        || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa")
                        || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView) v).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return v;
            }
        };
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        deviceSpinner.setAdapter(adapter);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a device overwrites whatever the user typed in the phone field with
                // that device's number.
                phoneNumberField.setText(String.valueOf(devicePhones[i]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_recharge, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        // Records this fragment as the active one; onDestroyView sets the value back to "first".
        AppSettings.setActiveFragmentNow(getActivity(), RechargeFragment.class.getName());
        // The amounts are the same in every language and only the currency label changes; MCI
        // offers three amounts, while MTN and RTL offer six.
        if (AppSettings.getDefaultLanguage(activity).equals("fa")) {
            mtnPrices = new String[]{"5000 تومان", "10000 تومان", "20000 تومان", "30000 تومان", "40000 تومان", "50000 تومان"};
            mciPrices = new String[]{"5000 تومان", "10000 تومان", "20000 تومان",};
            rtlPrices = new String[]{"5000 تومان", "10000 تومان", "20000 تومان", "30000 تومان", "40000 تومان", "50000 تومان"};
        }
        if (AppSettings.getDefaultLanguage(activity).equals("en")) {
            mtnPrices = new String[]{"5000 Tomans", "10000 Tomans", "20000 Tomans", "30000 Tomans", "40000 Tomans", "50000 Tomans"};
            mciPrices = new String[]{"5000 Tomans", "10000 Tomans", "20000 Tomans",};
            rtlPrices = new String[]{"5000 Tomans", "10000 Tomans", "20000 Tomans", "30000 Tomans", "40000 Tomans", "50000 Tomans"};
        }
        if (AppSettings.getDefaultLanguage(activity).equals("ar")) {
            mtnPrices = new String[]{"5000 تومان", "10000 تومان", "20000 تومان", "30000 تومان", "40000 تومان", "50000 تومان"};
            mciPrices = new String[]{"5000 تومان", "10000 تومان", "20000 تومان",};
            rtlPrices = new String[]{"5000 تومان", "10000 تومان", "20000 تومان", "30000 تومان", "40000 تومان", "50000 تومان"};
        }
        if (AppSettings.getDefaultLanguage(activity).equals("zh")) {
            mtnPrices = new String[]{"5000 托曼", "10000 托曼", "20000 托曼", "30000 托曼", "40000 托曼", "50000 托曼"};
            mciPrices = new String[]{"5000 托曼", "10000 托曼", "20000 托曼",};
            rtlPrices = new String[]{"5000 托曼", "10000 托曼", "20000 托曼", "30000 托曼", "40000 托曼", "50000 托曼"};
        }
        mtnPriceOptions = mtnPrices;
        mciPriceOptions = mciPrices;
        rtlPriceOptions = rtlPrices;
        irancellRadio = (RadioButton) rootView.findViewById(ViewIds.radio_irancell);
        hamrahavalRadio = (RadioButton) rootView.findViewById(ViewIds.radio_hamrahaval);
        rightelRadio = (RadioButton) rootView.findViewById(ViewIds.radio_rightel);
        phoneNumberField = (EditText) rootView.findViewById(ViewIds.et_phoneNumber);

        priceSpinner = rootView.findViewById(ViewIds.sp_price);
        deviceSpinner = rootView.findViewById(ViewIds.sp_deviceName);
        bankSpinner = rootView.findViewById(ViewIds.sp_bank);
        buyButton = rootView.findViewById(ViewIds.btn_buy);

        // The dialog is shown now and stays up until loadBankList either dismisses it or switches
        // it to its error state.
        progressDialog = new LoadingDialog(getContext());
        /*transparent background for the progress dialog*/
        progressDialog.getWindow().setBackgroundDrawableResource(ColorIds.transparent);
        progressDialog.show();

        devices = DeviceInformation.getAll(getActivity());
        // The cast requires the fragment to be hosted by MainActivity.
        pkId = ((MainActivity) getActivity()).userInfo.getPkId();
        populateDevices(devices);
        // The radio is checked before any listener is attached, so the MTN price list is loaded
        // explicitly on the next line.
        irancellRadio.setChecked(true);
        populatePrices(mtnPriceOptions);

        // Checking one radio unchecks the other two and switches the operator and its price list.
        // The resulting unchecked callbacks arrive with b false and are ignored.
        irancellRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    hamrahavalRadio.setChecked(false);
                    rightelRadio.setChecked(false);
                    operatorName = "MTN";
                    populatePrices(mtnPriceOptions);
                }
            }
        });

        hamrahavalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rightelRadio.setChecked(false);
                    irancellRadio.setChecked(false);
                    operatorName = "MCI";
                    populatePrices(mciPriceOptions);
                }
            }
        });


        rightelRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    hamrahavalRadio.setChecked(false);
                    irancellRadio.setChecked(false);
                    operatorName = "RTL";
                    populatePrices(rtlPriceOptions);
                }
            }
        });
        loadBankList();
        // The length check runs first, so substring(0, 2) always has at least 11 characters to
        // work on. A number passes only if it has 11 or more characters, starts with "09", an
        // operator is set and NetworkUtils.isValidPhoneNumber accepts it; for example
        // "09121111111" clears the first two checks.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneNumberField.getText().equals("") || phoneNumberField.getText().length() < 11) {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.device_phone_number));
                } else if (phoneNumberField.getText().toString().substring(0, 2).equals("09")) {
                    // phoneNumber is stored before the remaining checks because submitRecharge
                    // reads it from the field rather than taking it as an argument.
                    phoneNumber = phoneNumberField.getText().toString();
                    if (!operatorName.isEmpty()) {
                        if (NetworkUtils.isValidPhoneNumber(phoneNumberField.getText().toString(), 0)) {
                            submitRecharge();
                        } else {
                            ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.sim_card_number_not_valid) + "\n " + getActivity().getResources().getString(ResourceIds.example) + "09121111111");
                        }
                    } else {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.select_type_operator));
                    }
                } else {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.phone_number_not_valid));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the active-fragment marker set in onCreateView.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        super.onDestroyView();
    }
}
