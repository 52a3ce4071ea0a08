/*
 * Shows the bill for a chosen service plan and starts its payment. The seven-argument constructor
 * stores the bill, plan, period, device and gateway values. onCreateView inflates the layout and
 * calls bindBillViews, which fills prices, discount, tax and service info. The pay button calls
 * requestPayment, which sends the stored values to the server. On a 200 response it opens the
 * returned URL in a browser, and the dialog closes one second after the button is pressed.
 */
package com.project.xenotictracker.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.AppUtils;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import api.ApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.PaymentBill;
import com.project.xenotictracker.model.PaymentResult;
import com.project.xenotictracker.widget.ToastHelper;
import com.rey.material.widget.Button;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Dialog shows the bill of a selected service and starts its payment
 *
 * @see BaseDialog
 */

public class PaymentDialog extends BaseDialog {


    /**
     * Must be non-null before onCreateView runs, because bindBillViews reads it at once; the
     * seven-argument constructor sets it, and a recreated dialog takes it back from its saved state.
     */
    private PaymentBill bill;
    private Integer planId;
    /**
     * Created in requestPayment and dismissed by either network callback, so both callbacks rely
     * on this field rather than a local.
     */
    private androidx.fragment.app.DialogFragment loadingDialog;
    private int periodCount;
    private String deviceName;
    private String deviceCode;
    private String paymentToken;
    private int gateId;
    private Boolean submitted = false;


