package call.content;

import android.content.Context;
import android.content.SharedPreferences;

import daily.professional.util.DateUtils;

/**
 * Keeps the last content saved for each request type, with the day it was saved, in its own
 * preferences file; content saved on another day reads as null.
 */
public class CallDataProvider {

    private static final String PREF_NAME = "call_content";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance, so
     * only one is created across threads.
     */
    private static volatile CallDataProvider instance;

    private CallDataProvider() {
    }

    public static CallDataProvider getInstance() {
        if (instance == null) {
            synchronized (CallDataProvider.class) {
                if (instance == null) {
                    instance = new CallDataProvider();
                }
            }
        }
        return instance;
    }

    public String getContent(Context context, String requestType) {
        return getContentAt(context, requestType, 0);
    }


    /**
     * The content saved for requestType on the day offsetDay days from today, or null.
     */
    public String getContentAt(Context context, String requestType, int offsetDay) {
        SharedPreferences prefs = getPrefs(context);
        if (!DateUtils.fromToday(offsetDay).equals(prefs.getString(requestType + "_day", null))) {
            return null;
        }
        return prefs.getString(requestType, null);
    }

    public void saveContent(Context context, String requestType, String content) {
        getPrefs(context).edit()
                .putString(requestType, content)
                .putString(requestType + "_day", DateUtils.today())
                .apply();
    }

    public String getCachedContent(Context context, String requestType) {
        return getContent(context, requestType);
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
