/*
 * Generates and caches a today bean and a yesterday bean per horoscope index, as Gson JSON in a
 * private SharedPreferences file. Career, love and fortune each draw a star: 9 or 10 picks a text
 * from the imp pack, and 7 or 8 from the normal pack. The packs are loaded once from string-array
 * resources into static arrays. Health, marriage and family always get empty text and their own
 * star. When the stored today bean fails the day check, it moves to the yesterday slot only if it
 * is one day old, otherwise that slot is cleared, and then a new today bean is written.
 */
package com.fendatra.tarot.water.homestar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.fendatra.tarot.water.homestar.data.BaseLabelData;
import com.fendatra.tarot.water.homestar.data.Career;
import com.fendatra.tarot.water.homestar.data.Family;
import com.fendatra.tarot.water.homestar.data.Fortune;
import com.fendatra.tarot.water.homestar.data.Health;
import com.fendatra.tarot.water.homestar.data.Love;
import com.fendatra.tarot.water.homestar.data.Marriage;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.base.util.DateUtils;
import com.minovex.base.util.StringUtils;

import java.util.Random;

public class HomeStarLogic {

    private SharedPreferences mPref;

    /**
     * A new instance per call, but the packs are static, so their resources are read only while
     * the arrays are still null.
     */
    public static HomeStarLogic get(Context context) {
        return new HomeStarLogic(context);
    }

    private HomeStarLogic(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Loads the packs before any instance method can reach createTodayBean.
        lazyLoadData(context.getApplicationContext());
    }

    public HomeStarBean getCurrentBean(int horoIndex) {
        return getOrCreateTodayBean(horoIndex);
    }

    /**
     * Today runs first, so a one-day-old today bean can move into the yesterday slot before the
     * yesterday check reads it. apply() updates the in-memory preferences at once, so that read
     * sees the move.
     */
    public void init(int horoIndex) {
        getOrCreateTodayBean(horoIndex);
        getOrCreateYesterdayBean(horoIndex);
    }