    /*
    ++ bindBillViews
    ++ This method binds layout views with some listeners
    * */
    private void bindBillViews(@NonNull View rootView) {
        // The language code chooses the currency suffix below: "fa" and "ar" get the escaped
        // suffix, every other value gets " Tomans".
        String lang = AppSettings.getDefaultLanguage(getActivity());
        LinearLayout holderDiscount = (LinearLayout) rootView.findViewById(ViewIds.holderDiscount),
                holderDiscountedPrice = (LinearLayout) rootView.findViewById(ViewIds.holderDiscountedPrice);

        TextView valuePrice = (TextView) rootView.findViewById(ViewIds.valuePrice),
                valueDiscount = (TextView) rootView.findViewById(ViewIds.valueDiscount),
                valueDiscountedPrice = (TextView) rootView.findViewById(ViewIds.valueDiscountedPrice),
                valueDeviceName = (TextView) rootView.findViewById(ViewIds.valueDeviceName),
                valuePayPrice = (TextView) rootView.findViewById(ViewIds.valueFinalPrice),
                valueTax = (TextView) rootView.findViewById(ViewIds.valueTax),
                txtTax = (TextView) rootView.findViewById(ViewIds.txtTax),
                valueDuration = (TextView) rootView.findViewById(ViewIds.valueDuration),
                valueDeviceCode = (TextView) rootView.findViewById(ViewIds.valueDeviceCode),
                valuePayGate = (TextView) rootView.findViewById(ViewIds.valuePayGate),
                txtDiscDesc = (TextView) rootView.findViewById(ViewIds.discount_desc);


        // The discount description line is shown only for a non-empty text, so bills without one
        // leave no blank gap.
        String description = bill.getDescription();
        if(description!=null&&!description.isEmpty()){
            txtDiscDesc.setVisibility(View.VISIBLE);
            txtDiscDesc.setText(description);
        }else{
            txtDiscDesc.setVisibility(View.GONE);
        }


        // The main price goes through Html.fromHtml, so any markup in the server value is rendered
        // rather than shown as text.
        String rawPrice = bill.getMainPrice().toString();
        switch (lang) {
            case "fa":
            case "ar":
                rawPrice = rawPrice + " \u062a\u0648\u0645\u0627\u0646";
                valuePrice.setText(Html.fromHtml(rawPrice));
                break;


            default:
                valuePrice.setText(Html.fromHtml(rawPrice + " Tomans"));
                break;
        }


        // Both discount rows appear only when the value is present and not the literal "0"; "0.0"
        // or " 0" would still show them.
        String discountValue = bill.getDiscountValue();
        if (discountValue != null && !discountValue.isEmpty() && !discountValue.equals("0")) {
            holderDiscount.setVisibility(View.VISIBLE);
            holderDiscountedPrice.setVisibility(View.VISIBLE);
            switch (lang) {
                case "fa":
                case "ar":
                    // Discount amounts are wrapped in bold coloured markup, so they must go
                    // through Html.fromHtml, unlike the final pay price below, which is set as
                    // plain text.
                    discountValue = "<b><font color='#FF6961'>" + discountValue + "</font></b>";
                    valueDiscount.setText(Html.fromHtml(discountValue + " \u062a\u0648\u0645\u0627\u0646"));
                    String discountedPriceAri = bill.getDiscountedPrice();
                    valueDiscountedPrice.setText(Html.fromHtml(discountedPriceAri + " \u062a\u0648\u0645\u0627\u0646"));
                    break;

                default:
                    discountValue = "<b><font color='#FF6961'>" + discountValue + "</font></b>";
                    valueDiscount.setText(Html.fromHtml(discountValue + " Tomans"));
                    String discountedPrice = bill.getDiscountedPrice();
                    valueDiscountedPrice.setText(Html.fromHtml(discountedPrice + " Tomans"));
                    break;
            }
        } else {
            holderDiscount.setVisibility(View.GONE);
            holderDiscountedPrice.setVisibility(View.GONE);
        }


        String payPrice = bill.getPayPrice();
        switch (lang) {
            case "fa":
            case "ar":
                valuePayPrice.setText(payPrice + " \u062a\u0648\u0645\u0627\u0646");
                break;

            default:
                valuePayPrice.setText(payPrice + " Tomans");
                break;
        }


        // Integer.parseInt throws NumberFormatException if the main or discounted price is not a
        // plain integer string, such as "12,000" or "12000.5".
        int tax = bill.getTax();
        String discountedPrice = bill.getDiscountedPrice();
        int mainPrice =Integer.parseInt(bill.getMainPrice());
        int discounted=0;
        if(discountedPrice!=null&&!discountedPrice.isEmpty()){
            discounted = Integer.parseInt(discountedPrice);
        }

        //** we check here to see if 0 tax are being sent or tax value inside response is being calculated in client side
        String taxAmount = bill.getTaxAmount();
        // A missing or "0" server tax amount is recomputed here from the percentage, using the
        // discounted price when positive and the main price otherwise. Example: tax 9 with
        // discounted "100000" gives (9/100f)*100000 = 9000. With no discount and main price 50000
        // it gives 4500; a fractional result is truncated by the int cast.
        int taxAmountValue = taxAmount.isEmpty() ? 0 : Integer.parseInt(taxAmount);
        if (taxAmount.isEmpty() || taxAmount.equals("0")) {
            if(discounted>0){
                taxAmountValue= (int) ((tax/100f)*discounted);
            }else{
                taxAmountValue= (int) ((tax/100f)*mainPrice);
            }
        }



        // The label text from the layout is reused and closed and reopened around the percentage
        // in bold tags, e.g. "Tax</b>(9%):<b>". This relies on the view being freshly inflated
        // each time; binding the same view twice would append the suffix again.
        String taxTxt = txtTax.getText() + "</b>(" + tax + "%):<b>";

        switch (lang) {
            case "fa":
            case "ar":
                taxAmount = taxAmountValue + " \u062a\u0648\u0645\u0627\u0646";
                break;

            default:
                taxAmount = taxAmountValue + " Tomans";
                break;
        }


        txtTax.setText(Html.fromHtml(taxTxt));
        valueTax.setText(taxAmount);


        //** showing info about requested service
        /*
        ++ device name
        */
        valueDeviceName.setText(deviceName);


        /*
        ++ device code
        */
        valueDeviceCode.setText(deviceCode);


        /*
        ++ service duration
        */
        valueDuration.setText(bill.getDuration());


        /*
        ++ pay gate name
        */
        valuePayGate.setText(bill.getBankName());


        Button cancel = (Button) rootView.findViewById(ViewIds.cancel);
        Button payment = (Button) rootView.findViewById(ViewIds.btn_pay);
        //** to avoid onclick accessings to parent views
        RelativeLayout parentAll = (RelativeLayout) rootView.findViewById(ViewIds.parentAll);
        // An empty listener consumes taps on the root layout so they do not fall through to views
        // behind the dialog.
        parentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //** Event Listeners
        cancel.setOnClickListener(view -> dismiss());
        // The dismiss is delayed one second and does not wait for the server reply; the response
        // callback can still run after the dialog is gone, so it uses the activity taken before the call.
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //** making payment process
                requestPayment();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },1000);
            }
        });


    }

    /*
    ++ requestPayment
    ++ This method requests the payment url from the server
    ++ and opens it in a browser
    * */
    private void requestPayment() {

        final android.app.Activity activity = getActivity();
        //** first of all a loading dialog is created
        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.loading);
        // getMatchHistory is called with the token, gateway, plan and period passed to the
        // constructor, and the body is read as a raw String that is parsed only on a 200 response.
        ApiClient.getInstance().getMatchHistory(paymentToken, gateId, planId, periodCount).enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                try {
                    // On a network failure only the loading dialog is closed; the user gets no
                    // message.
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    //** dismissing loading dialog
                    loadingDialog.dismiss();

                    // Only codes 200, 400 and 403 are handled. Any other status just closes the
                    // loading dialog.
                    if (response.code() == 200) {
                        //** gets successful response from server
                        Gson gson = new Gson();
                        //** parse the payment result from the response
                        Type type = new TypeToken<PaymentResult>() {
                        }.getType();
                        PaymentResult obj = gson.fromJson(response.body(), type);
                        // Assumes the parsed result carries a URL object; a null body or missing
                        // object throws, and the outer catch swallows it so nothing opens.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getUrlObject().getUrl()));
                        activity.startActivity(intent);
                    } else if (response.code() == 400) {
                        //** something goes wrong
                        AppUtils.handleError(response, activity);

                    } else if (response.code() == 403) {
                        //** error at get json response
                        try {
                            // For 403, the error body is shown as JSON text if it parses. The HTTP
                            // status message is then always shown as a second toast, even when
                            // parsing fails.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ToastHelper.show(activity, jObjError.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastHelper.show(activity, response.message());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    public PaymentDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null) {
            //** dialog keyboard configuration
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Back and outside taps cannot close the dialog, so it closes only through cancel or
            // the delayed dismiss after paying.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        if (bill == null && savedInstanceState != null) {
            bill = (PaymentBill) savedInstanceState.getSerializable("bill");
            planId = (Integer) savedInstanceState.getSerializable("planId");
            periodCount = savedInstanceState.getInt("periodCount");
            deviceName = savedInstanceState.getString("deviceName");
            deviceCode = savedInstanceState.getString("deviceCode");
            paymentToken = savedInstanceState.getString("paymentToken");
            gateId = savedInstanceState.getInt("gateId");
        }
        View rootView = inflater.inflate(LayoutIds.dialog_payment, container);
        bindBillViews(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bill", bill);
        outState.putSerializable("planId", planId);
        outState.putInt("periodCount", periodCount);
        outState.putString("deviceName", deviceName);
        outState.putString("deviceCode", deviceCode);
        outState.putString("paymentToken", paymentToken);
        outState.putInt("gateId", gateId);
    }

    //** constructor
    @SuppressLint("ValidFragment")
    public PaymentDialog(PaymentBill bill, int periodCount, String deviceName, String deviceIMEI, Integer planId, String paymentToken, int gateId) {
        // deviceIMEI is stored as deviceCode and shown unchanged in the device code row.
        this.bill = bill;
        this.planId = planId;
        this.periodCount = periodCount;
        this.deviceName = deviceName;
        this.deviceCode = deviceIMEI;
        this.paymentToken = paymentToken;
        this.gateId = gateId;
    }
}
