/*
 * Keeps the user's chosen zodiac sign index in preferences and builds the guide lists of all
 * signs. The choice is read and written only on the main thread, and -1 stands for no choice yet.
 * Saving rejects indexes outside the ARIES to PISCES range. The list builders read parallel
 * ZodiacData arrays by index, making one item per sign.
 */
package com.galmelia.data;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.galmelia.beans.UserGuideChoiceItemBean;
import com.galmelia.beans.UserGuideItemBean;
import com.galmelia.constants.ZodiacData;

import daily.professional.bean.HoroscopeAttrModel;
import daily.professional.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储用户数据
 */
public class UserChoiceStore {

    /**
     * Preference key under which the chosen index is stored.
     */
    private static final String UserSign = "UserGalmeLia";

    /**
     * 判断用户是否选择了
     */
    @MainThread
    public static boolean hasUserChoice() {
        assertMainThread();
        // -1 is the default when nothing is stored, so it also serves as the "no choice" value.
        int idx = PreferenceStore.getInt(UserSign, -1);
        return idx != -1;
    }

    /**
     * 取出用户选择
     */
    @MainThread
    public static int getUserChoice() {
        assertMainThread();
        return PreferenceStore.getInt(UserSign, -1);
    }

    /**
     * 将用户选择保存至 sp.
     */
    @MainThread
    public static void saveUserChoice(int idx) {
        assertMainThread();
        // Validation runs before the write, so an out-of-range index throws and the stored value
        // stays unchanged.
        validateIndex(idx);
        PreferenceStore.putInt(UserSign, idx);
    }

    private static void assertMainThread() {
        // Compares the current thread with the main looper's thread, and any other thread throws
        // immediately.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("must call me in main thread !");
        }
    }

    private static void validateIndex(int idx) {
        if (idx < HoroscopeAttrModel.ARIES || idx > HoroscopeAttrModel.PISCES) {
            throw new RuntimeException("idx is INVALID_VALUE !");
        }
    }

    public static List<UserGuideItemBean> createGuideItems(Context context) {
        List<UserGuideItemBean> items = new ArrayList<>();
        // The context is only null-checked. A null context yields an empty list, and any other
        // context yields ZODIAC_COUNT items.
        if (context != null) {
            for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
                // Each ZodiacData array must hold at least ZODIAC_COUNT entries. Item i pairs
                // entry i of each array with the index i.
                String name = ZodiacData.SIGN_NAMES[i];
                String date = ZodiacData.DATE_RANGES[i];
                int bg = ZodiacData.IMAGE_NO_BG[i];
                items.add(new UserGuideItemBean(i, name, date, bg));
            }
        }
        return items;
    }

    /**
     * 常规 用户引导页
     * @return 12 items, context 为 null 时为空
     */
    public static List<UserGuideChoiceItemBean> createGuideChoiceItems(Context context) {
        List<UserGuideChoiceItemBean> items = new ArrayList<>();
        if (context != null) {
            for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
                String name = ZodiacData.SIGN_NAMES[i];
                String date = ZodiacData.DATE_RANGES[i];
                // Same loop as the builder above, but each item gets a plain image plus a
                // highlighted image for the selected state.
                int bg = ZodiacData.IMAGE_PLAIN[i];
                int selectBg = ZodiacData.IMAGE_HIGHLIGHT[i];
                items.add(new UserGuideChoiceItemBean(i, name, date, bg, selectBg));
            }
        }
        return items;
    }

    /**
     * 粉色选中图 用户引导页
     * @return 12 items, context 为 null 时为空
     */
    public static List<UserGuideChoiceItemBean> createAltGuideChoiceItems(Context context) {
        List<UserGuideChoiceItemBean> items = new ArrayList<>();
        if (context != null) {
            for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
                String name = ZodiacData.SIGN_NAMES[i];
                String date = ZodiacData.DATE_RANGES[i];
                int bg = ZodiacData.IMAGE_PLAIN[i];
                // Differs from the regular builder only in the selected image, which is taken from
                // IMAGE_PINK.
                int selectBg = ZodiacData.IMAGE_PINK[i];
                items.add(new UserGuideChoiceItemBean(i, name, date, bg, selectBg));
            }
        }
        return items;
    }

}
