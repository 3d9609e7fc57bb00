package sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import sms.ui.HoroSmsActivity;

/**
 * Shows an incoming SMS in HoroSmsActivity while the SMS feature is on. The parts of a long
 * message are joined into one body.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Telephony.Sms.Intents exists from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !SmsConfig.getInstance().isSmsFuncEnabled()) {
            return;
        }
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        Intent popup = new Intent(context, HoroSmsActivity.class);
        popup.putExtra("data", new XMessage(parts[0].getOriginatingAddress(), body.toString(), parts[0].getTimestampMillis()));
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(popup);
    }
}