    /**
     * The stored bean is returned only when createdAt plus 24 hours passes the day check. A
     * missing, unreadable or older entry is replaced by a freshly generated bean backdated by 24
     * hours. Unreadable JSON is first removed with commit().
     */
    public HomeStarBean getOrCreateYesterdayBean(int horoIndex) {
        HomeStarBean bean = null;
        String src = mPref.getString(lastKeyFromHoroIndex(horoIndex), null);
        if (src != null) {
            try {
                bean = gson.fromJson(src, HomeStarBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                mPref.edit().remove(lastKeyFromHoroIndex(horoIndex)).commit();
            }
        }

        if (bean == null) {
            HomeStarBean newBean = createYestodayBean(horoIndex);
            String json = gson.toJson(newBean);

            mPref.edit()
                    .putString(lastKeyFromHoroIndex(horoIndex), json)
                    .apply();
            return newBean;
        } else if (DateUtils.isSameDay(bean.createdAt + 24 * 3600 * 1000)) {
            return bean;
        } else {
            HomeStarBean newBean = createYestodayBean(horoIndex);
            String json = gson.toJson(newBean);

            mPref.edit()
                    .putString(lastKeyFromHoroIndex(horoIndex), json)
                    .apply();
            return newBean;
        }
    }

    /**
     * The lint suppression covers the synchronous commit() used to remove unreadable JSON; other
     * writes use apply().
     */
    @SuppressLint("ApplySharedPref")
    public HomeStarBean getOrCreateTodayBean(int horoIndex) {
        HomeStarBean bean = null;
        String src = mPref.getString(keyFromHoroIndex(horoIndex), null);
        if (src != null) {
            try {
                bean = gson.fromJson(src, HomeStarBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                mPref.edit().remove(keyFromHoroIndex(horoIndex)).commit();
            }
        }

        if (bean == null) {
            HomeStarBean newBean = createTodayBean(horoIndex);
            String json = gson.toJson(newBean);

            mPref.edit()
                    .putString(keyFromHoroIndex(horoIndex), json)
                    .apply();
            return newBean;
        } else if (DateUtils.isSameDay(bean.createdAt)) {
            return bean;
        } else {

            // Must run before the today key is overwritten. src is the exact stored JSON, so a
            // moved bean keeps its original text, stars and createdAt.
            putToLastIfNeeded(horoIndex, bean, src);

            HomeStarBean newBean = createTodayBean(horoIndex);
            String json = gson.toJson(newBean);


            String key = keyFromHoroIndex(horoIndex);
            mPref.edit()
                    .putString(key, json)
                    .apply();
            return newBean;
        }
    }

    /**
     * src is re-serialized only when null; the single call site always passes the stored string,
     * because a parsed bean implies a non-null src.
     */
    private void putToLastIfNeeded(int horoIndex, HomeStarBean bean, @Nullable String src) {
        if (DateUtils.isSameDay(bean.createdAt + 24 * 3600 * 1000)) { // 如果刚好是昨天的
            if (src == null) {
                src = gson.toJson(bean);
            }
            mPref.edit()
                    .putString(lastKeyFromHoroIndex(horoIndex), src)
                    .apply();
        } else {
            mPref.edit()
                    .remove(lastKeyFromHoroIndex(horoIndex)) // 删除过期的
                    .apply();
        }
    }

    private static HomeStarBean createYestodayBean(int horoIndex) {
        HomeStarBean bean = createTodayBean(horoIndex);
        // Backdates by exactly 24 hours, so the yesterday check's forward shift brings createdAt
        // back to the moment of generation.
        bean.createdAt -= 24 * 3600 * 1000; // 给个昨天的时间
        return bean;
    }

    /**
     * star1 goes with career, star2 with love and star3 with fortune, and a value above 8 selects
     * the imp pack. The picked pack element is a shared static object whose star is overwritten in
     * place. What gets stored is the JSON taken right after this call.
     */
    private static HomeStarBean createTodayBean(int horoIndex) {
        int star1 = generateStar();
        int star2 = generateStar();
        int star3 = generateStar();
        Career[] packCareer;
        if (star1 <= 8) {
            packCareer = packNormalCareer;
        } else {
            packCareer = packImpCarreer;
        }
        Love[] packLove;
        if (star2 <= 8) {
            packLove = packNormalLove;
        } else {
            packLove = packImpLove;
        }
        Fortune[] packFortune;
        if (star3 <= 8) {
            packFortune = packNormalFortune;
        } else {
            packFortune = packImpFortune;
        }

        Fortune fortune = null;
        Love love = null;
        Career career = null;
        // An empty pack leaves the area null. It then gets a default entry with the text Empty and
        // a fresh star, so its tier star is discarded.
        if (packFortune != null && packFortune.length > 0) {
            fortune = packFortune[random.nextInt(packFortune.length)];
            fortune.star = star3;
        }
        if (packLove != null && packLove.length > 0) {
            love = packLove[random.nextInt(packLove.length)];
            love.star = star2;
        }
        if (packCareer != null && packCareer.length > 0) {
            career = packCareer[random.nextInt(packCareer.length)];
            career.star = star1;
        }

        HomeStarBean bean = new HomeStarBean();
        if (career == null) {
            // The default is built with constructor argument -1 instead of a pack index.
            career = initDefault(new Career(-1));
            if (StringUtils.isEmpty(career.desc)) {
                career.desc = "Empty";
            }
        }
        if (love == null) {
            love = initDefault(new Love(-1));
            if (StringUtils.isEmpty(love.desc)) {
                love.desc = "Empty";
            }
        }
        if (fortune == null) {
            fortune = initDefault(new Fortune(-1));
            if (StringUtils.isEmpty(fortune.desc)) {
                fortune.desc = "Empty";
            }
        }
        // These three areas never use packs: their text is always empty and their star comes from
        // generateStar.
        Health health = initDefault(new Health(-1));
        Marriage marriage = initDefault(new Marriage(-1));
        Family family = initDefault(new Family(-1));

        bean.career = career;
        bean.love = love;
        bean.fortune = fortune;
        bean.health = health;
        bean.family = family;
        bean.marriage = marriage;
        bean.createdAt = System.currentTimeMillis();
        return bean;
    }

    private static <T extends BaseLabelData> T initDefault(T data) {
        data.desc = "";
        data.star = generateStar();
        return data;
    }

    /**
     * Draws 0 to 99, giving 7 with 40 percent, 8 with 40, 9 with 10 and 10 with 10; a draw of 85
     * gives 9. The imp pack is therefore chosen one time in five.
     */
    private static int generateStar() {
        int rate = random.nextInt(100);
        if (rate < 40) return 7;
        else if (rate < 80) return 8;
        else if (rate < 90) return 9;
        else return 10;
    }

    private static final String PREF_NAME = "product_star_logic";

    /**
     * Index 3 gives "horo3", and lastKeyFromHoroIndex gives "last_horo3".
     */
    private static String keyFromHoroIndex(int horoIndex) {
        return "horo" + horoIndex;
    }

    private static String lastKeyFromHoroIndex(int horoIndex) {
        return "last_horo" + horoIndex;
    }

    private static final Gson gson = new Gson();

    /**
     * Static, filled by lazyLoadData and shared by every instance; element star fields change each
     * time an element is picked.
     */
    private static Career[] packNormalCareer; // 正常的
    private static Career[] packImpCarreer;
    private static Fortune[] packNormalFortune; // 正常的
    private static Fortune[] packImpFortune;

    private static Love[] packNormalLove; // 正常的
    private static Love[] packImpLove;
    private static final Random random = new Random();

    /**
     * Each pack is filled separately and only while null. Element i gets constructor argument i
     * and the i-th string. The texts stay as they were read at first load for the rest of the
     * process.
     */
    private static void lazyLoadData(Context context) {
        if (packNormalCareer == null) {
            String[] norCareers = context.getResources().getStringArray(R.array.norm_career);
            packNormalCareer = new Career[norCareers.length];
            for (int i = 0; i < norCareers.length; i++) {
                Career bean = new Career(i);
                packNormalCareer[i] = bean;
                bean.desc = norCareers[i];
            }
        }

        if (packImpCarreer == null) {
            String[] impCareers = context.getResources()
                    .getStringArray(R.array.im_career);
            packImpCarreer = new Career[impCareers.length];
            for (int i = 0; i < impCareers.length; i++) {
                Career bean = new Career(i);
                bean.desc = impCareers[i];
                packImpCarreer[i] = bean;
            }
        }

        if (packNormalFortune == null) {
            String[] norFortunes = context.getResources().getStringArray(R.array.norm_fortune);
            packNormalFortune = new Fortune[norFortunes.length];
            for (int i = 0; i < norFortunes.length; i++) {
                Fortune bean = new Fortune(i);
                bean.desc = norFortunes[i];
                packNormalFortune[i] = bean;
            }
        }

        if (packImpFortune == null) {
            String[] impFortunes = context.getResources().getStringArray(R.array.im_fortune);
            packImpFortune = new Fortune[impFortunes.length];
            for (int i = 0; i < impFortunes.length; i++) {
                Fortune bean = new Fortune(i);
                bean.desc = impFortunes[i];
                packImpFortune[i] = bean;
            }
        }


        if (packNormalLove == null) {
            String[] norLoves = context.getResources().getStringArray(R.array.norm_love);
            packNormalLove = new Love[norLoves.length];
            for (int i = 0; i < norLoves.length; i++) {
                Love bean = new Love(i);
                bean.desc = norLoves[i];
                packNormalLove[i] = bean;
            }
        }

        if (packImpLove == null) {
            String[] impLoves = context.getResources().getStringArray(R.array.im_love);
            packImpLove = new Love[impLoves.length];
            for (int i = 0; i < impLoves.length; i++) {
                Love loveBean = new Love(i);
                loveBean.desc = impLoves[i];
                packImpLove[i] = loveBean;
            }
        }
    }
    
    
}
