/*
 * Passes each broadcast to PreloadReceiver's onReceive first, then logs that it arrived; it adds
 * no other handling of its own.
 */
package daily.professional.notification.receiver;

import android.content.Context;
import android.content.Intent;

import com.common.log.Logger;
import com.fendatra.tarot.receiver.PreloadReceiver;

public class BootCompleteReceiver extends PreloadReceiver {
    public BootCompleteReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.info("BootCompleteReceiver", "onReceive");
    }


}
