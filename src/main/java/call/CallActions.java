package call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallActions {

    /**
     * Opens the dialer with the number filled in; the user still places the call.
     */
    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }
}
