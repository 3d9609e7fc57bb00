package call;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import call.feature.CallCounter;

/**
 * Follows the phone state broadcasts and opens the after-call cards when a call ends.
 */
public class CallManager {

    private static CallManager instance;

    /**
     * The last EXTRA_STATE seen in this process; an IDLE after RINGING or OFFHOOK ends a call.
     */
    private String lastState = TelephonyManager.EXTRA_STATE_IDLE;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public boolean isAvailable(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void handleCall(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && !state.equals(lastState)) {
            CallCounter.recordCall();
            Intent cards = new Intent(context, CallCardsActivity.class);
            cards.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(cards);
        }
        lastState = state;
    }

    /**
     * Turns PhoneCallReceiver on or off; the caller keeps the "key_is_phone_open" preference.
     */
    public void setCallEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, PhoneCallReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
