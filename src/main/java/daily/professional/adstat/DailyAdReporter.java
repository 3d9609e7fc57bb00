/*
 * Reports, at most once per calendar day, whether call ads and SMS ads are switched on.
 * reportIfNotSent keys a private preference flag by year and day of year. If that flag is already
 * set it only logs. Otherwise it sends one analytics event for each feature that is on, then sets
 * the flag so later calls on the same day skip the report.
 */
package daily.professional.adstat;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.log.Logger;
import com.minovex.base.util.SharedPrefs;
import com.minovex.common.analyze.Analyze;

import java.util.Calendar;

import sms.SmsConfig;

public class DailyAdReporter {

    private static final String TAG = "a";

    private static final String PREFS_NAME = TAG;

    /**
     * 检测是否需要上报当天call和sms的开关状态
     */
    public static void reportIfNotSent(Context context) {
        // The flag file is named after TAG, so these daily keys live apart from the app's default
        // preferences.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String day = dayKey();
        if (preferences.getBoolean(day, false)) {
            Logger.log(TAG, day + "已发送");
        }
        else {
            // 进行上报
            Logger.log(TAG, day + "未发送, 准备数据上报");
            // 先上报call状态
            boolean isCallOpened = SharedPrefs.getBoolean("key_is_phone_open", true);
            // A missing call setting reads as true, so a device that never stored the key still
            // reports the call event.
            if (isCallOpened) {
                Logger.log(TAG, "call状态打开, 上报call");
                Analyze.trackService("enable_call_ads");
            }
            else {
                Logger.log(TAG, "call状态未打开");
            }
            // 再上报sms状态
            boolean isSmsOpened = SmsConfig.getInstance().getSmsFuncState() != 2;
            if (isSmsOpened) {
                Logger.log(TAG, "sms状态打开，上报sms");
                Analyze.trackService("enable_sms_ads");
            }
            else {
                Logger.log(TAG, "sms状态未打开");
            }
            // The flag is written only after both checks run, and apply() saves it asynchronously;
            // each day adds a new key and old keys stay in the file.
            preferences.edit().putBoolean(day, true).apply();
        }
    }

    /**
     * Builds the per-day key as year, a dash and day of year; the 32nd day of the year gives a key
     * ending in "-32", which stays unique across years.
     */
    private static String dayKey() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        return year + "-" + day;
    }
}
