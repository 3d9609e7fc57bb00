/*
 * Typed findViewById shortcuts for a View root or an Activity.
 */
package daily.professional.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
    public final static String TAG = "o";
    
    public static <T extends View> T findView(View root, int resId){
        // T is inferred from the caller's target type, so a mismatched type throws
        // ClassCastException at the call site rather than here.
        return root.findViewById(resId);
    }

    public static <T extends View> T findActivityView(Activity activity, int resId){
        return activity.findViewById(resId);
    }
}
