/*
 * The renew screen fills three spinners and turns the choice into a bill. The device spinner is
 * filled at once from the stored devices. loadPrices then replaces the empty price and bank lists
 * with the server's lists. On the renew button, requestBill maps each spinner's selected position
 * back into its list, by the same index. The bill call goes out only after all three lists hold
 * entries. Both requests share loadingDialog, which every callback dismisses before anything else.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.PaymentBank;
import com.project.xenotictracker.model.PaymentData;
import com.project.xenotictracker.model.PaymentPrice;
import com.project.xenotictracker.model.PaymentPricingData;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.ErrorMessages;
import app.device.AppUtils;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renewing a device's plan: the user picks one of the stored devices, one of the server's renew
 * prices and a bank; the server's bill for that choice opens in PaymentDialog, which sends the
 * payment request.
 */
public class FragmentBuyAccount extends Fragment {

    /**
     * Kept in the order the device spinner shows them, so a selected position indexes this list
     * directly.
     */
    private List<DeviceInformation> devices;
    /**
     * Starts empty so that requestBill returns early until loadPrices has filled it.
     */
    private List<PaymentPrice> prices = new ArrayList<>();
    /**
     * Bank ids in bank spinner order; requestBill reads the id at the selected position.
     */
    private List<PaymentBank> banks = new ArrayList<>();
    private Spinner deviceSpinner;
    private Spinner priceSpinner;
    private Spinner bankSpinner;
    /**
     * Replaced by each request; the callback of that request dismisses it.
     */
    private DialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_buy_account, container, false);
        deviceSpinner = view.findViewById(ViewIds.spinnerDevice);
        priceSpinner = view.findViewById(ViewIds.sp_namePrice);
        bankSpinner = view.findViewById(ViewIds.sp_bank_list);
        // Read from local storage, not from the server, so only stored devices can be renewed.
        devices = DeviceInformation.getAll(getActivity());
        List<String> names = new ArrayList<>();
        for (DeviceInformation d : devices)
            names.add(d.getDeviceName());
        deviceSpinner.setAdapter(spinnerAdapter(names));
        // requestBill stops by itself until the prices and banks have arrived.
        view.findViewById(ViewIds.btn_renew).setOnClickListener(v -> requestBill());
        loadPrices();
        return view;
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), LayoutIds.row_spn, items);
        adapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        return adapter;
    }

    /**
     * The renew prices and banks: {"status":..,"data":{"deviceRenewPrices":[..],"renewDeviceBank":[..]}}.
     * A bank's label is the string b_<id>, as on the recharge screen.
     */
    private void loadPrices() {
        // Shown before the request starts; both callbacks below close it.
        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getString(ResourceIds.pls_wait));
        ApiClient.getInstance().getPlayerMatches(AppSettings.getId(getActivity())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Dismissed before the getActivity check, so the dialog closes even when the
                // fragment has already left its activity.
                loadingDialog.dismissAllowingStateLoss();
                // The fragment may be detached by the time the reply arrives; getString and the
                // adapters need an activity.
                if (getActivity() == null)
                    return;
                // Any status but 200 goes to AppUtils.handleError, and the spinners stay empty.
                if (response.code() != 200) {
                    AppUtils.handleError(response, getActivity());
                    return;
                }
                PaymentPricingData data = new Gson().fromJson((String) response.body(), PaymentPricingData.class);
                // The two lists replace the empty starting lists, so after this requestBill can go
                // on.
                prices = data.getPricing().getPriceList();
                banks = data.getPricing().getBankList();
                List<String> priceNames = new ArrayList<>();
                for (PaymentPrice p : prices)
                    priceNames.add(p.getName() + " - " + p.getPayPrice());
                List<String> bankNames = new ArrayList<>();
                for (PaymentBank b : banks)
                    bankNames.add(getString(getResources().getIdentifier("b_" + b.getId(), "string", getActivity().getPackageName())));
                priceSpinner.setAdapter(spinnerAdapter(priceNames));
                bankSpinner.setAdapter(spinnerAdapter(bankNames));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismissAllowingStateLoss();
                if (getActivity() != null)
                    ToastHelper.show(getActivity(), getString(ResourceIds.check_internet));
            }
        });
    }

    /**
     * Asks the server for the bill of the chosen device, price and bank (one period) and shows it
     * in PaymentDialog; {"status":..,"data":{PaymentBill}}.
     */
    private void requestBill() {
        // Any empty list means there is nothing to pick yet, so the tap does nothing.
        if (devices.isEmpty() || prices.isEmpty() || banks.isEmpty())
            return;
        // The three positions index the lists that built the adapters, so the order of each list
        // and of its spinner rows must stay the same.
        DeviceInformation device = devices.get(deviceSpinner.getSelectedItemPosition());
        PaymentPrice price = prices.get(priceSpinner.getSelectedItemPosition());
        int bankId = banks.get(bankSpinner.getSelectedItemPosition()).getId();
        // The device's pkId as text is sent as the token and passed on to the payment dialog.
        String token = String.valueOf(device.getPkId());
        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getString(ResourceIds.pls_wait));
        // The last argument is the number of periods, fixed at 1, and the same 1 goes to
        // showPaymentDialog.
        ApiClient.getInstance().getEvents(token, price.getId(), bankId, 1).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                loadingDialog.dismissAllowingStateLoss();
                if (getActivity() == null)
                    return;
                if (response.code() != 200) {
                    AppUtils.handleError(response, getActivity());
                    return;
                }
                PaymentData data = new Gson().fromJson((String) response.body(), PaymentData.class);
                // The dialog gets the bill together with the same price id, token and bank id, so
                // its payment request names the same choice as this bill.
                DialogHelper.showPaymentDialog(getFragmentManager(), getActivity(), data.getBill(), 1,
                        device.getDeviceName(), device.getDeviceImei(), price.getId(), token, bankId);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismissAllowingStateLoss();
                if (getActivity() != null)
                    ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
            }
        });
    }
}
