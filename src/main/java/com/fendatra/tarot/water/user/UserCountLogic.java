package com.fendatra.tarot.water.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Random;

/**
 * The "N people feel useful" counts, one per type (1 Fortune, 2 Love, 3 Career, 4 Health,
 * 5 Family, 6 Marriage), kept in shared preferences. A count starts from a random base and grows
 * with the time passed since it was last read.
 */
public class UserCountLogic {

    private static final String PREF_NAME = "user_count_water";

    private static final long HOUR = 3600 * 1000L;

    private static final Gson gson = new Gson();

    private static final Random random = new Random();

    private SharedPreferences mPref;

    public UserCountLogic(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds 20 to 60 people for each full hour since the last update, saves and returns the count.
     */
    public UserValue updateAndGet(int type) {
        UserValue userValue = load(type);
        long now = System.currentTimeMillis();
        long hours = (now - userValue.updatedAt) / HOUR;
        if (hours > 0) {
            userValue.value += hours * (20 + random.nextInt(41));
            userValue.updatedAt += hours * HOUR;
            save(type, userValue);
        }
        return userValue;
    }

    /**
     * Adds the user's own votes to the count.
     */
    public void manualIncrease(int type, int delta) {
        UserValue userValue = updateAndGet(type);
        userValue.value += delta;
        save(type, userValue);
    }

    /**
     * A type seen for the first time starts at 5,000 to 9,999 people.
     */
    private UserValue load(int type) {
        String src = mPref.getString(keyFromType(type), null);
        UserValue userValue = null;
        if (src != null) {
            try {
                userValue = gson.fromJson(src, UserValue.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userValue == null) {
            userValue = new UserValue();
            userValue.value = 5000 + random.nextInt(5000);
            userValue.updatedAt = System.currentTimeMillis();
            save(type, userValue);
        }
        return userValue;
    }

    private void save(int type, UserValue userValue) {
        mPref.edit().putString(keyFromType(type), gson.toJson(userValue)).apply();
    }

    private static String keyFromType(int type) {
        return "user_count_" + type;
    }
}
