package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import app.tracker.state.DeviceCommandService;

/**
 * Receives the SMS Retriever broadcast that carries the activation message and hands its text to
 * DeviceCommandService, whose name stream fills the code fields (activation screen and dialog).
 */
public class SmsCodeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        String message = extras == null ? null : extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message != null)
            DeviceCommandService.getInstance().pushName(message);
    }
}
