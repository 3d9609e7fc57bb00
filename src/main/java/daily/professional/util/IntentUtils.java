/*
 * Helpers for opening URLs with an ACTION_VIEW intent, checking whether a fragment is attached,
 * and drawing a random int.
 */
package daily.professional.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.Random;

public class IntentUtils {
    public static boolean openUrl(Context context, String url, boolean withGooglePlay) {
        return openUrlWithFlags(context, url, withGooglePlay, false);
    }

    /**
     * Returns true once startActivity succeeds; if no activity can handle the URL it shows a toast
     * and returns false.
     */
    public static boolean openUrlWithFlags(Context context, String url, boolean withGooglePlay, boolean withNewTaskFlag) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (withNewTaskFlag){
            // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, for
            // example an Application or Service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //使用Google Play公开市场
        if (withGooglePlay){
            // Limiting the intent to the Play Store package makes the call fail with
            // ActivityNotFoundException on devices without that app.
            intent.setPackage("com.android.vending");
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFragmentActive(Fragment fragment) {
        // Attached with a non-null activity; a fragment that has been added but then detached from
        // its activity returns false.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    public static int randomInt(int bound) {
        Random random = new Random();
        // Returns a value from 0 to bound - 1; a bound of 0 or less throws
        // IllegalArgumentException.
        return random.nextInt(bound);
    }

}
