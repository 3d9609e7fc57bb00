/*
 * Builds horoscope requests on top of BaseRequest. Each subclass fixes the endpoint path through
 * the constructor. readHoroscope puts the date, sign name and offset into the inherited mParams
 * and passes it, with the caller's callback, to mDm.loadData. The int overload turns a sign index
 * and tab offset into those three strings.
 */
package com.fendatra.tarot.main.home.data;

import daily.professional.util.DateUtils;

import datahelper.api.BaseRequest;

import lanvavex.data.LanvaVex;

import com.galmelia.constants.ZodiacData;

public abstract class AbsHoroscopeManager extends BaseRequest {
    private static final String PARAMS_CURENT_DATE = "currentDateString";
    private static final String PARAMS_HOROSCOPE_NAME = "horoscopeName";
    private static final String PARAMS_OFFSET = "offset";

    public AbsHoroscopeManager(String url) {
        super(url);
    }

    public void readHoroscope(String datetime, String horoscopeName, String offset, LanvaVex.DataCallback callback) {
        mParams.put(PARAMS_CURENT_DATE, datetime);
        mParams.put(PARAMS_HOROSCOPE_NAME, horoscopeName);
        mParams.put(PARAMS_OFFSET, offset);
        mDm.loadData(mParams, callback);
    }

    /**
     * offset UI的偏移
     */
    public void readHoroscope(int indexOfSign, int offset, LanvaVex.DataCallback callback) {
        // indexOfSign must be a valid index into ZodiacData.SIGN_NAMES, or an
        // ArrayIndexOutOfBoundsException is thrown. The sign name is lowercased, and the date
        // always comes from DateUtils.today().
        readHoroscope(DateUtils.today(), ZodiacData.SIGN_NAMES[indexOfSign].toLowerCase(), String.valueOf(offset), callback);
    }
}
