package call.content;

import android.content.Context;

public class CallDataProvider {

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
        return null;
    }


    public String getContentAt(Context context, String requestType, int offsetDay) {
        return null;
    }

    public void saveContent(Context context, String requestType, String content) {

    }

    public String getCachedContent(Context context, String requestType) {
        return null;
    }
}
