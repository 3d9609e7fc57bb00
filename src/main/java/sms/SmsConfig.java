/*
 * Keeps one integer SMS-feature state in a private SharedPreferences file, reached through a
 * lazily created singleton. An unset state reads as 0, and isSmsFuncEnabled is true only for
 * exactly 1.
 */
package sms;

import android.content.Context;
import android.content.SharedPreferences;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

@Deprecated
public class SmsConfig {

    private static final String PREF_NAME = "horo_pref_sms_conf";

    // 0: not enabled; 1: enabled
    private static final String PREF_KEY_SMS_FUNC_STATE = "sms_func_state";

    private static SmsConfig instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SmsConfig getInstance() {
        if (instance == null) {
            instance = new SmsConfig();
        }

        return instance;
    }

    public int getSmsFuncState() {
        return getPrefs().getInt(PREF_KEY_SMS_FUNC_STATE, 0);
    }

    public void setSmsFuncState(int state) {
        getPrefs().edit().putInt(PREF_KEY_SMS_FUNC_STATE, state).apply();
    }

    /**
     * Moves the state only from 0 to 1, so any other stored value is left unchanged.
     */
    public void enableSmsFunc() {
        if (getSmsFuncState() == 0) {
            setSmsFuncState(1);
        }
    }

    /**
     * Default Return False
     *
     * @return False: not set or不支持 | True: 已支持
     */
    public boolean isSmsFuncEnabled() {
        return getSmsFuncState() == 1;
    }

    private SharedPreferences getPrefs() {
        // Looked up again on every read and write, so App.appContext must be set before any call.
        return App.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
