/*
 * Submits user feedback to /feedback, sending the caller's text, star rating and app version
 * together with device details taken from android.os.Build.
 */
package datahelper.api;

import android.os.Build;

import lanvavex.data.LanvaVex;

public class FeedbackRequest extends BaseRequest {
    public FeedbackRequest() {
        super("/feedback", true);
    }

    public void submit(String app, String today,
                       String feebackContent, int star, String resolution,
                       String versionName, String versionCode,
                       LanvaVex.DataCallback dataCallback) {
        mParams.put("app", app);
        mParams.put("today", today);
        mParams.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
        mParams.put("device_display", Build.DISPLAY);
        mParams.put("device_resolution", resolution);
        mParams.put("device_brand", Build.BRAND);
        mParams.put("version_name", versionName);
        mParams.put("version_code", versionCode);
        mParams.put("feedback",feebackContent);
        mParams.put("star",String.valueOf(star));
        // The star count is sent as a string, and this request goes through saveData, not the
        // loadData used by the other requests.
        mDm.saveData(mParams, dataCallback);
    }
}
