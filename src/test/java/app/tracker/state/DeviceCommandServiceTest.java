package app.tracker.state;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.SmsCodeReceiver;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class DeviceCommandServiceTest {

    // J4: the retrieved SMS reaches the stream the code fields read.
    @Test
    public void smsRetrievedBroadcastFillsNameStream() {
        TestObserver<String> names = DeviceCommandService.getInstance().getNameSubject().test();
        Intent intent = new Intent(SmsCodeReceiver.SMS_RETRIEVED_ACTION)
                .putExtra(SmsCodeReceiver.EXTRA_SMS_MESSAGE, "Your code: 4821");
        new SmsCodeReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        names.assertValues("Your code: 4821");
    }

    // J25: guide steps go to the guide stream; the safe-zone step only to its own stream.
    @Test
    public void guideStepsReachTheirStreams() {
        DeviceCommandService s = DeviceCommandService.getInstance();
        TestObserver<Integer> guide = s.getObservable().test();
        TestObserver<Integer> safeZone = s.getEventStream().test();
        s.setCommand(4);
        s.sendCommand(6);
        s.startTicketGuide(8);
        s.startSafeZoneGuide(9);
        guide.assertValues(4, 6, 8);
        safeZone.assertValues(9);
    }
}
