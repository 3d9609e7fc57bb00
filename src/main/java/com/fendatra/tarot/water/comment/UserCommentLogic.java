/*
 * Keeps one UserComment per horoscope index and tab as Gson JSON in a private SharedPreferences
 * file, kept only while DateUtils.isSameDay accepts its createdAt. getOrCreateTodayUserComment
 * reads or replaces the stored entry. updateTodayUserComment adds the chosen label and a rate
 * drawn from it, and getCountFromBase scales a count by that rate. A fresh entry has no label and
 * rate 0 until it is updated.
 */
package com.fendatra.tarot.water.comment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.LikedLabel;
import com.minovex.base.util.DateUtils;

import java.util.Random;

public class UserCommentLogic {

    private SharedPreferences mPref;

    /**
     * Every call builds a new object, but all of them read and write the same preferences file.
     */
    public static UserCommentLogic get(Context context) {
        return new UserCommentLogic(context);
    }

    private UserCommentLogic(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unreadable JSON is logged and treated as missing. A missing entry, or one whose createdAt
     * fails the day check, is replaced and saved at once, which drops any label it had.
     */
    public UserComment getOrCreateTodayUserComment(int horoIndex, HomeSecondTab tab) {
        String src = mPref.getString(keyFromHoroAndTab(horoIndex, tab), null);
        UserComment bean = null;
        if (src != null) {
            try {
                bean = gson.fromJson(src, UserComment.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bean != null && DateUtils.isSameDay(bean.createdAt)) {
            return bean;
        } else {
            UserComment bean1 = createUserComment();
            mPref.edit()
                    .putString(keyFromHoroAndTab(horoIndex, tab), gson.toJson(bean1))
                    .apply();
            return bean1;
        }
    }

    /**
     * Reuses today's entry so its createdAt is kept. A null label throws NullPointerException at
     * label.equals, and an unknown label throws RuntimeException before anything is saved.
     */
    public void updateTodayUserComment(int horoIndex, HomeSecondTab tab, LikedLabel label) {
        UserComment comment = getOrCreateTodayUserComment(horoIndex, tab);
        comment.likedLabel = label;
        comment.rate = genRateFromLabel(label);
        mPref.edit()
                .putString(keyFromHoroAndTab(horoIndex, tab), gson.toJson(comment))
                .apply();
    }

    /**
     * Truncates toward zero: base 1000 with rate 0.15 gives 150. It needs a labelled comment, so a
     * fresh unlabelled entry throws.
     */
    public static long getCountFromBase(long base, UserComment comment) {
        if (comment == null || comment.likedLabel == null) {
            throw new NullPointerException();
        }
        return (long) (base * comment.rate);
    }

    private static UserComment createUserComment() {
        UserComment user = new UserComment();
        user.createdAt = System.currentTimeMillis();
        return user;
    }

    /**
     * useful gives 1, helpful 0.12 to 0.19, interesting 0.05 to 0.09 and attractive 0.03 to 0.07,
     * all in whole hundredths; a helpful draw of 15 gives 0.15.
     */
    private static float genRateFromLabel(LikedLabel label) {
        if (label.equals(LikedLabel.useful)) {
            return 1;
        } else if (label.equals(LikedLabel.helpful)) {
            return getRandomInt(12, 19) / 100f;
        } else if (label.equals(LikedLabel.interesting)) {
            return getRandomInt(5, 9) / 100f;
        } else if (label.equals(LikedLabel.attractive)) {
            return getRandomInt(3, 7) / 100f;
        } else {
            throw new RuntimeException("unknown label");
        }
    }

    /**
     * Index 3 with a tab whose desc is "x" gives "comment_3_x"; two tabs sharing a desc share one
     * entry.
     */
    private static String keyFromHoroAndTab(int horoIndex, HomeSecondTab tab) {
        return "comment_" + horoIndex + "_" + tab.desc;
    }

    private static final String PREF_NAME = "user_comment_water";

    private static final Gson gson = new Gson();

    private static final Random random = new Random();

    /**
     * Inclusive on both ends: start 5 and end 9 give nextInt(5) + 5, which is 5 to 9.
     */
    private static int getRandomInt(int start, int end) {
        return random.nextInt(end - start + 1) + start;
    }
}
