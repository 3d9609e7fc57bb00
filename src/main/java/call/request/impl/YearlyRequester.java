package call.request.impl;

import datahelper.api.BaseRequest;

import lanvavex.data.LanvaVex;

/**
 * Reads the card list of a sign from BASE_URL/card/List, the request CardApi.getCardList makes;
 * the callback gets the data object, {"cardList":[...]}.
 */
public class YearlyRequester extends BaseRequest {

    public YearlyRequester() {
        super("/card/List", true);
    }

    /**
     * Like CardApi, only entry and horoscopeName are sent; the date goes in the client's "today"
     * header.
     */
    public void request(String horoscopeName, String dateString, String entry, LanvaVex.DataCallback callback) {
        mParams.put("entry", entry);
        mParams.put("horoscopeName", horoscopeName);
        mDm.loadData(mParams, callback);
    }

    public void cancel() {
        cancelRequest();
    }
}
