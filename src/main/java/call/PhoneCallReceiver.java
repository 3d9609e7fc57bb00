/*
 * Lets PreloadReceiver handle each broadcast first, then passes the intent to CallManager's
 * handleCall only when the key_is_phone_open preference is on (true when unset) and CallManager
 * reports itself available for the context.
 */
package call;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendatra.tarot.receiver.PreloadReceiver;

import daily.professional.prefs.PreferenceStore;

public class PhoneCallReceiver extends PreloadReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("PhoneCallReceiver", "onReceive " + intent.getAction());
        if (!PreferenceStore.getBoolean("key_is_phone_open", true))
            return;
        if (!CallManager.getInstance().isAvailable(context)) {
            return;
        }
        CallManager.getInstance().handleCall(context, intent);
    }
}
