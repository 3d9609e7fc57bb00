/*
 * Holds one zodiac sign's resource ids and its date range. The ids are kept in a SparseArray keyed
 * by the RES_ID constants, and each getter reads one key. The map supplied at construction is
 * stored by reference, not copied, so later changes to it show through the getters.
 */
package daily.professional.bean;

import android.util.SparseArray;

public class HoroscopeAttr {
    /**
     * These keys differ from those of HoroscopeAttrModel.HoroscopeAttr, so a map built for one
     * class does not fit the other.
     */
    public static final int RES_ID_NAME = 0;
    public static final int RES_NAME_LOWCASE_ID = 1;
    public static final int RES_ID_ICON_ZODIAC = 2;
    public static final int RES_ID_IC_EXIT_RATE = 3;
    public static final int RES_ID_IC_PINK_EXIT_RATE = 4;


    private String mBeginDate = "";
    private String mEndDate = "";
    /**
     * This default is always replaced by the constructor's argument.
     */
    private SparseArray<Integer> mResIds = new SparseArray<>();


    public HoroscopeAttr (SparseArray<Integer> resIds, String beginDate, String endDate) {
        mBeginDate = beginDate;
        mEndDate = endDate;
        mResIds = resIds;
    }

    public int getZodiacIconId() {
        return mResIds.get(RES_ID_ICON_ZODIAC);
    }

    public int getNameResID() {
        return mResIds.get(RES_ID_NAME);
    }

    public int getHoroId() {
        return mResIds.get(RES_NAME_LOWCASE_ID);
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getExitRateIcId() {
        return mResIds.get(RES_ID_IC_EXIT_RATE);
    }

    public int getExitRatePinkIcId() {
        return mResIds.get(RES_ID_IC_PINK_EXIT_RATE);
    }


}
